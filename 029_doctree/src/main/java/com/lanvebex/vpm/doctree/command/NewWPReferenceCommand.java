/*
 * Sets a V_ID value on the selected document and asks the document model to create a new work
 * package reference for it. start drives the flow. It reads the V_ID from an input dialog, asks
 * for confirmation, writes the value onto the first selected node's XNode and then calls the
 * model. The model and view slots are filled by initialize, which must run before start because
 * createNewWPReference reads models[0].
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;

public class NewWPReferenceCommand extends Command {
    private CommandDialog statusDialog = null;
    private static final String V_ID = "V_ID";


    /**
     * default constructor
     */
    public NewWPReferenceCommand() {
        // Each array has one slot; initialize fills them when the master is a DocCATlet.
        super.views = new ViewInterface[1];
        super.models = new Model[1];
    }

    /**
     * will be fired when the command goes out of scope
     */
    public void cleanup() {

    }

    /**
     * Will be executed on registration of the command
     */
    public void initialize() {
        // associating the view and the model with the command
        if (getMasterCATlet() instanceof DocCATlet) {
            // If the master is not a DocCATlet, both slots stay null, and start would then fail on
            // the cast in createNewWPReference.
            super.models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
            super.views[0] = getMasterCATlet().getView();
        }
    }

    public void start() {

        String vid = CATJOvalButtonPane.showInputDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMInstanceEditorRB.getString("line_input_folder_doc_reference"));
        // A null result or an all-blank input ends the command without asking. The value is passed
        // on untrimmed, so " A1 " is written with its spaces.
        if (vid != null && vid.trim().length() > 0) {
            if (agreeToContinue()) {
                CommonSupport.showWaitingCursor();
                createNewWPReference(vid);
            }
        }
        // Sent on every path, including cancel and blank input, so the command is always released
        // after one run.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    private void createNewWPReference(String vid) {
        // Only the first selected node is used; the selection is expected to be non-empty.
        DocTreeNode document = ((DocumentModel) models[0]).getSelectedNodes2()[0];
        if (document != null) {
            XNode xNode = document.getXNode();
            if (xNode != null) {
                // The attribute is written before newWPReference, so the model works on a node
                // that already carries the new V_ID.
                VpmUtilities.setAttributeValue(V_ID, "ENOVIA_VPMTPDocumentMaster", xNode, vid);
                ((DocumentModel) models[0]).newWPReference(document);
            }
        }
    }


    private boolean agreeToContinue() {
        final String buttons[] = new String[2];
        buttons[0] = BaseLanguage.getWidgetsString("Button_OK");
        buttons[1] = BaseLanguage.getWidgetsString("Button_Cancel");
        int answer = CATJOvalButtonPane.createCATJOvalButtonPanel(CommonSupport.getMainFrame(), buttons, 0, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
                VpmLanguage.VPMInstanceEditorRB.getString("new.wp.ref.prompt.text"),
                VpmLanguage.VPMInstanceEditorRB.getString("new.wp.ref.prompt.title"), null);
        // Index 0 is the OK button; any other answer, including Cancel at index 1, returns false.
        return (answer == 0);
    }

    /**
     * Will be executed at the end of the command
     */
    public void stop() {
        // Pairs with the waiting cursor shown in start before the reference is created.
        CommonSupport.hideWaitingCursor();
    }

}
