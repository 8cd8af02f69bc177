package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.UUIDServices;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The bookmarks of PDM objects: for each XNode, a portal URL "enovia://localhost/&lt;uuid&gt;"
 * naming the object it ends with (its UUID in hexadecimal also in the UUID argument, its type in
 * the MIMEType argument "application/&lt;type&gt;", plus the arguments given), shown under the
 * object's name and type. XNodes without a node or UUID give no bookmark.
 */
public class BookmarkableXNode
{
	private Vector urls = new Vector();
	private Vector names = new Vector();

	public BookmarkableXNode(XNode xnode, Hashtable arguments)
	{
		this(new XNode[] { xnode }, arguments);
	}

	public BookmarkableXNode(XNode[] xnodes, Hashtable arguments)
	{
		for (int i = 0; xnodes != null && i < xnodes.length; i++)
		{
			XNode x = xnodes[i];
			if (x == null || x.Nodes == null || x.Nodes.length == 0 || x.Nodes[x.Nodes.length - 1].UUID == null)
				continue;
			String uuid = UUIDServices.seqToString(x.Nodes[x.Nodes.length - 1].UUID);
			Hashtable args = new Hashtable();
			if (arguments != null)
			{
				for (Enumeration e = arguments.keys(); e.hasMoreElements(); )
				{
					Object k = e.nextElement();
					args.put(k, arguments.get(k));
				}
			}
			args.put("UUID", uuid);
			args.put("MIMEType", "application/" + x.Type);
			try
			{
				urls.addElement(new PortalURL("enovia", "localhost", -1, uuid, null, x.Name, null, args));
				names.addElement(x.Name + " / " + x.Type);
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean hasBookmark()
	{
		return urls.size() > 0;
	}

	public PortalURL[] getBookmark()
	{
		PortalURL[] result = new PortalURL[urls.size()];
		urls.copyInto(result);
		return result;
	}

	public String[] getURLNames()
	{
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	public String[] getURLs()
	{
		String[] result = new String[urls.size()];
		for (int i = 0; i < result.length; i++) result[i] = urls.elementAt(i).toString();
		return result;
	}
}
