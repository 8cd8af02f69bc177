/*
 * When started, the command clones the editor's current product class and places it on
 * VPMClipboard.clipboard. It is wrapped in a Transferable that offers only configuratedPRCFlavor,
 * with this command as the clipboard owner. It then shows a status message and fires UNSELECTED so
 * the command ends at once. The other lifecycle methods and lostOwnership do nothing.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Command that copies a clone of the current PRC to the clipboard.
 *
 */

public class CopyCOCommand extends Command implements ClipboardOwner
{
    public void initialize(){}

    public void start()
    {
        productClass currentPrc =
            ((PCEditorCATlet) getMasterCATlet()).getProductClassModel().getCurrentProductClass();
        // The clipboard receives a clone, not the product class object the editor model holds.
        PRCFlavor prcFlavor = new PRCFlavor((productClass)(currentPrc.clone()));
        VPMClipboard.clipboard.setContents(prcFlavor, this);
        if (prcFlavor != null)
        {
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCopyCVS"));
        }
        else
        {
            ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCopyCVF"));
        }
        // On Indique que c'est fini...
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
    }

    public void stop() {}
    public void cleanup() {}
    public void suspend() {}
    public void resume() {}

    /**
     * Losing clipboard ownership needs no action, because the command holds no other state.
     */
    public void lostOwnership(Clipboard clipboard, Transferable transferable){}

    /**
     * Holds one product class and returns that same object from every getTransferData call.
     */
    private class PRCFlavor implements Transferable
    {
        private productClass myPRC = null;

        public PRCFlavor(productClass prc)
        {
            myPRC = prc;
        }

        public DataFlavor[] getTransferDataFlavors()
        {
            DataFlavor [] flavor = new DataFlavor[1];
            flavor[0]=VPMDatasFlavor.configuratedPRCFlavor;
            return flavor;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            boolean result = false;
            // Compares by identity, so only the shared configuratedPRCFlavor instance is accepted,
            // not an equal copy.
            if (flavor == VPMDatasFlavor.configuratedPRCFlavor)
                result = true;
            return result;
        }

        public Object getTransferData(DataFlavor flavor)throws UnsupportedFlavorException, IOException
        {
            Object result = null;
            // Any other flavor throws UnsupportedFlavorException, as the Transferable contract
            // requires.
            if ( isDataFlavorSupported(flavor) == false )
                throw new UnsupportedFlavorException(flavor);
            result = myPRC;
            return result;
        }
    } //End class PRCFlavor
}
