/*
 * Pastes a part from the VPM clipboard into the part editor's object list. initialize reads the
 * clipboard once and, for a part version or part instance, resolves the last node of the carried
 * XNode to an existing tree node held in objects. start then asks the user how to paste, adds
 * those nodes to the model's list, reports the command as unselected and cleans up. stop, suspend
 * and resume only trace and delegate to the base command.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.datatransfer.Transferable;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class pastePartEditor extends defaultCommandPartEditor {
    /**
     * Nodes found by initialize for start to paste; stays null when the clipboard holds no XNode
     * data or holds another type, and start then adds nothing.
     */
    protected partTreeNode[] objects = null;


public void initialize() {
    partEditorModel.partEditorTrace.println("pastePartEditor:initialize()");

    super.initialize();

    // The clipboard is read here, at initialize time, so content copied afterwards in the same
    // command run is not seen by start.
    Transferable tr = VPMClipboard.clipboard.getContents(this);
    if ( tr != null && tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) ) {
        XNodeFlavor data = null;
        try {
            data = (XNodeFlavor) tr.getTransferData(VPMDatasFlavor.XnodeFlavor);

            String type = data.getType();
            if ( type.equals("ENOVIA_VPMPartVersion") || type.equals("VPMBOPartInstance") ) {
                objects = new partTreeNode[1];
                XNode xnode = data.toXNode();
                // Only the last node of the XNode's node chain identifies the part: for a chain of
                // three nodes, Nodes[2].UUID is looked up among the editor's tree nodes.
                objects[0] = super.partCATlet.getPartTreeNodeFromUUID(xnode.Nodes[xnode.Nodes.length-1].UUID);
            }
        }
        catch( Exception e) {
            // Any failure is only printed; start still runs with whatever objects holds at that
            // point.
            e.printStackTrace();
        }
    }
}

public void start() {
    partEditorModel.partEditorTrace.println("pastePartEditor:start()");

    super.start();

    // The dialog always returns "Ok" in the first slot, so only the second slot decides the
    // branch.
    String pasteOption[] = this.askUserPasteOption() ;
    if ( pasteOption[1].equals("WITH_OBJ_IDS") ) {
	   for ( int i=0; objects != null && i<objects.length; i++ ) {
            // The status bar message is shown again after each node is added.
            super.partModel.addObjectInList(objects[i]);

            String status = VpmLanguage.VPMPartEditorRB.getString("SBPaste");
            this.getMasterCATlet().displayStatusBarMessage(status);
	   }
    }
    else {
	   // Paste as new document is not implemented
	   for ( int i=0; objects != null && i<objects.length; i++ ) {
      	   System.out.println("HELP - need to fix in pastePartEditor - put in new view");
	   }
    }

    // Firing UNSELECTED and then calling cleanup end the command right after the paste, so one
    // activation performs one paste.
    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    cleanup();
}

public void stop() {
    partEditorModel.partEditorTrace.println("pastPartEditor::stop()");
    super.stop();
}

public void suspend() {
    partEditorModel.partEditorTrace.println("pastPartEditor::suspend()");
    super.suspend();
}

public void resume() {
    partEditorModel.partEditorTrace.println("pastPartEditor::resume()");
    super.resume();
}

//-------------------------------------------------------------------------
// Private definitions to popup a dialog
//-------------------------------------------------------------------------
private String[] askUserPasteOption() {
    // Slot 0 carries the pressed button and slot 1 the paste mode; both are filled whichever way
    // the dialog closes.
    String[] optionSelected = new String[2];

    String option[]={ "Ok" };
    Object[] items = new Object[3];
    // The dialog's message is this array: a prompt text followed by two radio buttons.
    items[0] = VpmLanguage.VPMInstanceEditorRB.getString("PastePurposalObjectIdent.DialogItem");

    // Build buttons
    ButtonGroup group = new ButtonGroup();

    String label = VpmLanguage.VPMInstanceEditorRB.getString("PasteIncludingObjectIdent.DialogItem");
    // The first button starts selected and maps to WITH_OBJ_IDS; the ButtonGroup keeps exactly one
    // of the two selected.
    JRadioButton button1 = new JRadioButton(label, true);
    group.add(button1);
    items[1] = button1;

    label = VpmLanguage.VPMInstanceEditorRB.getString("PasteExceptObjectIdent.DialogItem");
    JRadioButton button2 = new JRadioButton(label);
    group.add(button2);
    items[2] = button2;

    // With a single "Ok" option, answer is 0 when it is pressed; any other value falls to the
    // default branch.
    int answer = CATJOptionPane.showOptionDialog(null, items, VpmLanguage.VPMInstanceEditorRB.getString("PastePurposalTitle.DialogTitle"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, option, option[0]);
    if ( answer == 0 ) {
    	   // Ok clicked
    	   optionSelected[0] = "Ok";
    	   if ( button1.isSelected() ) {
    	       partEditorModel.partEditorTrace.println("*-- Option with ids is selected.");
    	       optionSelected[1] = "WITH_OBJ_IDS";
    	   }
    	   else {
    	    partEditorModel.partEditorTrace.println("*-- Option without ids is selected.");
    	    optionSelected[1] = "WITHOUT_OBJ_IDS";
    	   }
    }
    else {
	   // Any other answer still yields WITH_OBJ_IDS, so dismissing the dialog pastes with
	   // identifiers rather than cancelling.
	   partEditorModel.partEditorTrace.println("*-- Option with ids is selected by default.");
	   optionSelected[0] = "Ok";
	   optionSelected[1] = "WITH_OBJ_IDS";
    }
    return optionSelected;
}
}
