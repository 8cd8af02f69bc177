package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Base of the headers that open the selected objects in an editor chosen among those the portal
 * registry lists for their content type, then for their object type (MIME type application/<type>)
 * (one menu entry per editor, named by its NLS name); a double-click opens them in the first one.
 * The editor is the one its command URL names by its protocol: the URL handler of the editor
 * package of that name (CATIAV4), created once, or of the class of that full name, else a new
 * CATlet of that type. The objects reach it in a BOEvent addressed to its instance name, with the
 * configuration context and filter container of the first object; a URL handler that takes no
 * BOEvent (a report) is a new one each time and gets the objects' portal URLs. A command URL with the argument
 * mode=assembly sends the assemblies of the selection, one with mode=update gets the locks first.
 */
public abstract class ChooseEditorCommandHeader extends CmdHeader implements DblClickListener
{
	private static Trace trace = Trace.getInstance("SendTo");

	/**
	 * The URL handlers created for the editors, by protocol.
	 */
	private static Hashtable handlers = new Hashtable();

	private Vector boListeners = new Vector();

	public ChooseEditorCommandHeader()
	{
		Hookup.getGlobalHookup().addPublisher(this);
	}

	public void cleanup()
	{
		Hookup.getGlobalHookup().removePublisher(this);
		super.cleanup();
	}

	/*--------------- API --------------*/

	public abstract EnovDataSource[] getSelectedDocuments();

	public EnovDataSource[] getAssembliesForSelectedDocuments() throws Exception
	{
		return getSelectedDocuments();
	}

	public void getLocksForUpdate() throws Exception
	{
	}

	/**
	 * Told before the objects are sent to the editor of that command URL.
	 */
	public void editorInvoked(EnovDataSource[] dataSources, String editorName)
	{
	}

	public synchronized void addBOListener(BOListener l)
	{
		if (!boListeners.contains(l))
			boListeners.addElement(l);
	}

	public synchronized void removeBOListener(BOListener l)
	{
		boListeners.removeElement(l);
	}

	/*--------------- menu --------------*/

	/**
	 * The editors registered for the content type of the first selected object, then for its
	 * object type; none without a selection.
	 */
	protected PortalMIMECommand[] getEditors()
	{
		EnovDataSource[] docs = getSelectedDocuments();
		if (docs == null || docs.length == 0 || docs[0] == null)
			return new PortalMIMECommand[0];
		Vector editors = new Vector(), names = new Vector();
		String[] mimeTypes = { docs[0].getContentType(), "application/" + docs[0].getType() };
		for (int i = 0; i < mimeTypes.length; i++)
		{
			PortalMIMETypes types = PortalRegistry.getMIMETypesForType(mimeTypes[i]);
			PortalMIMECommand[] commands = (types == null) ? null : types.getCommandsList();
			for (int j = 0; commands != null && j < commands.length; j++)
				if (!names.contains(commands[j].getNLSName())) // an editor of both types is listed once
				{
					names.addElement(commands[j].getNLSName());
					editors.addElement(commands[j]);
				}
		}
		PortalMIMECommand[] list = new PortalMIMECommand[editors.size()];
		editors.copyInto(list);
		return list;
	}

	/**
	 * Adds one entry per editor of the selection to the container.
	 */
	public CmdRep createCtxMenuRep(Container container)
	{
		PortalMIMECommand[] editors = getEditors();
		for (int i = 0; i < editors.length; i++)
		{
			JMenuItem item = new JMenuItem(editors[i].getNLSName());
			item.setActionCommand(editors[i].getNLSName());
			item.setToolTipText(editors[i].getCommandDescription());
			item.addActionListener(this);
			if (container != null)
				container.add(item);
		}
		return new CmdRep((container instanceof JComponent) ? (JComponent) container : null);
	}

	/**
	 * The editor whose name is the action command opens the selection.
	 */
	public void actionPerformed(ActionEvent event)
	{
		PortalMIMECommand[] editors = getEditors();
		for (int i = 0; i < editors.length; i++)
		{
			if (editors[i].getNLSName().equals(event.getActionCommand()))
			{
				sendTo(editors[i]);
				return;
			}
		}
		trace.println("ChooseEditorCommandHeader: no editor named " + event.getActionCommand());
	}

	public void doubleClickPerformed(ActionEvent event)
	{
		if (!isEnabled() || !isValid())
			return;
		PortalMIMECommand[] editors = getEditors();
		if (editors.length > 0)
			sendTo(editors[0]);
	}

	/*--------------- sending --------------*/

	protected void sendTo(PortalMIMECommand editor)
	{
		String url = editor.getCommandUrl();
		trace.println("ChooseEditorCommandHeader.sendTo " + url);
		PortalURL commandUrl;
		try
		{
			commandUrl = new PortalURL(url);
		}
		catch (MalformedURLException e)
		{
			CommonSupport.sendNonAckMessage(1, editor.getNLSName() + ": " + e.getMessage());
			return;
		}
		EnovDataSource[] docs;
		try
		{
			String mode = commandUrl.getValueOfArgument("mode");
			if ("assembly".equals(mode))
				docs = getAssembliesForSelectedDocuments();
			else
			{
				if ("update".equals(mode))
					getLocksForUpdate();
				docs = getSelectedDocuments();
			}
		}
		catch (Exception e)
		{
			// the user was told by the header
			trace.println("ChooseEditorCommandHeader.sendTo abandoned: " + e);
			return;
		}
		Vector kept = new Vector();
		for (int i = 0; docs != null && i < docs.length; i++)
			if (docs[i] != null && docs[i].getXNode() != null)
				kept.addElement(docs[i]);
		if (kept.isEmpty())
			return;
		docs = new EnovDataSource[kept.size()];
		kept.copyInto(docs);

		editorInvoked(docs, url);
		String instanceName = openEditor(commandUrl.getProtocol(), docs);
		if (instanceName != null)
			fireBOInitialized(createBOEvent(instanceName, docs));
	}

	/**
	 * The instance name of the editor of that protocol, or null when it cannot be opened or when
	 * it took the objects as portal URLs.
	 */
	private static synchronized String openEditor(String protocol, EnovDataSource[] docs)
	{
		if (handlers.containsKey(protocol))
			return protocol;
		try
		{
			Class c = Class.forName((protocol.indexOf('.') < 0) ? "com.lanvebex.vpm.editor." + protocol : protocol);
			if (PortalURLHandler.class.isAssignableFrom(c))
			{
				Object handler = c.getDeclaredConstructor().newInstance();
				if (!(handler instanceof BOListener))
				{
					PortalURL[] urls = new PortalURL[docs.length];
					for (int i = 0; i < docs.length; i++)
						urls[i] = new PortalURL(EnoviaURL.CreateURLfromXNode(docs[i].getXNode()));
					((PortalURLHandler) handler).handlePortalURL(urls);
					return null;
				}
				handlers.put(protocol, handler);
				return protocol;
			}
		}
		catch (ClassNotFoundException e)
		{
			// not a URL handler: a CATlet type
		}
		catch (ReflectiveOperationException | LinkageError | MalformedURLException e)
		{
			CommonSupport.sendNonAckMessage(1, protocol + ": " + e);
			return null;
		}
		return CommonSupport.createActionwithType(protocol);
	}

	private BOEvent createBOEvent(String instanceName, EnovDataSource[] docs)
	{
		XNode[] bos = new XNode[docs.length];
		XNode[] origins = new XNode[docs.length];
		for (int i = 0; i < docs.length; i++)
		{
			bos[i] = docs[i].getXNode();
			origins[i] = docs[i].getOrigin();
		}
		GenericContainer container = docs[0].getContainer();
		CompoundContainer compound = (container instanceof CompoundContainer) ? (CompoundContainer) container : null;
		return new BOEvent(this, instanceName, bos, origins, docs[0].getCurrentConfigContext(),
				compound, (compound == null) ? container : null);
	}

	protected void fireBOInitialized(BOEvent event)
	{
		Vector listeners;
		synchronized (this)
		{
			listeners = (Vector) boListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++)
			((BOListener) listeners.elementAt(i)).BOInitialized(event);
	}
}
