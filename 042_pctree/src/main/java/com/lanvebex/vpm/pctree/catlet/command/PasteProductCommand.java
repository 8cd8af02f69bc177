/*
 * Moves product classes from the clipboard under the current product class, doing the work during
 * initialize and reporting the result in start. initialize builds the title from the target class
 * name, reads the move data from the clipboard, asks the model to move and paste the classes, and
 * on success empties the clipboard and sets wasSuccessful. start shows a success or failure
 * message based on that flag and then fires an unselected command event.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.Vector;

public class PasteProductCommand extends PCEditorCommand
{
    protected productClass        fatherPC;
    private productClass          srcPRC;
    private productClass          srcPC;
    private boolean               wasSuccessful = false;

    public PasteProductCommand()
    {
        super();
    }

    public void initialize()
    {
        super.initialize();

        PCModel pcModel = getPCModel();
        fatherPC = pcModel.getCurrentProductClass();
        title = ProductClassLanguage.getWidgetsString("PastePRC.Title");
        // The target class name fills the first placeholder of the localized title pattern.
        title = MessageFormat.format(title, (new String[]{((VpmCorbaNode) fatherPC)
                .toString()}));

        Transferable clipboardContents = VPMClipboard.clipboard.getContents(this);
        if (clipboardContents == null)
        {
            System.out.println("ERROR! no data to paste");
            return;
        }
        if (!clipboardContents.isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor))
        {
            System.out.println("ERROR! wrong data on clipboard");
            return;
        }
        Object val = null;
        try
        {
            if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor))
                val = clipboardContents.getTransferData(VPMDatasFlavor.movePRCFlavor);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        
        
        // The transfer data is treated as a Vector of classes to move; if getTransferData threw,
        // val is still null here.
        Vector pcsToPaste=(Vector)val;

        
        productClass pastedPC=null;
        
        if (pcModel!=null)
        {
          pastedPC=pcModel.moveAndPastePRC(fatherPC,pcsToPaste);
        }

        // A null result from the model counts as failure: the clipboard is kept and wasSuccessful
        // stays false.
        if(pastedPC==null)
            return;

        if (getPCEditorCATlet() == null)
        {
            System.out.println("PCEditorCATLet is null in MovePRCCommand");
        }
       
        // Replacing the clipboard with a new instance drops the moved classes, so the same move
        // data is not pasted a second time.
        if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor))
            VPMClipboard.clipboard = new VPMClipboard();
        
            
        wasSuccessful = true;

    }

    public void start()
    {

        // The flag reflects only whether initialize reached its end, so any early return there
        // shows the failure message.
        if (wasSuccessful == true)
            ((PCEditorCATlet) getMasterCATlet())
                    .displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBPasteProductS"));
        else
            ((PCEditorCATlet) getMasterCATlet())
                    .displayStatusBarMessage(ProductClassLanguage
                            .getWidgetsString("SBCreateProductF"));
        // Fired after either message, to report this command as unselected.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    
    
    
}
