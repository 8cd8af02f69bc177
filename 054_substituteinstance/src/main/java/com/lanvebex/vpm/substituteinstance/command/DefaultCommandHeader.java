package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

/**
 * 
 * This class defines icon, description, label and availability for a tool bar
 * button (or menu entry) specific to the Substitute Instance editor
 * 
 * @see CmdHeader
 * @see SubstituteInstanceCATlet
 * @see SubstituteInstanceTreeNode
 * @see SubstituteInstanceEventListener
 *  
 */
public class DefaultCommandHeader extends CmdHeader implements SubstituteInstanceEventListener
{
    protected static Trace trace = Trace.getInstance("SubstituteInstance");

    /**
     * Condition to enable the tool bar button: The user must select one or more
     * node in the tree.
     * 
     * <BR>
     * 
     * @return <code> boolean </code> The enablement flag
     */
    protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] selection)
    {
        // The button is enabled only for a non-empty selection with no null entry and no root
        // node.
        if ((selection == null) || (selection.length == 0)) return (false);

        boolean isEnabled = true;
        for (int i = 0; i < selection.length; i++)
        {
            SubstituteInstanceTreeNode treeNode = selection[i];
            if ((treeNode == null)
                || ((treeNode != null) && treeNode.isRoot()))
            {
                isEnabled = false;
                break;
            }
        }

        return (isEnabled);
    }

    /**
     * Sets the master CATlet, registers this header as a listener of its
     * model and updates the enablement from the current selection
     * 
     * <BR>
     * 
     * @param catlet
     *            <code> catlet </code>the master CATlet
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        // Registration here is undone in cleanup(), which reaches the model through the same
        // master CATlet.
        super.setMasterCATlet(catlet);

        (
                (SubstituteInstanceCATlet) getMasterCATlet())
                .getSubstituteInstanceModel().addSubstituteInstanceEventListener(
                        this);

        // The initial state comes from the current selection, because no selection event may
        // arrive until the user selects again.
        boolean enabledFlag = getEnabledFlag((
            (SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel().getSelectedNodes());
        setEnabled(enabledFlag);
    }

    /**
     * This CATlet is being closed
     * 
     * <BR>
     */
    public void cleanup()
    {
        (
                (SubstituteInstanceCATlet) getMasterCATlet())
                .getSubstituteInstanceModel().removeSubstituteInstanceEventListener(
                        this);
        // The listener is removed first, through the CATlet it was registered on in
        // setMasterCATlet.
        super.cleanup();
    }

    public void substituteInstanceActionPerformed(SubstituteInstanceEvent e)
    {
        // Any event other than type 3 disables the button until the next selection event. This
        // includes the type 5 event fired after a cut or delete.
        boolean enabledFlag = false;
        // only a selection event can enable the button
        if (e.getType() == 3)
        {
            enabledFlag = getEnabledFlag(e.getChildNodes());
        }
        
        setEnabled(enabledFlag);
    }

}
