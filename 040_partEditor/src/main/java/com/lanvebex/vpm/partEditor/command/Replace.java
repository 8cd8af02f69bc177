/*
 * Replaces the editor's displayed node with a part the user picks in a search panel. start()
 * records the display node as pNode and builds an InsertPanel limited to ENOVIA_VPMPartMaster with
 * its create tab disabled. It shows that panel in the part view and listens to tree selection.
 * Picks arrive through propertyChange "getResult": a result with an empty UUID is first looked up
 * by its V_ID through VDO_CheckExistence and reloaded, then the model's replaceAR swaps it in. The
 * command ends with an UNSELECTED event and cleanup() after a successful replace from the add
 * button, when the dialog closes, or on any tree selection change.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 *  Replace Command replaces the displayed node with the result of the user's search
 */
public class Replace extends defaultCommandPartEditor implements PropertyChangeListener, TreeSelectionListener {

    private XNode[] seq = null;

    protected InsertDefaultPanel _insertSearchPanel = null;

    /**
     * Set in start() and read by InsertPanel.start(), so it must be assigned before
     * initInsertPanel runs.
     */
    partTreeNode pNode = null;

    public void start() {
        super.start();
        // Must come before initInsertPanel, whose panel start() casts and reads pNode.
        pNode = super.partCATlet.getTreeSubModel().getDisplayNode();

        initInsertPanel();
        super.partView.setInsertView(_insertSearchPanel);
        System.out.println("\n==========Replace start");

        // Any later selection change in the tree ends the command through valueChanged; cleanup()
        // removes this listener.
        super.partCATlet.getTreeView().getTree().addTreeSelectionListener(this);
    }

    public void stop() {
        super.stop();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("getResult")) {
            partEditorModel.partEditorTrace.println("Replace::propertyChange() :-> getResult");
            XNode target = (XNode) evt.getNewValue();
            if (target == null)
                return;

            // A result whose first node has an empty UUID is resolved through its V_ID before the
            // replace.
            if (target.Nodes[0].UUID.length == 0) {
                VpmUtilities.dumpXNode(target);
                String V_id = VpmUtilities.getAttributeValue("V_ID", target.Nodes[0]);
                XNode xResult = null;
                try {
                    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_CheckExistence");
                    command.setParameter("lateType", "ENOVIA_VPMPartVersion");
                    command.setParameter("id", V_id);
                    command.setParameter("version", "");
                    command.setParameter("mode", 1);
                    // If execute fails, the messages are shown in an error dialog; on that path or
                    // on an exception, xResult stays null and target is used unchanged.
                    boolean okFlag = command.execute();

                    if (okFlag) {
                        int exists = command.getIntResult("exists");
                        // Only an exists result of 1 yields a node to reload; any other value
                        // keeps the original target.
                        if (exists == 1) {
                            XNode result = command.getXNodeResult("xnode");
                            xResult = result;
                        }
                    } else {
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (xResult != null) {
                    VpmUtilities.dumpXNode(xResult);
                    target = super.partModel.getXNode(xResult.Nodes[0].UUID, "");
                }

                // The command stays active after a replace unless it succeeded and the event's old
                // value is "addButtonClicked"; the old value must be a String or the cast throws.
                if (super.partModel.replaceAR(this.pNode, new partTreeNode(target)) == true
                        && evt.getOldValue() != null && ((String) evt.getOldValue()).equals("addButtonClicked")) {
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                    cleanup();
                }

            } else {
                if (super.partModel.replaceAR(this.pNode, new partTreeNode(target)) == true) {
                    if (evt.getOldValue() != null && ((String) evt.getOldValue()).equals("addButtonClicked")) {
                        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                        cleanup();
                    }
                }
            }

        } else if (evt.getPropertyName().equals("closeUEDialog")) {
            partEditorModel.partEditorTrace.println("Replace :->  propertyChange::closeUEDialog");
            //we need to update Properties View
            partTreeNode displaying = super.partCATlet.getTreeSubModel().getDisplayNode();

            // Resyncs the properties view with the current display node before the command ends.
            super.partCATlet.getPropertiesSubModel().setDisplayNode(displaying);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            cleanup();
        }

    }

    public void cleanup() {
        partEditorModel.partEditorTrace.println("cleanup");
        super.cleanup();
        // The panel is null once cleanup has already run, so a second call skips the listener
        // removal.
        if (_insertSearchPanel != null)
            _insertSearchPanel.removePropertyChangeListener(this);
        seq = null;
        _insertSearchPanel = null;

        super.partCATlet.getTreeView().getTree().removeTreeSelectionListener(this);
        // Leaves the properties view showing the tree's current display node.
        super.partCATlet.getPropertiesSubModel().setDisplayNode(super.partCATlet.getTreeSubModel().getDisplayNode());

    }

    public void resume() {
        partEditorModel.partEditorTrace.println("Replace::resume()");
        super.resume();
    }

    public void suspend() {
        partEditorModel.partEditorTrace.println("Replace::suspend()");
        super.suspend();
    }

    /**
     * initialize the insert panel
     *
     */
    protected void initInsertPanel() {
        partEditorModel.partEditorTrace.println("Replace:  initInsertPanel");
        _insertSearchPanel = new InsertPanel(this, super.partCATlet.getMarkerServer(), ((JCATlet) super.partCATlet)
                .getClientID(), ((JCATlet) super.partCATlet).getServerHost());
        _insertSearchPanel.addPropertyChangeListener(this);

        Vector c = new Vector();
        // Restricts the search to the single type ENOVIA_VPMPartMaster.
        c.insertElementAt("ENOVIA_VPMPartMaster", 0);
        _insertSearchPanel.addInsertType("ENOVIA_VPMPartMaster", c);
        _insertSearchPanel.start();
    }

    /**
     * Search panel that opens directly on the tab for choosing an existing object, built in
     * replace mode around the owner's pNode.
     */
    private static class InsertPanel extends InsertDefaultPanel {
        private final Replace owner;

        public InsertPanel(Replace owner, String serverName, String clientID, String serverHost) {
            super(serverName, clientID, serverHost);
            this.owner = owner;
        }

        public void start() {
            super.InsertPanelTrace.println("start()");
            String[] createdType = _existUEPanel.getCreateType();

            // Needs owner.pNode set and a VpmCorbaNode; a null display node throws
            // NullPointerException here.
            XNode target = ((VpmCorbaNode) owner.pNode).getXNode();
            ((UEDialogPanel) _existUEPanel).createModePanel(target, createdType, "CATVpmVDAReplaceReference");
            // Disables the create tab and selects the existing-object tab, so only existing parts
            // can be chosen.
            _panels.setEnabledAt(_panels.indexOfComponent(_createUEPanel), false);
            _panels.setSelectedComponent(_existUEPanel);
        }
    }

    
    public void valueChanged(TreeSelectionEvent tse) {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        cleanup();
    }
}
