/*
 * Loads a preview image for a document node on its own thread and puts it on a button. Each
 * setThumbNailPreviewImage overload stores the target button and the node, picks properties mode
 * or thumbnail-button mode, and starts the thread. A Thread can be started only once, so each
 * instance serves one request. run checks the node type and looks for the viewer vault UUID, first
 * among the last node's attributes and then through a server command. It reads the document bytes
 * through the vault session shared by all instances and scales them into an icon. In button mode,
 * a node that does not qualify may get an extension icon instead.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ThumbnailImage
extends Thread
{
	private final int FileNode = 4;
	private CATJLabel thumbnailLabel;
	private XNode xnode;
	private String markerServer;
	private String hostServer;
	private String clientID;

	/**
	 * Shared by all instances and fetched only by a constructor call that finds it null; if the
	 * fetch fails it stays null, so the next instance tries again.
	 */
	private static ENOVIVaultSession vaultSession;

	private ThumbnailButton thumbnailButton;
	private String extension_=null;
	/**
	 * Built once when the class loads, from the client id and the server host; the constructor
	 * reads the marker server from it.
	 */
	private static StartingModel startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

	private CATJButton button;
	private boolean PreviewInProperties=false;
	private ImageIcon actImage;

	public ThumbnailImage() {
		markerServer = startModel.getMarkerServer();
		hostServer = CommonSupport.getServerHost();
		clientID = CommonSupport.getClientId();

		try {
			if (vaultSession == null) vaultSession = VpmModel.getVaultSession();
		} catch (Exception e) { e.printStackTrace(); }

	}

	public void setThumbNailPreviewImage(ThumbnailButton button) {
		thumbnailButton=button;
		if(button !=null){
			xnode = button.getXNode();
		}
		if (button == null || xnode == null) {
			if(button ==null)
				System.out.println("Failure:-- thumbnailButton is null.");
			if(xnode==null)
				System.out.println("Failure:-- node  is null.");
		} else {
			// Button mode: run will call doesXNodeQualify, which reads the file name from
			// thumbnailButton.
			PreviewInProperties = false;
			start();
		}
	}

	public void setThumbNailPreviewImage(CATJButton lbl, XNode node) {
		if (lbl == null || node == null) {
			if(lbl==null)
				System.out.println("Failure:-- label is null.");
			if(node==null)
				System.out.println("Failure:-- node  is null.");
		} else {
			PreviewInProperties = true;
			button=lbl;
			xnode=node;
			// Clears the old icon so it is not shown while the thread loads the new one.
			lbl.setIcon(null);
			start();
		}
	}

	public void run() {
		byte[] imageStr = null; 
		ImageIcon icon = null;
		System.out.println("RUNNING THUMBNAIL THREAD......");
		try {
		    // Only the three document types go further; for any other type the thread ends without
		    // touching an icon.
		    if (!isXnodeValid(xnode)) return;

			// In properties mode the type check is enough. In button mode doesXNodeQualify also
			// needs a qualifying file extension, and it stores the extension that the else branch
			// uses.
			if (PreviewInProperties || doesXNodeQualify(xnode)) {
				byte[] theUUID = getViewerVaultUUID(xnode);

				// The node attribute is tried first. The server lookup runs only when the
				// attribute is absent, and a null or empty answer from the server ends the thread.
				if (theUUID == null) {
					byte[] theUUID2 = getViewerVaultUUIDFromServer(xnode);

					if (theUUID2 == null || theUUID2.length <= 0) {
						System.out.println("No Image found for this File.");
						return;
					}
						
						theUUID = theUUID2;

					}

				imageStr = getDocumentFromVault(theUUID);
				if (imageStr != null) icon = getThumbNail(imageStr);
				if (icon != null) {
					if (PreviewInProperties) {
						button.setIcon(icon);
						button.setVisible(true);
					}
					else {
						thumbnailButton.setIcon(icon);
					}
				}
				
			} else {
				// Only sets the extension icon on the thumbnail button.
		    
				if (extension_ != null) {
					// The extension icon is loaded only for this OS type id; for any other id the
					// button keeps its current icon.
					if (BrowserServices.get().getOSTypeID() == 2) {
						Image icon1 = null;
						String url = PortalRegistry.getIconPathForExtension(extension_);
						url += ",L";
						icon1 = ImageLoader.loadImagefromClassRoot(url);
						if (icon1 != null)
						{ icon  = new ImageIcon(icon1);
							thumbnailButton.setIcon(icon);
						}
					}
					
				}
		    
		}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Binds the document by UUID, opens it for reading and reads it in one call into an array
	 * sized by getSize. The result is null if binding returns no document or fails before the
	 * array is allocated, and run then sets no icon.
	 */
	private synchronized byte[] getDocumentFromVault(byte[] theUUID)
	{
		byte[] imageStr = null;
		try {
			ENOVIVaultDocument vaultDoc = vaultSession.bindDocument(theUUID);
		        System.out.println("After Calling vaultSession.bindDocument...");
			try
			    {
				if (vaultDoc != null)
				{
					vaultDoc.openRead();

					imageStr = new byte[vaultDoc.getSize()];
					vaultDoc.read(imageStr);

					vaultDoc.close();
				}
			}
			catch (ENOVIVaultError vaultEx) { //in case if the file is not found or already opened
				// An already-opened error leaves the document alone, while any other vault error
				// closes it. Both paths then call stop() on this thread, the one running run().
				if (vaultEx.getCode() == ENOVIVaultError.VAULT_E_ALREADYOPENED)
				   System.out.println("VAULT_E_ALREADYOPENED -- Problem reading from vault");
				else {
					System.out.println("Problem reading from vault.. closing vaultDoc");
					vaultDoc.close();
				}
				stop();			   
				System.out.println("PSV - After stopping the thread - Exception path");
		    	}
			catch (Exception e) {  
				e.printStackTrace();
				vaultDoc.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		    }
		return imageStr;
	}

	protected synchronized boolean doesXNodeQualify(XNode node) {
		boolean qualifies = false;
		// A file node qualifies only if the text after the last dot of the button's file name is
		// gif, jpg, CATPart or model; "a.b.gif" gives "gif". A name with no dot leaves extension_
		// unset. Revision nodes always qualify.
		if (node.Type.equals("ENOVIA_VPMDocFile")||node.Type.equals("ENOVIA_VPMDocSecuredFile")) {
			 		String fileName = thumbnailButton.getFilename();
					int idx = fileName.lastIndexOf(".");
					if (idx != -1) {
						extension_= fileName.substring(idx+1);
					if ((extension_.equals("gif")) || (extension_.equals("jpg")) || (extension_.equals("CATPart")) || (extension_.equals("model"))) {
						qualifies = true;
					}
					}
		}
		else if (node.Type.equals("ENOVIA_VPMDocumentRevision")) {
			qualifies = true;
		}
		if( !qualifies )
			System.out.println("Getting default icon");
		
		return qualifies;
	}
	
	private synchronized boolean isXnodeValid(XNode node) {
		if (node.Type.equals("ENOVIA_VPMDocFile")||node.Type.equals("ENOVIA_VPMDocSecuredFile") || (node.Type.equals("ENOVIA_VPMDocumentRevision"))) {
		return true;
		} else {
			System.out.println("Not a valid xnode type to get thumbnail image"+ xnode.Type);
		return false;
		}
	}	

	/**
	 * Keeps the full-size icon in actImage for getActImage. Properties mode scales to 60 by 60.
	 * Otherwise width and height are clamped separately to 130 and 120, so 200 by 100 becomes 130
	 * by 100.
	 */
	protected synchronized ImageIcon getThumbNail(byte[] imageStr) {		
		ImageIcon retIcon = null;
		int w=0, h=0;
		if (imageStr != null) {
			ImageIcon actIcon;
			actIcon  = new ImageIcon(imageStr);
			actImage=actIcon;
			if( PreviewInProperties) {
				retIcon = new ImageIcon(actIcon.getImage().getScaledInstance(60, 60, Image.SCALE_DEFAULT));
			}
			else {
				if (actIcon.getIconWidth() > 130)
					w=130;
				else
					w=actIcon.getIconWidth();
				if (actIcon.getIconHeight()>120)
					h=120;
				else
					h=actIcon.getIconHeight();
				retIcon = new ImageIcon(actIcon.getImage().getScaledInstance(w, h, Image.SCALE_DEFAULT));
			}
		}
		return retIcon;
	}
	public	ImageIcon getActImage()
	{return actImage;}

	/**
	 * Looks only at the last entry of xnode.Nodes and returns the first attribute with that name,
	 * extracted as an octet sequence, or null if there is none.
	 */
	protected synchronized byte [] getViewerVaultUUID(XNode xnode) {
      Node lastNode = xnode.Nodes[xnode.Nodes.length - 1];
      for(int i=0; i < lastNode.AttributeList.length; ++i){
	ProductAttribute attr = lastNode.AttributeList[i];
	if( attr.Name.equals("V508_ViewerVltUuid") )  {
	    return OctetSeqHelper.extract(attr.Value);
	}
      }

        return null;
      }

	/**
	 * Asks the server about the last node's UUID. If the command fails, its messages are shown in
	 * an error dialog and null is returned.
	 */
	protected synchronized byte [] getViewerVaultUUIDFromServer(XNode xnode) {
		byte[] theUUID = null;
		try 
		{
			ENOVIAppCommand jCmd= ENOVAppCommandFactory.createCommand("EDD_GetInfoByUUID");

			((ENOVIBaseCommand)jCmd).setParameter("inObjectUUID", new CATOctetList(xnode.Nodes[xnode.Nodes.length - 1].UUID));
			((ENOVIBaseCommand)jCmd).setParameter("FlagString", "GetViewerVltUuid");

        		if(!jCmd.execute())
			{
            			VpmUtilities.displayVPMErrorDialog(jCmd.getMessages());
				return theUUID;
			}
			else {
		  		CATOctetList outObj = ((ENOVIBaseCommand)jCmd).getByteListResult("oViewVltUUID");
		  		if(outObj !=null) {
		    			theUUID = new byte[outObj.size()];
		    			// The loop reads the result list from index 1 to its size, so element i
		    			// goes to slot i-1; a size of 16 fills slots 0 to 15.
		    			for(int i=1 ; i <=outObj.size() ; i++) {
		      			theUUID[i-1] =outObj.get(i);
		    		}
		  	}
			}
		} catch (Exception e){e.printStackTrace();} 

		catch (Throwable e) {e.printStackTrace();}
		return theUUID;
	}
}
