/*
 * Serves enovia and docdir URLs as a URLConnection. connect() builds a DocumentModel from the
 * client id, the server host and the marker server reported by a StartModel. getInputStream()
 * reads through that model. A "docdir" argument in the split URL selects the model's currently
 * selected stream. Otherwise the data origin is reduced to a UUID, resolved to an XNode, and that
 * node's preferred stream is returned.
 */
package com.lanvebex.vpm.net.url.protocol.enovia;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * URLConnection to handle Enovia urls (docdir, enovia)
 */
public class enoviaURLConnection extends URLConnection {

	/* splitted URL to compute names */
	private SplitPortalURL SplitURL = null;
	/**
	 * Stays null until connect() runs; getInputStream() checks it to decide whether to connect.
	 */
	private DocumentModel model;
    protected static Trace enoviaTrace = Trace.getInstance("EnoviaURL");

	protected enoviaURLConnection(URL urlObject, SplitPortalURL splitURL) {
		super(urlObject);
		SplitURL = splitURL;
		enoviaTrace
						.println("enoviaURLConnection - constructor");

	}

	public void connect() throws IOException {
		enoviaTrace.println("enoviaURLConnection -> connect");
		String temp_server_url = CommonSupport.getServerHost();
		String temp_markerServer;
		String temp_clientID = CommonSupport.getClientId();

		StartModel startmodel = new StartModel(temp_clientID, temp_server_url);
		temp_markerServer = startmodel.getMarkerServer();

		model = new DocumentModel(temp_clientID, temp_server_url,
						temp_markerServer, false);
		enoviaTrace.println("enoviaURLConnection -> connect ok");

		
	}

	
	/**
	 * Runs connect() first when it has not run, since it builds the model used here. Returns null
	 * if no node matches the UUID.
	 */
	public InputStream getInputStream() throws IOException {

		enoviaTrace.println("enoviaURLConnection.getInputStream");
		if (model == null) connect();

		InputStream is = null;
		
		if (SplitURL.getArguments().containsKey("docdir")) {
			enoviaTrace.println("we are in docdir");
			is = model.getSelectedInputStream();
		} else {
			String dataOrigin = SplitURL.getDataOrigin();
			byte[] seq = null;
			int index;
			int remove;
			String uuid;
			// With origin "/abc.ext", index is 4 and remove is 5, so the substring is (1, 4),
			// which gives "abc". With "/abc" there is no dot, and the result is also "abc". Only
			// the first dot counts.
			index = dataOrigin.indexOf(".");
			remove = dataOrigin.length() - index;
			// strip the leading character and any extension
			if (index != -1)
				uuid = dataOrigin.substring(1, dataOrigin.length() - remove);
			else
				uuid = dataOrigin.substring(1, dataOrigin.length());
			// The model looks nodes up by byte sequence, so the UUID text is converted before the
			// query.
			seq = UUIDObject.stringToSeq(uuid);
			XNode xnode = model.getXNode(seq);

			if (xnode != null) {
				enoviaTrace.println("xnode trouve=" + xnode.Name);
				is = model.getPreferredInputStream(xnode);
			}
		}
		// In the docdir branch, the result is whatever the model reports as selected.
		return is;
	}
}
