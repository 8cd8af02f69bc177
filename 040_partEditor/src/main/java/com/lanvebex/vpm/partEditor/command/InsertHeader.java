/*
 * Keeps the insert command's header enabled and valid in step with selection events from the part
 * editor's tree sub-model. It starts disabled and subscribes in setMasterCATlet once the master
 * catlet is set. cleanup unsubscribes after the superclass cleanup has run.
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

public class InsertHeader extends CmdHeader implements partTreeNodeEventListener 
{

    public InsertHeader()
    {
    	super();

        setEnabled(false);
        partEditorModel.partEditorTrace.println("InsertHeader::copyPartEditorHeader()");
    }//InsertHeader

    public void setMasterCATlet(ICATlet icatlet)
    {
        partEditorModel.partEditorTrace.println("InsertHeader::setMasterCATlet()");
        super.setMasterCATlet(icatlet);
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }//setMasterCatlet

    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("InsertHeader::cleanup()");
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }//cleanup

    public void partTreeNodeActionPerformed(partTreeNodeEvent partTreeNodeEvent)
    {
        partEditorModel.partEditorTrace.println("in InsertHeader::partTreeNodeActionPerformed", 5);
        partTreeNode pNode = partTreeNodeEvent.getTreeNode();

        switch (partTreeNodeEvent.getType())
        {
            // Event type 40: anything other than exactly one selected node, or an event without a
            // tree node, invalidates the header. Otherwise enablement follows CommandManager's
            // "insert" check on the node's XNode. The header is then invalidated if the node is
            // not locked or fails elemPartCheck; validity is never set to true here.
            case 40:
            {
                partTreeNode pNodes[] = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes();
                if ((pNodes.length != 1) || (pNode == null))
                {
                    setValid(false);
                }
                else
                {
                    CommandManager cManager = new CommandManager("insert");
                    boolean bCheck = cManager.isValidCommand(((VpmCorbaNode)pNode).getXNode());
                    if (bCheck) 
                    {
                    	setEnabled(true);
                    }
                    else 
                    {
                    	setEnabled(false);
                    }
                    
                    bCheck = CmdUtilities.elemPartCheck(((VpmCorbaNode)pNode).getXNode());

                    // Example: a locked node that passes both checks ends up enabled and keeps
                    // whatever validity it already had.
                    if (pNode.isLocked() == false || !bCheck) 
                    {
                    	setValid(false);
                    }
                }
            }
            break;
            // Event type 20 always invalidates the header; other event types change nothing.
            case 20:
                setValid(false);
            break;
        }//switch
    }//partTreeNodeActionPerformed

}//InsertHeader
