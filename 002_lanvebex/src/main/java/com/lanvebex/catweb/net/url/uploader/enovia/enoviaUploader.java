package com.lanvebex.catweb.net.url.uploader.enovia;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.uploader.URLUploaderInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;

/**
 * URLUploaderInterface for Enovia URLs. The uploader looks up the document
 * file on the server and adapts the URL to a remotefile:// URL pointing on
 * that file.
 */

public class enoviaUploader implements URLUploaderInterface {

	public enoviaUploader() {}

	public PortalURL uploadURL(PortalURL portalURL) {
		CommonSupport.showWaitingCursor();
		String server_url = CommonSupport.getServerHost();
		String temp_markerServer;
		String temp_clientID = CommonSupport.getClientId();

		StartModel startmodel = new StartModel(temp_clientID, server_url);
		temp_markerServer = startmodel.getMarkerServer();

		EditorModel editormodel = new EditorModel(temp_clientID, server_url,
						temp_markerServer);

		String servermashallfile = null;
		// The waiting cursor covers only the model setup; the UUID lookup and the file query below
		// run after it is hidden.
		CommonSupport.hideWaitingCursor();
		byte[] uuid = EnoviaURL.getUUID(portalURL);
		XNode xnode = editormodel.getXNode(uuid);

		if (xnode != null)
			servermashallfile = editormodel.getDocumentFileOnServer(xnode);
		if (servermashallfile != null) {
			String ssFullFileName = "remotefile://" + server_url
							+ servermashallfile;
			System.out.println("new URL= " + ssFullFileName);
			// compute a new PortalURL
			PortalURL newPURL = null;
			try {
				newPURL = new PortalURL(ssFullFileName);
			} catch (Exception e) {
				System.out.println("** PortalURL cannot be created from "
								+ portalURL);
				e.printStackTrace();
			}

			// This is still null when the constructor threw, so callers see the same result as a
			// failed lookup.
			return newPURL;
		} else
			System.out.println("Problem with url uploader");
		return null;
	}

}
