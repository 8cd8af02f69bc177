/*
 * Adapts the generic change-status command to the part editor. At initialize it captures the
 * tree's display node as the single object to act on. It hands that node's XNode to the base
 * command through getSelectedElements and getTitles. canChangeStatus allows a change only on a
 * locked node. When statusChanged returns an XNode, it replaces the tree node's user object and
 * the node is reselected. A null result only shows an info message.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class changeStatusPartEditor
    extends ChangeStatusCommand {
    
    /**
     * Set by getCurrentXNode during initialize. The other hooks dereference it, so they rely on
     * initialize having run first.
     */
    protected partTreeNode currentObject = null;
    protected XNode[] xNodes = null;
    /**
     * Read once from the query bundle when the command object is created.
     */
    private String strChStatMess =  VpmLanguage.VPMQueryRB.getString("changeStatus.InfoMessage");

    public void initialize() {
        super.initialize();
        ((partEditorCATlet)getMasterCATlet()).displayStatusBarMessage(" ");
        getCurrentXNode();
        partEditorModel.partEditorTrace.println("changeStatusPartEditor::initialize()");
    }

    /**
     * The target status is not consulted; only the lock state of the captured node decides.
     */
    protected boolean canChangeStatus(String targetStatus) {
        partEditorModel.partEditorTrace.println("changeStatusPartEditor::canChangeStatus()");
        
        boolean canChange = false;
        if(currentObject.isLocked()) {
            canChange = true;
        }
        return canChange;
    }

    protected XNode[] getSelectedElements() {
        partEditorModel.partEditorTrace.println("changeStatusPartEditor::getSelectedElements()");
        return xNodes;
    }

    protected String[] getTitles() {
        partEditorModel.partEditorTrace.println("changeStatusPartEditor::getTitles()");
        // A single title, matching the one-element array that getSelectedElements returns.
        String[] title = new String[1];
        title[0] = ((VpmCorbaNode)currentObject).getXNode().Name;
        return title;
    }

    private void getCurrentXNode() {
        partEditorModel.partEditorTrace.println("changeStatusPartEditor::getCurrentXNode()");
        xNodes = new XNode[1];        
        currentObject = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getDisplayNode();
        xNodes[0] = ((VpmCorbaNode)currentObject).getXNode();
    }

    protected void statusChanged(XNode xnode) {
        partEditorModel.partEditorTrace.println("changeStatusPartEditor::statusChanged()");
        if(xnode==null)
           ((partEditorCATlet)getMasterCATlet()).displayStatusBarMessage(strChStatMess);  
        else{
             ((DefaultMutableTreeNode)currentObject).setUserObject(xnode);
             ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().reselectNode(currentObject);
             ((partEditorCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMPartEditorRB.getString("ChangeStatusCommand.InfoMessage"));
       }
    }
}
