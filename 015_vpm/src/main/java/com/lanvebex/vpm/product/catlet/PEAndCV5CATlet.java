/*
 * CATlet that, once opened through a portal URL, sends the nodes chosen in the product editor to
 * an editor plug-in addressed as "CATIAV5". handlePortalURL switches on send mode and records the
 * URL's MIME type. setObjectsForCV5 stores the selected nodes. sendToCV5 then turns them into
 * EnovDataSource objects and sends them. The MIME type chosen there decides whether document
 * revisions are linked to the part instance before them, and send mode is cleared after one send.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class PEAndCV5CATlet extends VpmApplicationCATlet {

  private SendToEditorObject mySendToCV5;
  /**
   * Set by handlePortalURL and cleared after a send, so each portal request allows at most one
   * send.
   */
  private boolean mySendToMode;
  private XNode[] myParts;
  private String mimeType;

  public PEAndCV5CATlet() {
    super();
    setName(VpmLanguage.VPMProductEditorRB.getString("catletName2.MainTitle"));
    mySendToMode = false;
    mySendToCV5 = new SendToEditorObject();
    // Starts empty so the MIME type comparisons in getSelectedDocuments work before any portal URL
    // has been handled.
    mimeType = "";
  }
  
  public void handlePortalURL(PortalURL[] portalURLs) {
    System.out.println("\n\n  PEAndCV5CATlet / handlePortalURL = " + portalURLs[0].toString());
    mySendToMode = true;

    // Only the first URL is read; an empty array throws ArrayIndexOutOfBoundsException above.
    String[] args = portalURLs[0].getArgumentList();
    for (int i = 0; i<args.length; i++) {
      System.out.println(" ==> args["+i+" ] = "+args[i]);
    }

    mimeType = portalURLs[0].getMIMEType();
    System.out.println("The object type is : " + mimeType);
    super.handlePortalURL(portalURLs);
  }

  public void setObjectsForCV5(Vector selvector) {
    System.out.println("\n\n PEAndCV5CATlet / setObjectsForCV5 = " + (selvector != null ? selvector.size() : 0));

    // A null or empty vector leaves myParts unchanged, so an earlier selection is still sent.
    if ((selvector != null) && (selvector.size() > 0)) {
      myParts = new XNode[selvector.size()];
      // copyInto throws ArrayStoreException if any element is not an XNode.
      selvector.copyInto(myParts);

      for (int i=0; i<myParts.length; i++) {
        System.out.println("PEAndCV5CATlet / setObjectsForCV5,  myParts["+i+"] ,  name = " + myParts[i].Nodes[0].Name);
      }       
    }
  }

  public void sendToCV5() {
    System.out.println("\n\n PEAndCV5CATlet / mySendToMode = " + mySendToMode + ",   myParts is null = " + (myParts==null));

    // Both a portal request and a stored selection are needed; otherwise the call does nothing and
    // send mode stays as it was.
    if (mySendToMode && (myParts != null)) {
      mySendToCV5.sendTo(getSelectedDocuments(myParts), "com.lanvebex.vpm.editor.PlugIn", "CATIAV5");
      mySendToMode = false;
    }
  }

  /**
   * Builds one data source per node at the same index; the result is null when the list is empty.
   */
  private EnovDataSource[] getSelectedDocuments(XNode[] nodList) {
    System.out.println("\n\n PEAndCV5CATlet / getSelectedDocuments = " + nodList.length);

    EnovDataSource[] selVPMDoc = null;

    if (nodList != null && nodList.length > 0) {
      int length = nodList.length;
      selVPMDoc = new EnovDataSource[length];
      XNode[] objects = nodList;
      System.out.println("Processing the objects...");
      // Clash and penetration objects get revision-to-part linking; every other MIME type gets one
      // unlinked source per node.
      if ((mimeType.equals(PortalRegistry.getMIMETypesForExtension("ENOVIA_V509VPMClash").getType())) || 
           (mimeType.equals(PortalRegistry.getMIMETypesForExtension(VpmConstants.GetPenetrationType()).getType()))) {
        System.out.println("This object is a " + mimeType + " creating the EnovDataSource...");
        for (int i = 0; i < length; i++) {
          if (!objects[i].Type.equals("ENOVIA_VPMDocumentRevision")) {
            selVPMDoc[i] = new EnovDataSource(objects[i], null, objects[i].Type);
          }
          else {
            // a document revision is attached to the part instance preceding it
            if (i > 0) {
              if (objects[i - 1].Type.equals("VPMBOPartInstance")) {
                selVPMDoc[i] = new EnovDataSource(objects[i], objects[i - 1], objects[i].Type);
              }
            }
            else {
              // A revision at index 0 has no predecessor and gets no part.
              selVPMDoc[i] = new EnovDataSource(objects[i], null, objects[i].Type);
            }
          }
        }
      }
      else {
        System.out.println("This object is a " + mimeType + " creating the EnovDataSource...");
        for (int i = 0; i < length; i++) {
          System.out.println("This is a: " + objects[i].Type);
          selVPMDoc[i] = new EnovDataSource(objects[i], null, objects[i].Type);
        }
      }

      // With more than one node, the last data source, when built, also carries the whole node list.
      if (length > 1 && selVPMDoc[length - 1] != null) {
        selVPMDoc[length - 1].setMultipleObject(nodList);
      }
    }

    return selVPMDoc;
  }

}
