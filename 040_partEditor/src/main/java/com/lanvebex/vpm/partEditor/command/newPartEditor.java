/*
 * Runs the creation of a new part through a dialog. initialize subscribes to the model's
 * part-created events and to tree node events. Each start builds a fresh UEPartDialog for
 * ENOVIA_VPMPartVersion, listens to its property changes and installs it as the CATlet's create
 * form. Closing the dialog or selecting a tree node deselects the command and cleans up, while
 * cancelling only restores the view and deselects. When the model reports a created part and
 * automatic capture is on, a PartVerCaptureObject is started for it.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartVerCaptureObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.UEPartDialog;
import com.lanvebex.vpm.partEditor.view.partPropertiesSubModel;

import java.beans.PropertyChangeEvent;

import javax.swing.tree.TreePath;

public class newPartEditor extends defaultCommandPartEditor implements PartCreatedEventListener, partTreeNodeEventListener {

    /**
     * Replaced on each start and read by cleanup, so start must run before cleanup.
     */
    protected UEPartDialog IDView = null;
    private boolean isOKButton = true;
    /**
     * Holds the node from the latest part-created event.
     */
    private XNode partcreatedxnode = null;

    public void initialize() {
        partEditorModel.partEditorTrace.println("newPartEditor::initialize()");
        super.initialize();
        super.partModel.addPartCreatedEventListener(this);
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }

    public void start() {
        // Restricts the create form to the part version type.
        String[] filt = { "ENOVIA_VPMPartVersion" };

        partEditorModel.partEditorTrace.println("newPartEditor::start()");
        super.start();

        // A new dialog is built on every start.
        IDView = new UEPartDialog((partPropertiesSubModel) super.partCATlet.getSubModel(partPropertiesSubModel.class));
        IDView.addPropertyChangeListener(this);
        IDView.createModePanel(null, filt, "CATVpmVDACreate");
        super.partCATlet.setCreateForm(IDView);
    }

    public void stop() {
        partEditorModel.partEditorTrace.println("newPartEditor::stop()");
        super.stop();
    }

    public void suspend() {
        partEditorModel.partEditorTrace.println("newPartEditor::suspend()");
        super.suspend();
    }

    public void resume() {
        partEditorModel.partEditorTrace.println("newPartEditor::resume()");
        super.resume();
    }

    public UEPartDialog getGUI() {
        return IDView;
    }

    public void propertyChange(PropertyChangeEvent prop) {
        partEditorModel.partEditorTrace.println("newPartEditor:  property change caught");
        // The parent handler sees every event first, including the ones this class then acts on.
        super.propertyChange(prop);
        TreePath temp;
        partTreeNode node = null;
        if (prop.getPropertyName().equals("closeUEDialog")) {
            partEditorModel.partEditorTrace.println("newPArtEditor :->  propertyChange::closeUEDialog");
            // Fires UNSELECTED before cleanup; cleanup then detaches this command from the
            // model and the dialog.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            cleanup();
        } else if (prop.getPropertyName().equals("cancelOperation")) {
            partEditorModel.partEditorTrace.println("newPartEditor.propertyChange()-::cancelOperation");
            // restore the view of the currently selected tree node
            temp = super.treeView.getTree().getLeadSelectionPath();
            // With no lead selection the view is left as it is. Either way the command is
            // deselected but stays registered, because cleanup is not called on this path.
            if (temp != null) {
                node = (partTreeNode) temp.getLastPathComponent();
                super.partView.setView(node);
            }
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void cleanup() {
        // Detaches from the model before super.cleanup and from the dialog after it.
        super.partModel.removePartCreatedEventListener(this);
        super.cleanup();
        IDView.removePropertyChangeListener(this);
    }

    public void partCreated(PartCreatedEvent partCreatedEvent) {
        partEditorModel.partEditorTrace.println("in newPArtEditor::partCreated", 5);
        partcreatedxnode = partCreatedEvent.getXNode();
        // Capture needs both the auto-capture property and a node from the event; the node is
        // stored on the CATlet before the capture object starts.
        if (super.partCATlet.getPropertiesAutoPartVerCapture() && partcreatedxnode != null) {
            partEditorModel.partEditorTrace.println("Invoking PartVerCaptureObject");
            PartVerCaptureObject myPVCO = new PartVerCaptureObject(super.partCATlet);
            super.partCATlet.setPartCreatedXnode(partcreatedxnode);
            myPVCO.start();
        }
    }

    public void partTreeNodeActionPerformed(partTreeNodeEvent ptne) {
        partEditorModel.partEditorTrace.println("in newparteditor::partTreeNodeActionPerformed", 5);
        partTreeNode ptn = null;
        switch (ptne.getType()) {
            // node action triggered: close the creation dialog
            case partTreeNodeEvent.NODE_SELECTED :
                ptn = ptne.getTreeNode();
                if (ptn != null) {
                    // Reuses the closeUEDialog path, so a tree selection fires UNSELECTED and
                    // cleans up just as closing the dialog does.
                    this.propertyChange(new PropertyChangeEvent(this, "closeUEDialog", "old", "new"));
                }
                break;

            default :
                break;
        }
    }


}
