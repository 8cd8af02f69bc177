/*
 * Deletes the selected part instances from the database after a confirmation dialog, then reports
 * the outcome. start() takes its nodes from the cells given by setObjects on the Cut path, or else
 * from the model's current selection. It flags their displayed cells and asks the model for
 * historical links; when links exist, a second dialog lists them before the deletion goes ahead.
 * Once deletion is agreed, delete1 runs, linked instances are removed from the instance view and
 * context entries with matching names are cleared. The deleteCancelled and deleteSucceeded flags
 * record the outcome for callers, and a CommandEvent with status 1 is fired at the end of every
 * path.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Delete from DB command class
 */
public class DeletePartFromDBCmd extends DefaultCommand {

    private ENOVTrace m_trace = ENOVTrace.getInstance("Product Editor Commands");

    /**
     * Cells to delete: set by setObjects on the Cut path, otherwise refilled from the model's
     * current selection during each start.
     */
    private CellTree[] selection = null;

    /**
     * True from setObjects until stop; it makes start keep the cells given by setObjects and makes
     * the first dialog list their names.
     */
    private boolean invokedFromCut = false;

    /**
     * Set true only when the first dialog is not answered Yes, which covers both No and closing
     * the dialog.
     */
    private boolean deleteCancelled = false;

    /**
     * Changes only with the result of delete1, so it stays true when the user cancels, declines
     * the linked-objects dialog, or the command aborts on a negative link count.
     */
    private boolean deleteSucceeded = true;

    public DeletePartFromDBCmd() {
        m_trace.println("DeletePartFromDBCmd::DeletePartFromDBCmd()");
    }

    public void start() {
        m_trace.println("DeletePartFromDBCmd::start()");
        // Both flags are reset here so that a value from an earlier start does not carry into this
        // one.
        deleteCancelled = false;
        deleteSucceeded = true;

        String title = VpmLanguage.VPMInstanceEditorRB
                .getString("DeletePartFromTree.DialogTitle");
        int answer = CATJOvalButtonPane.showConfirmDialog(super.myView, createMessageComponent(),
                title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // JOptionPane gives OK_OPTION and YES_OPTION the same value, 0, so this tests for a Yes
        // answer.
        if (answer == JOptionPane.OK_OPTION) {
            CommonSupport.showWaitingCursor();
            VpmApplicationCATlet theCATlet = (VpmApplicationCATlet) this.getMasterCATlet();
            // On the Cut path the cells from setObjects are kept; otherwise the current selection
            // is read now, after the dialog has closed.
            if (!invokedFromCut) {
                selection = theCATlet.getItemInstanceModel().getCurrentSelection();

            }
            // xNodes runs parallel to selection; the displayed cells of each node are looked up
            // one node at a time and flagged with setActionOn(true).
            XNode[] xNodes = new XNode[selection.length];
            for (int k = 0; k < selection.length; k++) {

                xNodes[k] = selection[k].getXNode();
                XNode[] nodeA = new XNode[1];
                nodeA[0] = xNodes[k];
                CellTree[] delm = super.myModel.getDisplayedCells(nodeA);
                // mark every displayed cell of this node
                for (int i = 0; i < delm.length; i++) {
                    delm[i].setActionOn(true);
                }
            }
            // do_it turns false as soon as any node has historical links. vect collects every
            // linked node across all selected nodes. vect2 is filled by getHistoricalLinkList and
            // later matched against UUID strings. error records a null link list.
            boolean do_it = true;
            boolean displayMessage = true;
            String linkedInstances = "";
            XNode[] linkedXNodes = null;
            Vector vect = new Vector();
            Vector vect2 = new Vector();
            boolean error = false;
            for (int j = 0; j < xNodes.length; j++) {
                // A positive count means linked objects are involved, zero passes silently, and a
                // negative count aborts the whole command at once.
                int linkCount = theCATlet.getItemInstanceModel().getHistoricalLinkCount(xNodes[j]);
                if (linkCount > 0) {
                    do_it = false;
                    displayMessage = true;
                    linkedXNodes = theCATlet.getItemInstanceModel().getHistoricalLinkList(
                            xNodes[j], true, vect2);
                    if (linkedXNodes != null) {
                        for (int i = 0; i < linkedXNodes.length; i++) {
                            vect.addElement(linkedXNodes[i]);
                        }
                        String[] name = getLinkedInstanceNames(linkedXNodes, vect2);
                        for (int i = 0; i < name.length; i++) {
                            // Names are joined one per line; for example, links named A and B add
                            // "A\nB\n" to the second dialog's text.
                            linkedInstances = linkedInstances.concat(name[i] + "\n");
                        }
                    } else {
                        error = true;
                    }
                } else if (linkCount < 0) {
                    // Abort path: the cursor is hidden and the end event is fired here because the
                    // return skips the shared tail, and the outcome flags keep their reset values.
                    WarningMessage warningMessage = new WarningMessage("This Command can not be executed", CommonSupport.getMainFrame());
                    CommonSupport.hideWaitingCursor();
                    int status = 1;
                    CommandEvent ce = new CommandEvent(this, this, status);
                    this.fireCommandEvent(ce);
                    return;
                }
            }

            // The collected linked nodes are flattened into one array, and the second dialog
            // appears only if every link list was read, so an error leaves do_it false.
            if (do_it == false) {
                linkedXNodes = new XNode[vect.size()];
                vect.copyInto(linkedXNodes);
                if (!error) {
                    String message;
                    message = VpmLanguage.VPMProductEditorRB.getString("additionalObjectsDel") + "\n" + linkedInstances + "\n"
                            + VpmLanguage.VPMProductEditorRB.getString("continueQsn");
                    int option = CATJOvalButtonPane.showConfirmDialog(super.myView, message,
                            title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (option == JOptionPane.OK_OPTION) {
                        do_it = true;
                    }
                }
                // When deletion is declined, each linked node whose UUID string is in vect2 gets a
                // lock transition, with gbostatus indexed in step with linkedXNodes. A
                // refpart_locked node is unlocked and then relocked as lock_refonly; any other
                // status gets unlock_part.
                if (!do_it) {
                    BOLockStatus[] gbostatus = theCATlet.getItemInstanceModel().getLockStatus(
                            linkedXNodes);
                    for (int i = 0; i < linkedXNodes.length; i++) {
                        if (vect2.contains(new String(linkedXNodes[i].getUUID()))) {
                            if (gbostatus[i].status.equals("refpart_locked")) {
                                theCATlet.getItemInstanceModel().applyLockTransition(
                                        linkedXNodes[i],
                                        "unlock_refpart");
                                // The two-node XNode is built from the first two path nodes, with
                                // Name and Type copied from the second, so lock_refonly targets
                                // that pair rather than the full path.
                                XNode xn = new XNode();
                                xn.Nodes = new Node[2];
                                xn.Nodes[0] = linkedXNodes[i].Nodes[0];
                                xn.Nodes[1] = linkedXNodes[i].Nodes[1];
                                xn.Name = linkedXNodes[i].Nodes[1].Name;
                                xn.Type = linkedXNodes[i].Nodes[1].Type;
                                theCATlet.getItemInstanceModel().applyLockTransition(
                                        xn,
                                        "lock_refonly");
                            } else {
                                theCATlet.getItemInstanceModel().applyLockTransition(
                                        linkedXNodes[i],
                                        "unlock_part");
                            }
                        }
                    }
                }
            }
            if (do_it) {
                super.myView.unselectSelection();
                deleteSucceeded = theCATlet.getItemInstanceModel().delete1(xNodes);
                if (deleteSucceeded) {
                    if (displayMessage) {
                        removeLinkedInstances(linkedXNodes);
                    }
                    // Entries in the array returned by getContextOn are set to null when their
                    // Name equals a deleted node's Name; names are compared, not UUIDs.
                    XNode[] cxn = theCATlet.getProductContextModel().getContextOn();
                    if (cxn != null) {
                        for (int k = 0; k < xNodes.length; k++) {
                            for (int i = 0; i < cxn.length; i++) {
                                if (cxn[i] != null && xNodes[k].Name.equals(cxn[i].Name)) {
                                    cxn[i] = null;
                                }
                            }

                        }
                    }
                    theCATlet.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB
                            .getString("instances.deleted.ok"));
                } else {
                    theCATlet.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB
                            .getString("instances.not.deleted"));

                }
            }
            // The cursor is hidden only on the Yes branch, matching the showWaitingCursor call
            // above.
            CommonSupport.hideWaitingCursor();
        } else {
            deleteCancelled = true;
        }

        // Status 1 is fired both after Yes and after a cancel; listeners tell them apart through
        // isDeleteCancelled and isDeleteSucceeded.
        int status = 1;
        CommandEvent ce = new CommandEvent(this, this, status);
        this.fireCommandEvent(ce);

    }

    /**
     * Returns one name per node, in the same order as xnodes.
     */
    private String[] getLinkedInstanceNames(XNode[] xnodes, Vector vector) {
        m_trace.println("DeletePartFromDBCmd::getLinkedInstanceNames(XNode[])");

        String[] theNames = new String[xnodes.length];
        for (int i = 0; i < xnodes.length; i++) {
            theNames[i] = xnodes[i].getName();
        }
        return theNames;
    }

    /**
     * Looks up the instanceClassView registered as a sub-view of the master CATlet and asks it to
     * drop the given nodes.
     */
    private void removeLinkedInstances(XNode[] linkedNodes) {
        m_trace.println("DeletePartFromDBCmd::removeLinkedInstances(XNode[])");
        VpmApplicationCATlet theCATlet = (VpmApplicationCATlet) this.getMasterCATlet();
        instanceClassView theView = (instanceClassView) theCATlet.getSubView(instanceClassView.class);
        theView.removeXNodeInstances(linkedNodes);
    }

    /**
     * Clears the Cut flag, so the next start without setObjects reads the model selection again.
     */
    public void stop() {
        m_trace.println("DeletePartFromDBCmd::stop()");
        invokedFromCut = false;
    }

    public void cleanup() {
        m_trace.println("DeletePartFromDBCmd::cleanup()");
    }

    public void suspend() {
        m_trace.println("DeletePartFromDBCmd::suspend()");
    }

    public void resume() {
        m_trace.println("DeletePartFromDBCmd::resume()");
    }

    /**
     * invoked when User presses the Cut button
     */

    public void setObjects(CellTree[] cells) {
        // Must be called before start on the Cut path: the cells are stored as given and also
        // supply the names shown in the first dialog.
        selection = cells;
        invokedFromCut = true;
    }

    /**
     * Builds the first dialog's body. On the Cut path it uses the CutAsDelete label plus one name
     * per cell; otherwise it uses the DeletePartFromTree.DialogItem label with a null names list.
     */
    private Object createMessageComponent() {

        String label = "";
        String[] namesList = null;

        // get the proper string
        if (invokedFromCut) {
            label = VpmLanguage.VPMInstanceEditorRB.getString("CutAsDelete");
            namesList = new String[selection.length];
            for (int i = 0; i < namesList.length; i++) {
                XNode theXNode = selection[i].getXNode();
                // The last path node supplies the display name; for example, a three-node path
                // shows Nodes[2].Name.
                namesList[i] = theXNode.Nodes[theXNode.Nodes.length - 1].Name;
            }
        } else {
            label = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogItem");
        }
        return VpmUtilities.createMessageComponent(label, namesList);
    }

    /**
     * Meaningful after start returns; true only when the first dialog was not answered Yes.
     */
    public boolean isDeleteCancelled() {
        return deleteCancelled;
    }

    /**
     * True after start unless delete1 returned false; see the field for the paths where it stays
     * true without any delete.
     */
    public boolean isDeleteSucceeded() {
        return deleteSucceeded;
    }

}
