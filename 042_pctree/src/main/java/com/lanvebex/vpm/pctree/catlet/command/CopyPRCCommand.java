/*
 * Puts a clone of the editor's current product class on VPMClipboard.clipboard under
 * configuratedPRCFlavor, with this command as the owner. It reports the copy with the PRC message
 * keys and fires UNSELECTED so the framework treats the command as done. Suspend, resume, stop,
 * cleanup and lostOwnership are empty.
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
 public class CopyPRCCommand extends Command implements ClipboardOwner
 {
 	public void initialize(){}

 	public void start()
 	{
 		productClass currentPrc =
 			((PCEditorCATlet)getMasterCATlet()).getProductClassModel().getCurrentProductClass();
 		// The clone is taken when start runs, so the clipboard content is built from the class as
 		// it was at copy time.
 		PRCFlavor prcFlavor = new PRCFlavor((productClass)(currentPrc.clone()));
 		VPMClipboard.clipboard.setContents(prcFlavor, this);
 		if (prcFlavor != null)
 		{
 		    ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCopyPRCS"));
 		}
 		else
 		{
 		    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCopyPRCF"));
 		}
 		// On Indique que c'est fini...
 		fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
 	}


 	public void stop() {}
 	public void cleanup() {}
 	public void suspend() {}
 	public void resume() {}

 	public void lostOwnership(Clipboard clipboard, Transferable transferable){}


 	/**
 	 * Transferable that offers exactly one flavor and returns the wrapped clone for it.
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
 			// Identity test: a DataFlavor that is equal but is a different instance is reported as
 			// unsupported.
 			if (flavor == VPMDatasFlavor.configuratedPRCFlavor)
 				result = true;
 			return result;
 		}


 		public Object getTransferData(DataFlavor flavor)throws UnsupportedFlavorException, IOException
 		{
 			Object result = null;
 			// Requests for other flavors throw UnsupportedFlavorException and do not return null.
 			if ( isDataFlavorSupported(flavor) == false )
 				throw new UnsupportedFlavorException(flavor);
 			result = myPRC;
 			return result;
 		}
 	} //End class PRCFlavor
 }
