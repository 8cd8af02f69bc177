/*
 * Pastes the clipboard content as a link under the last selected tree cell. start checks the
 * target, reads one XNodeFlavor or an array of them from the clipboard, and accepts only items of
 * the four listed types. It then hands the target's XNode to the model's paste or pasteSeq and
 * reports the outcome in the status bar. Each return path fires an UNSELECTED event, so the
 * command ends within start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

/**
* Command to execute the Paste Link command
*/
public class PasteLinkCommand extends DefaultCommand {


    int PasteMode_ = 1;


    /**
    * constructor
    */
    public PasteLinkCommand() {
        super();
    }

    /**
    * pastes the clipboard content under the last selected cell
    */
    public void start() {
        // Precondition: the selection holds at least one cell; with several, only the last is the
        // paste target, e.g. cells A, B, C paste under C.
        CellTree[] cellsSelected = myModel.getCurrentSelection();
        CellTree cellSelected = cellsSelected[cellsSelected.length-1];
 
       // When isStart rejects the target's path, the command ends at once with the same UNSELECTED
       // event as every other exit.
       if (!isStart(cellSelected.getPath())) {
            fireCommandEvent(new CommandEvent          (this, this, CommandEvent.UNSELECTED));
            return;
        }

        //Make the paste
        Transferable contents = VPMClipboard.clipboard.getContents(this);

        if (contents == null) {
            fireCommandEvent(new CommandEvent          (this, this, CommandEvent.UNSELECTED));
            return;
        }

        // Content can arrive as one XNodeFlavor or as an array of them; when both flavors are
        // offered, the single flavor wins here and again at the paste step below.
        boolean OneFlavor=contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor);
        boolean ManyFlavor=contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor);

        if (!OneFlavor && !ManyFlavor) {
           fireCommandEvent(new CommandEvent          (this, this, CommandEvent.UNSELECTED));
           return;
        }

        XNodeFlavor[] xnodes=null;
        try {
            if (OneFlavor) {
                xnodes=new XNodeFlavor[1];
                xnodes[0]=(XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
            } else {
                xnodes=(XNodeFlavor[])
                    contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
            }
        } catch (Exception e) {
           // A failure reading the transfer data is shown in the status bar and nothing is pasted.
           getMasterCATlet().displayStatusBarMessage(e.getMessage());
           fireCommandEvent(new CommandEvent          (this, this, CommandEvent.UNSELECTED));
           return;
        }

        boolean OneTypeOk=false;
        // Every item must have one of the four listed types; the first other type stops the loop
        // with OneTypeOk false. Example: a part instance plus a folder version passes, a part
        // instance plus any other type fails. An empty array never enters the loop, so it also
        // ends with nothing pasted.
        for (int i=0; i < xnodes.length; i++) {
            XNodeFlavor FirstNode=xnodes[i];
            String type = FirstNode.getType();
            if (!(( type.equals("VPMBOPartInstance") )||
                  ( type.equals("VPMBOProductInstance")) ||
                  ( type.equals("ENOVIA_VPMDocumentRevision"))  ||
                  ( type.equals("ENOVIA_VPMTPFolderVersion"))) ) {
                OneTypeOk=false;
                break;				//one argument has not a good type.
			} else {
                OneTypeOk=true;
            }               
        }

        if (!OneTypeOk) {
            // bad type so nothing to paste
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }

        cellSelected.setActionOn(true);

        // The single paste gets an XNode holding no ancestor nodes; the sequence paste takes no
        // such argument.
        Node[] ancestors =
            new Node[0];
        XNode ancestorXNode = new XNode("","",ancestors);

        try {
            XNode[] pin=null;
            if (OneFlavor) {
                pin=new XNode[1];
                pin[0]= 
                    myModel.paste(cellSelected.getXNode(),ancestorXNode,PasteMode_,true);
            } else {
                pin = myModel.pasteSeq(cellSelected.getXNode(),PasteMode_, 1,
                                       true);
            }
            // The target cell is marked modified whether or not the paste returned nodes.
            myView.setAsModified(cellSelected);

            // A null result from the model reports failure, anything else success; both status-bar
            // patterns get the localized paste label as their argument.
            if (pin !=null)  {
                String [] e1 = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
                String e2 = MessageFormat.format( VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), e1);
                getMasterCATlet().displayStatusBarMessage( e2 );
            }
            else {
                String [] e1 = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
                String e2 = MessageFormat.format( VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"), e1);
                getMasterCATlet().displayStatusBarMessage( e2 );
            }

        } catch (Throwable e) {
            // Any error or exception thrown by paste is reported here, so the end event below is
            // always fired.
            getMasterCATlet().displayStatusBarMessage(e.getMessage());
        }  


        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        return;
    }

    /**
     * The lifecycle methods below are empty; start does all the work and ends the command itself.
     */
    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }
 
    public void resume() {
    }


}
