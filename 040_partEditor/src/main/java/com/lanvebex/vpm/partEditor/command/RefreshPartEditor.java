/*
 * Reloads the part editor's top-level tree nodes through a modal dialog, and can first save the
 * session and flush its cache. start() captures the catlet layout, builds the dialog with two
 * radio choices and shows it, with OK and Cancel wired back to actionPerformed. On OK with the
 * save option, commitAndFlushCache must succeed before refreshObjects re-reads each child of the
 * tree root from the model. Nodes that are missing are reported deleted, and lock and CV data are
 * updated on the rest. On either button the listeners are detached, the dialog is disposed,
 * statusMessage goes to the status bar and an UNSELECTED command event ends the command.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * RefreshPartEditor handles the Part Editors refresh operations
 */
public class RefreshPartEditor extends defaultCommandPartEditor implements ActionListener {
    /**
     * Created anew by each start() and disposed by actionPerformed on either button.
     */
    private OKCancelCommandDialog refDlg = null;

    /**
     * Filled with the tree submodel's selected nodes when OK succeeds; refreshObjects points any
     * entry whose XNode Name matches a root-level node at that node.
     */
    private partTreeNode[] currentObjects = null;

    /**
     * Default choice: refresh without saving, so commitStatus stays true.
     */
    CATJRadioButton cacheOpt;

    /**
     * When selected, OK saves the session and flushes the cache before refreshing.
     */
    CATJRadioButton saveOpt;

    ButtonGroup btnGroup;

    /**
     * Posted to the status bar at the end of actionPerformed; the OK and Cancel branches each set
     * it last, overriding any text commitAndFlushCache stored.
     */
    String statusMessage = "";
    /**
     * Taken in start() before anything changes and handed back to setLayoutInfo after the refresh,
     * so the view arrangement survives it.
     */
    private Vector viewLayout;

    public RefreshPartEditor() {
        super();
        partEditorModel.partEditorTrace.println("RefreshPartEditor::constructor", 5);
    }

    /*
     * Initialize 
     */
    public void initialize() {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::initialize()", 5);
        super.initialize();
    }

    public void start() {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::start()", 5);
        // Must be captured before the dialog opens, because the refresh runs while show() is
        // blocked.
        viewLayout = super.partCATlet.getLayoutInfo();
        refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMPartEditorRB
                .getString("refreshDlgTitle"));
        refDlg.OKButton.addActionListener(this);
        refDlg.cancelButton.addActionListener(this);
        refDlg.getContentPane().add(createPanel(), BorderLayout.CENTER);
        refDlg.OKButton.setFocusPainted(true);
        refDlg.OKButton.setBorderPainted(true);
        refDlg.linkToComponent(super.partCATlet);
        refDlg.setSize(200, 100);
        refDlg.centerDialog();
        // The dialog is modal, so show() returns only once actionPerformed has disposed it; the
        // listeners must be attached before this point.
        refDlg.setModal(true);
        refDlg.show();
    }

    /*
     * called when the current command is stopped.
     */
    public void stop() {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::stop()");
    }
    /**
     * The command is always valid.  It can be activated at any time, content will be determined by selection.
     */
    public boolean isValid() {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::isValid()");
        return true;
    }

    /**
     * override to do nothing! listeners are removed in actionPerformed()
     */
    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * <code>actionPerformed</code> Performs the appropriate action when a user input event occurs.
     * 
     * @param aEvent    an <code>ActionEvent</code> to process
     */
    public void actionPerformed(ActionEvent aEvent) {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::actionPerformed()");

        // Both branches detach the listeners and dispose the dialog; the status message and
        // UNSELECTED event below run for either button.
        if (aEvent.getSource() == refDlg.OKButton) {
            partEditorModel.partEditorTrace.println("RefreshPartEditor:actionPerformed() - OK Button");

            boolean commitStatus = true;
            // Only the save option triggers a commit; the default cache option goes straight to
            // the refresh with commitStatus still true.
            if (saveOpt.isSelected()) {
                partEditorModel.partEditorTrace.println("database refresh selected");
                commitStatus = commitAndFlushCache();
            }

            if (commitStatus) {
                //default or database refresh selected and it succeeded.
                currentObjects = super.partCATlet.getTreeSubModel().getSelectedNodes();

                JTree tree = super.treeView.getTree();
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                Object rootNode = model.getRoot();
                // Only the direct children of the root are reloaded; deeper nodes are collapsed
                // away inside refreshObjects rather than refreshed one by one. A root with 3
                // children gives a 3-element array.
                int numChild = model.getChildCount(rootNode);

                partTreeNode[] rootNodeArray = new partTreeNode[numChild];
                for (int i = 0; i < numChild; i++) {
                    // Each child of the root must be a partTreeNode, otherwise this cast throws
                    // ClassCastException.
                    rootNodeArray[i] = (partTreeNode) model.getChild(rootNode, i);
                }

                refreshObjects(rootNodeArray);

                // Restores the layout captured in start(), since refreshObjects collapses nodes.
                super.partCATlet.setLayoutInfo(viewLayout);

                tree.repaint();

                statusMessage = VpmLanguage.VPMPartEditorRB.getString("RefreshSuccess");
                //Now reselect the current node
                if (super.partCATlet.getTreeSubModel().getDisplayNode() != null)
                    super.partCATlet.getTreeSubModel().reselectNode(
                            super.partCATlet.getTreeSubModel().getDisplayNode());
                else
                    partEditorModel.partEditorTrace
                            .println("refreshPartEditor:  Reselect of current node not done - possibly no node is currently selected.");

            } else {
                // Commit or flush failed: nothing is refreshed and the tree is left as it was.
                CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
                statusMessage = VpmLanguage.VPMPartEditorRB.getString("RefreshFailed");
            }

            // Listeners are removed here rather than in cleanup(), so a later start() on the same
            // command does not stack handlers on an old dialog.
            refDlg.OKButton.removeActionListener(this);
            refDlg.cancelButton.removeActionListener(this);
            refDlg.dispose();

        } else if (aEvent.getSource() == refDlg.cancelButton) {
            partEditorModel.partEditorTrace.println("RefreshPartEditor:actionPerformed() - Cancel Button");

            refDlg.OKButton.removeActionListener(this);
            refDlg.cancelButton.removeActionListener(this);
            refDlg.dispose();
            statusMessage = VpmLanguage.VPMPartEditorRB.getString("RefreshCancel");

        }
        getMasterCATlet().displayStatusBarMessage(statusMessage);
        // Ends the command whichever button was pressed.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    }

    /**
     * @return false if the commit or the cache flush failed
     */
    private boolean commitAndFlushCache() {
        //save and/or flush the contents of the session cache.
        partEditorModel.partEditorTrace.println("RefreshPartEditor::commitAndFlushCache()", 5);
        // The save runs first; the cache is flushed only if the save succeeded.
        boolean saveSuccessfulFlag = ENOVGenericSession.saveSession();

        if (saveSuccessfulFlag) {
            statusMessage = VpmLanguage.VPMPartEditorRB.getString("SaveListCommand.InfoMessage");
            // Reaching the return at the end with true requires both the save and the flush to
            // succeed; a flush returning false or throwing gives false.
            try {
                // A flush that returns false or throws fails the whole operation.
                if (!ENOVGenericSession.flushCache())
                    return false;
            } catch (Exception exc) {
                exc.printStackTrace();
                return false;
            }
        } else {
            // No flush is attempted after a failed save; the method returns false.
            System.out.println("ERROR :    Database Commit FAILED!!!");
            statusMessage = VpmLanguage.VPMPartEditorRB.getString("SaveListCommand.ErrorMessage");
        }
        return saveSuccessfulFlag;

    }

    /**
     * @param rootNodeArray the root nodes of the tree to refresh
     */
    private void refreshObjects(partTreeNode[] rootNodeArray) {
        // count and found carry the match from the inner selection search to the update step
        // further down the same iteration.
        int count = 0;
        partTreeNode currentSelectedNode = null;
        boolean found = false;

        for (int i = 0; i < rootNodeArray.length; i++) {

            partTreeNode currentNode = rootNodeArray[i];

            if (partEditorModel.partEditorTrace.getActive())
                VpmUtilities.dumpXNode(currentNode.getXNode());

            // found is set back to false after each mismatch and the loop breaks on the first
            // match, so found is true only if some selected node shares this node's Name, and
            // count is that node's index. For example, with selections [A, B] and a root node
            // named B, count ends as 1.
            if (currentObjects != null) {
                for (int k = 0; k < currentObjects.length; k++) {
                    // Matching is by XNode Name only, so when two selected nodes share a Name the
                    // first one wins.
                    if (currentNode.getXNode().Name.equals(currentObjects[k].getXNode().Name)) {
                        count = k;
                        found = true;
                        break;
                    }
                    found = false;
                }
            }

            // The object is reloaded by the UUID of the last entry in target.Nodes; an XNode with
            // an empty Nodes array would throw ArrayIndexOutOfBoundsException here.
            XNode target = currentNode.getXNode();
            // Get the object specified as the XNode parameter from ENOVIA
            XNode xNode = super.partModel.getXNode(target.Nodes[target.Nodes.length - 1].UUID,
                    "read");

            // if the refresh returns null, the object may have been deleted.
            if (xNode == null) {
                partEditorModel.partEditorTrace.println("RefreshPartEditor-deleted node::" + currentNode);
                // Deletion is handed to the tree submodel as an "OBJECT DELETED" property change
                // whose new value is the node; none of the updates below are applied to it.
                PropertyChangeEvent evt = new PropertyChangeEvent(this, "OBJECT DELETED", null, currentNode);
                super.partCATlet.getTreeSubModel().propertyChange(evt);

            } else {

                if (partEditorModel.partEditorTrace.getActive()) {
                    System.out.println("The refreshed object is:   ");
                    VpmUtilities.dumpXNode(xNode);
                }

                // Set the user object with the new XNode

                ((DefaultMutableTreeNode) currentNode).setUserObject(xNode);

                //Collapse the node.  A subsequent expand operation will show the new completed children.
                super.partCATlet.getTreeSubModel().doCollapse(currentNode);

                //Set the lock information.
                System.out.println("Setting Lock info for " + currentNode.getXNode().Name);
                // Lock state is refreshed only for part versions and assembly relations.
                if (currentNode.getType().equals("ENOVIA_VPMPartVersion")
                        || currentNode.getType().equals("ENOVIA_VPMAssemblyRelation"))
                    currentNode.setLockInfo(super.partModel.getLockState(currentNode.getXNode()));

                //Set the CV for the refreshed object.
                if (currentNode.getType().equals("ENOVIA_VPMPartVersion")
                        && super.partModel.isPartConfigured(currentNode)) {
                    // CV is set only for part versions the model reports as configured.
                    currentNode.setCV(super.partModel.getCVForPart(currentNode));
                }

                if (found == true)
                    currentObjects[count] = currentNode;

                // Reset so the next root node starts its search unmatched.
                found = false;
            } //else

        } //for 

        // Runs once, after all root nodes have been processed.
        super.partCATlet.sessionRefresh();
        super.partCATlet.changeIdentification();

    }

    private CATJPanel createPanel() {
        partEditorModel.partEditorTrace.println("RefreshPartEditor::createPanel()", 5);

        CATJPanel panel = new CATJPanel();

        CATJLabel infoMsgLabel = new CATJLabel(VpmLanguage.VPMPartEditorRB.getString("refreshInfoMsg"));
        btnGroup = new ButtonGroup();

        // The two buttons share btnGroup, so selecting one clears the other; cacheOpt starts
        // selected.
        cacheOpt = new CATJRadioButton(VpmLanguage.VPMPartEditorRB.getString("refreshMsg1"), true);
        btnGroup.add(cacheOpt);

        saveOpt = new CATJRadioButton(VpmLanguage.VPMPartEditorRB.getString("refreshMsg2"), false);
        btnGroup.add(saveOpt);

        cacheOpt.setSelected(true);

        JLabel warningLabel = new CATJLabel(VpmLanguage.VPMPartEditorRB.getString("refreshWarnMsg"));

        // And set the layout for that panel
        GridBagLayout gridbagLayout = new GridBagLayout();
        panel.setLayout(gridbagLayout);

        JPanel infoMsgPanel = new CATJPanel();
        infoMsgPanel.setLayout(new FlowLayout());
        infoMsgPanel.add(infoMsgLabel);

        // Proceed with adding components to the panel
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for all four components; only gridy changes, which
        // stacks the info message, cache option, save option and warning in a single left-aligned
        // column with 4-pixel insets.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        gridbagLayout.setConstraints(infoMsgPanel, c);
        panel.add(infoMsgPanel);

        c.gridy = 1;
        gridbagLayout.setConstraints(cacheOpt, c);
        panel.add(cacheOpt);

        c.gridy = 2;
        gridbagLayout.setConstraints(saveOpt, c);
        panel.add(saveOpt);

        c.gridy = 3;
        gridbagLayout.setConstraints(warningLabel, c);
        panel.add(warningLabel);

        // Preferred size of the content; the dialog itself was sized to 200x100 in start().
        panel.setPreferredSize(new Dimension(500, 150));
        panel.revalidate();
        panel.repaint();

        return panel;
    }

}
