package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

public class ConfigurePartCmdHeader extends CmdHeader
                                 implements partTreeNodeEventListener

{

    public ConfigurePartCmdHeader()
    {
        super();
        // The header stays disabled until a tree node event reports a suitable node.
        this.setEnabled(false);
        partEditorModel.partEditorTrace.println("ConfiguredPartCmdHeader::copyPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet catlet)
    {
        partEditorModel.partEditorTrace.println("ConfiguredPartCmdHeader::setMasterCATlet()");
        // The listener is registered after the master is set, because it is looked up through
        // getMasterCATlet().
        super.setMasterCATlet(catlet);
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }


    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("ConfiguredPartCmdHeader::cleanup()");
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }

    /**
     * Event 20 invalidates the header. Event 40 validates and enables it only for a node locked by
     * the current user that has no CV yet. A node that is not locked, or is locked by someone else,
     * invalidates it.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent pTnTEvent)
    {
        partEditorModel.partEditorTrace.println("in ConfigurePartCmdHeader::partTreeNodeActionPerformed",5);
        partTreeNode pNode = null;
         switch (pTnTEvent.getType())
        {
           case partTreeNodeEvent.NODE_UNSELECTED:
                this.setValid(false);
                break;

           case partTreeNodeEvent.NODE_REFRESHED:
                pNode = pTnTEvent.getTreeNode();
                if (pNode !=null)
                {
                    if(pNode.isLocked() && !pNode.isLockedbyother())
                    {
                        // A node that already has a CV is configured, so the header is not valid
                        // for it.
                        this.setValid(pNode.getCV() == null);
                        if ( pNode.getCV() == null ) {
                            this.setEnabled(true);
                        }
                    }
                    else
                    {
                        this.setValid(false);
                    }
                }
                break;

           default:
                break;
        }
    }
}
