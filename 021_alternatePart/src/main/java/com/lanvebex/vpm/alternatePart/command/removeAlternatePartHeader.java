package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEvent;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEventListener;
import com.lanvebex.vpm.alternatePart.catlet.view.AlternatePartView;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * <b> removeAlternatePartHeader .. allows to remove alternate parts from the root part in the AlternatePart View.</b>
 * <p>
 * <b>Role:</b> Manages event from the AlternatePart View to activate or deactivate 
 * 	the commands in the AlternatePart View.
*/

public class removeAlternatePartHeader extends CmdHeader  implements AlternatePartEventListener
{
	/** Current AlternatePartView object of the catlet.*/
    private AlternatePartView alternatePartView = null;

	protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");
    /**
     * Constructor. The command is disabled until a part is selected.
     */
    public removeAlternatePartHeader()
    {
		/* at the beginning, no part is selected, so parts cannot be removed	*/
		setEnabled(false);
        AltPartTrace.println("removeAlternatePartHeader() constructor");

    }

    /**
     * setMasterCATlet()
     */
    public void setMasterCATlet(ICATlet master)
    {
        super.setMasterCATlet(master);
        AltPartTrace.println("removeAlternatePartHeader::setMasterCATlet()");
        // The master must be an AlternatePartCATlet. The listener added here is removed in
        // cleanup().
        alternatePartView =  ((AlternatePartCATlet)getMasterCATlet()).getAlternatePartView();

        // Listen the AlternatePartCATlet view to detect part selections
        alternatePartView.addAlternatePartListener(this);
    }

    /**
     * alternatePartPerformed
     * Enables the command when a part other than the root is selected
     * 	and the root part is locked, but not by another user.
     *      
     * @param event is an AlternatePartEvent object.
     */
    public void alternatePartPerformed(AlternatePartEvent event)
    {
    	AltPartTrace.println("alternatePartPerformed");
    	partTreeNode[] selectedParts = null;
    	
    	// Only events of type 2, traced as PART_SELECTED, change the enabled state; other events
    	// leave it as it was.
    	if(event.getType()== 2) 		
    	{
       		AltPartTrace.println("PART_SELECTED");
			partTreeNode root = (partTreeNode)alternatePartView.getTree().getModel().getRoot();

			// With no root in the tree, the enabled state is left unchanged.
			if (root==null)
			{
				System.out.println("The root is null");
				return;
			}

    		selectedParts = event.getOrigin();

			// Only the first selected node decides the state; other selected nodes are ignored.
			if (selectedParts == null || selectedParts[0]==null)
					 return;

			// This is the reverse of the paste header: enabled only when the first selected node
			// is not named like the root. The root must also be locked, but not by another user.
			// Selecting the root itself disables removal.
			if((!((VpmCorbaNode)selectedParts[0]).getXNode().Name.equals(((VpmCorbaNode)root).getXNode().Name)) && root.isLocked() && (!root.isLockedbyother()) )
			{
						this.setEnabled(true);

			}
			else
			{
				this.setEnabled(false);
			}
    	}
    }


	public void cleanup()
    {
        super.cleanup();

        // Pairs with the registration in setMasterCATlet() so the view no longer calls this
        // header.
        alternatePartView.removeAlternatePartListener(this);

    }



}
