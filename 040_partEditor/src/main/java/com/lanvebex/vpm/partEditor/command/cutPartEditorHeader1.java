/*
 * Header that starts disabled and sets itself disabled when propertyChange receives a selection,
 * lock-transition or unselection property. setMasterCATlet caches the master CATlet's model in
 * partModel for use by subclasses.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class cutPartEditorHeader1 extends CmdHeader implements PropertyChangeListener
{
	protected partEditorModel  partModel = null;
	
    public cutPartEditorHeader1(){
        super();
        // by default the header button must be disabled and set in enable
        // state when the java bean has been dropped on a catlet
        setEnabled(false);
        partEditorModel.partEditorTrace.println("copyPartEditorHeader::cutPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // Must follow super.setMasterCATlet so that getMasterCATlet already returns the new
        // CATlet.
        partModel = (partEditorModel)getMasterCATlet().getModel();
    }
    	
    public void cleanup(){
        super.cleanup();
    }
        
    public void propertyChange(PropertyChangeEvent evt) {
        partTreeNode  treeNode = null;

        // The new value is cast to partTreeNode, and either result of isLocked leaves the header
        // disabled.
        if (evt.getPropertyName().equals("setSelectedObject")){
           treeNode = (partTreeNode)evt.getNewValue();
           if (treeNode.isLocked()){
		setEnabled(false);
            }else{
		setEnabled(false);
            }
        }
        else if (evt.getPropertyName().equals("lockTransition")){
		setEnabled(false);
        }
        else if (evt.getPropertyName().equals("unSelecteObject")){
          // Disable the command.
          setEnabled(false);
        }
    }
}
