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
 * <b> pasteAlternatePartHeader .. allows to Paste a part in the Alternate View to make an alternate part out of it.</b>
 * <p>
 * <b>Role:</b> Manages event from the AlternatePart View to activate or deactivate.
 * <p>
 * This command is enabled only if the selected part is the root part
 * and the root part is locked, but not by another user.
 */

public class pasteAlternatePartHeader extends CmdHeader implements AlternatePartEventListener {
    /** Current AlternatePartView object of the catlet.*/
    private AlternatePartView alternatePartView = null;

    protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");

    /**   
     * pasteAlternatePartHeader - Constructor
     */
    public pasteAlternatePartHeader() {
        /* at the beginning, the part is not selected, so part actions are not enabled    	*/
    	setEnabled(false);
        AltPartTrace.println("pasteAlternatePartHeader() constructor");

    }

    /**
     * setMasterCATlet() : Initializes references on CATlet objects.
     * Called by the catlet API.
     */
    public void setMasterCATlet(ICATlet master) {
        super.setMasterCATlet(master);
        AltPartTrace.println("pasteAlternatePartHeader::setMasterCATlet()");
        // The master must be an AlternatePartCATlet. The listener added here is removed in
        // cleanup().
        alternatePartView = ((AlternatePartCATlet)getMasterCATlet()).getAlternatePartView();

        // Listen the AlternatePart view to detect part selections
        alternatePartView.addAlternatePartListener(this);
    }

    /**
     * alternatePartPerformed
     *      Manages command activation and desactivation depending
     * 		on the events received from the AlternatePart view
     *
     * @param event The AlternatePartEvent received.
     * 					
     * @see     partTreeNode
     */
    public void alternatePartPerformed(AlternatePartEvent event)
    {
    	AltPartTrace.println("alternatePartPerformed");
    	// Only events of type 2, traced as PART_SELECTED, change the enabled state; other events
    	// leave it as it was.
    	partTreeNode[] selectedParts = null;
    	
    	/* if one part has been selected	*/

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

			// Enabled only when the first selected node has the root's name and the root is
			// locked, but not by another user. Nodes are matched by name, not by reference.
			if((((VpmCorbaNode)selectedParts[0]).getXNode().Name.equals(((VpmCorbaNode)root).getXNode().Name)) && root.isLocked() && (!root.isLockedbyother()))
			{
						this.setEnabled(true);
			}
			else
			{
				this.setEnabled(false);
			}
    	}
    }

    /**
     * Removes links with Catlet that are no more relevant.
     */
    public void cleanup() {
        super.cleanup();
        // Pairs with the registration in setMasterCATlet() so the view no longer calls this
        // header.
        alternatePartView.removeAlternatePartListener(this);

    }

}
