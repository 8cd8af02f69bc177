/*
 * Drop target for configured product class transfers. dragEnter accepts a drag only when the first
 * transferable offers configuratedPRCFlavor. drop extracts the productClass and builds a
 * ProductEditorEvent from its node, the CATlet's name and any configuration it carries. It hands
 * that event to the CATlet's productEditorInitialized, then accepts and completes the drop.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

public class PRCTarget implements DropTargetListener {

   VpmApplicationCATlet vpmAppli;

   public PRCTarget(Component c, VpmApplicationCATlet vpm) {
      this.vpmAppli = vpm;
   }

   public void dragEnter(DropTargetDragEvent dtde) {

      Transferable[] transf = dtde.getTransferables();

      // Only the first transferable is checked; any further ones are ignored.
      if (transf[0].isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor)) {
          dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
      }
      else {
         dtde.rejectDrag();
      }
   }

   public void dragOver(DropTargetDragEvent dtde) {
   }

   public void dragExit(DropTargetEvent dte) {
   }

   public void dropActionChanged(DropTargetDragEvent dtde) {
   }

   public void drop(DropTargetDropEvent dtde) {

      try {

         Transferable[] transf = dtde.getTransferables();

         // The data is fetched twice, once to test for null and once to cast.
         if (transf[0].getTransferData(VPMDatasFlavor.configuratedPRCFlavor) != null) {

            productClass prod = (productClass) transf[0].getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
            ProductEditorEvent pee = new ProductEditorEvent( this, prod.getNode());
            pee.setInstanceName(vpmAppli.getCATletName());
            
            // Configuration parts are optional: CV is set whenever a configuration object exists,
            // while CH (passed as its string form) and PS are each set only when present.
            if (prod.getCO() != null) {
               pee.setCV(prod.getCO().getNode());
               if (prod.getCO().CH != null) pee.setCH(prod.getCO().CH.toString());
               if (prod.getCO().PS != null) pee.setPS(prod.getCO().PS.getNode());
            }

            // The editor is initialized before the drop is accepted, so a failure here rejects the
            // drop instead.
            vpmAppli.productEditorInitialized(pee);
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
            dtde.dropComplete(true);

         }
         else {
            dtde.rejectDrop();
         }

      } catch (Exception e) {
         // Any failure, including a wrong cast of the transfer data, rejects the drop and prints
         // the trace.
         dtde.rejectDrop();
         e.printStackTrace();
      }
   }

   public void dropCancelled(DropTargetEvent dtde) {
   }
}
