/*
 * Enables or disables the configured cut command header from part tree events, registering with
 * the tree sub-model of its master CATlet and unregistering on cleanup. On a refresh it walks the
 * current selection. A node not of type ENOVIA_VPMAssemblyRelation disables the header and stops
 * the walk. Each assembly relation sets the enabled state from checks on itself and its parent, so
 * the last node checked decides the outcome. An unselect event marks the header invalid.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.product.command.util.CmdUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class ConfiguredCutHeader extends CmdHeader
                                 implements partTreeNodeEventListener

{
    public ConfiguredCutHeader()
    {
        super();
        // The header stays disabled until a refresh event finds a suitable selection.
        this.setEnabled(false);
        partEditorModel.partEditorTrace.println("ConfiguredCutHeader::ConfiguredCutHeader()");
    }

    public void setMasterCATlet(ICATlet catlet)
    {
        // The listener is added after the superclass call because it reaches the tree sub-model
        // through getMasterCATlet().
        super.setMasterCATlet(catlet);
        partEditorModel.partEditorTrace.println("ConfiguredCutHeader::setMasterCATlet()");
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }


    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("ConfiguredCutHeader::cleanup()");
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }

    public void partTreeNodeActionPerformed(partTreeNodeEvent pTnTEvent)
    {
        partEditorModel.partEditorTrace.println("in ConfiguredCutHeader::partTreeNodeActionPerformed",5);
        partTreeNode pNode = null,pTempNode=null;
        boolean goodCV = false;
        boolean b_inFinalState = false;
        boolean b_isLocked = false;
        boolean isARLocked = false;
        boolean isControlledByEV5 = false;
         switch (pTnTEvent.getType())
        {
           case partTreeNodeEvent.NODE_UNSELECTED:
                this.setValid(false);
                break;

           case partTreeNodeEvent.NODE_REFRESHED:
                pNode = pTnTEvent.getTreeNode();
                pTempNode=pNode;
    			// The check covers every selected node, not only the one carried by the event.
    			partTreeNode[] objects = ( (partEditorCATlet) getMasterCATlet() ).getTreeSubModel().getSelectedNodes();
	    		for (int i=0;i<objects.length;i++)
		    	{
				    pTempNode = objects[i];
				if (pTempNode !=null)
				{
					if  (! pTempNode.getType().equals("ENOVIA_VPMAssemblyRelation") )
					{
						// This break leaves only the for loop; later nodes are not checked and the
						// header stays disabled.
						this.setEnabled(false);
			    	    break;
					}
                	// Flags are reset per node so one node's parent does not carry over; with a
                	// null parent they stay false and the header is disabled.
                	goodCV = false;
                	b_inFinalState = false;
                	b_isLocked = false;
                	isControlledByEV5 = false;
                	partTreeNode parent = (partTreeNode)(((DefaultMutableTreeNode)pTempNode).getParent());
                	if (parent!= null)
                	{
                        // The flags are reset for each node, so a node whose parent is null
                        // disables the header.
                        if(parent.getCV() != null)
                            goodCV = true;
		    		    // The parent must have a CV, pass the insert command check, be locked and
		    		    // be possibly controlled by EV5, and the relation itself must be locked;
		    		    // the trace labels the insert check "not in final state".
		    		    b_inFinalState = new CommandManager("insert").isValidCommand(((VpmCorbaNode)parent).getXNode());
                        b_isLocked = parent.isLocked();
                        isControlledByEV5 = CmdUtilities.maybeControlledByEV5( ((VpmCorbaNode)parent).getXNode());
                    }
                		isARLocked = pTempNode.isLocked();
                	partEditorModel.partEditorTrace.println("parent is not in final state?   " + b_inFinalState);
                	partEditorModel.partEditorTrace.println("parent is configured?   " + goodCV);
                	partEditorModel.partEditorTrace.println("parent is locked?   " + b_isLocked);
                	partEditorModel.partEditorTrace.println("AR is locked?   " + isARLocked);
                    partEditorModel.partEditorTrace.println("isControlledByEV5? " + isControlledByEV5);
                	// With two selected relations where the first passes and the second's parent
                	// is unlocked, the second call disables the header; in reverse order it ends
                	// enabled. Only the enabled state changes here, not validity.
                	if ( goodCV && b_isLocked && b_inFinalState && isARLocked && isControlledByEV5)
                    {
               		       this.setEnabled(true);
                    }
                	else
                    {
                         this.setEnabled(false);
                    }
			      }
                }
                break;

           default:
                break;
        }
    }
}
