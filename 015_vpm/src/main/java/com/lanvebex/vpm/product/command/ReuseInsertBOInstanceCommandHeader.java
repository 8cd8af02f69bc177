/*
 * Command header that enables reuse-insert only while the CATlet has a current action with pending
 * modifications and the first selected cell is an acceptable target. A product root class is
 * accepted when the current product root class has a CO. A part instance is accepted when that CO
 * exists, both lock checks pass and it is not flagged as unconfigured. Before starting, it
 * suspends an active insert-documents or insert-instance command. productDeleted is shared between
 * selection events as a latch.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

public class ReuseInsertBOInstanceCommandHeader extends DefaultCommandHeader
         implements InstanceSelectedEventListener {

   private instanceClassView myView;

   private ItemInstanceModel myModel;

   VpmApplicationCATlet cat;

   /**
    * Set once the current action has no modifications left; after that the modification check is
    * skipped on every later event.
    */
   boolean productDeleted;

   /**
    * Create a new command header object.
    */
   public ReuseInsertBOInstanceCommandHeader() {

      super();
      setValid(false);
      productDeleted = false;
   }

   /**
    * Sets the master CATlet for this command header.
    * 
    * @param theCATlet the master CATlet.
    */
   public void setMasterCATlet(ICATlet theCATlet) {

      super.setMasterCATlet(theCATlet);
      cat = (VpmApplicationCATlet) getMasterCATlet();
      myModel = cat.getItemInstanceModel();
      myModel.addInstanceSelectedListener(this);
      myView = (instanceClassView) cat.getSubView(instanceClassView.class);
   }

   /**
    * Clean up method for CATCommand Header.
    */
   public void cleanup() {

      myModel.removeInstanceSelectedListener(this);
      myView = null;
      myModel = null;
      cat = null;
      super.cleanup();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener
    * #InstanceSelected
    * (com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent)
    */

   public void InstanceSelected(InstanceSelectedEvent event) {

      CellTree[] children;
      boolean found = true;

      // Without a current action the command is disabled, whatever the selection.
      String act = cat.getCurrentAction();

      if (act == null) {
         setValid(false);
         return;
      }

      // when no modifications remain for the current action, the product is
      // marked as deleted and the check is no longer done
      if (productDeleted == false) {
         Vector modifs = cat.getModifsForAction(act);
         if ((modifs == null) || (modifs.size() == 0)) {
            setValid(false);
            productDeleted = true;
            return;
         }
      }

      switch (event.getType()) {

         case 1: {

            children = event.getCellsSelected();
            found = true;
            int i = 0;

            // Only the first selected cell is looked at; a null or empty selection returns without
            // changing validity.
            if ((children != null) && (i < children.length)) {
               if ((children[i] != null) && (children[i].getXNode() != null)) {
                  // a root is accepted only when the current product root class has a CO
                  if (children[i].getXNode().Type.equals("ENOVIA_VPMProductRootClass")) {
                     // A root is accepted only when the current product root class has a CO.
                     if (cat.getCurrentProductRootClass().getCO() != null)
                        found = true;
                     else
                        found = false;
                  }

                  else if (children[i].getXNode().Type.equals("VPMBOPartInstance")
                           && cat.getCurrentProductRootClass().getCO() != null
                           && ((checkLock(children[i], 0, 1))
                              && (checkLock(children[i], 1, 2)))) {
                     XNode xn = children[i].getXNode();
                     boolean isConfigured = true;

                     // isConfigured stays true when the attribute is missing; if it appears more
                     // than once, the last value wins.
                     if (xn.Nodes.length > 0) {
                        ProductAttribute[] attrList = xn.Nodes[0].AttributeList;
                        int length = attrList.length;
                        for (int j = 0; j < length; j++) {

                           if (attrList[j].Name.equals("V512_IsConfigured")) {
                              // Boolean(String) is true only for "true" in any case, so a value
                              // such as "false" or "1" makes the instance count as unconfigured
                              // and disables the command.
                              isConfigured = new Boolean(VpmUtilities.convertAnyToString(attrList[j].Value)).booleanValue();
                           }
                        }
                     }
                     if (isConfigured == false) {
                        setValid(false);
                        return;
                     }

                     found = true;
                  } else
                     found = false;
               } else
                  found = false;

               if (found) {

                  setValid(true);

                  return;
               } else {

                  setValid(false);
                  return;
               }
            }

            // Reached only when the selection was null or empty.
            return;
         }
         case 2: {
            setValid(false);
            return;
         }

         default:

      }

   }

   /**
    * An active insert-documents or insert-instance command is suspended before this one starts.
    */
   public void startCommand() {

      if (((VpmApplicationCATlet) getMasterCATlet()).getCommandSelector().getActiveCommand() != null) {
         Command failcom = ((VpmApplicationCATlet) getMasterCATlet()).getCommandSelector().getActiveCommand();
         // The test compares the exact class name, so subclasses of these commands are not
         // suspended.
         if (failcom.getClass().getName().equals("com.lanvebex.vpm.product.command.InsertDocumentsCommand")) {
            ((InsertDocumentsCommand) failcom).suspendOnRequest();
         }
         if (failcom.getClass().getName().equals("com.lanvebex.vpm.product.command.InsertBOInstanceCommand")) {
            ((InsertBOInstanceCommand) failcom).suspendOnRequest();
         }
      }
      super.startCommand();
   }
}
