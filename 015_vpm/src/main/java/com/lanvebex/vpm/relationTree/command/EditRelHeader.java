package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;

/**
 * This is the header for the edit relation command.
 */
public class EditRelHeader extends CmdHeader implements RelationEventListener {

	/**
	 * Registration depends on the model existing when the CATlet is attached; a model set later
	 * never reaches this header.
	 */
	public EditRelHeader() {
	}
	
    /**
     ** Called after attaching this CmdHeader to a RelationCATlet.
     * 
     * Adds this RelationEventListener to the model.
     *
     */
	@Override
    public void setMasterCATlet(ICATlet p_CATlet) {
		super.setMasterCATlet(p_CATlet);
		// The cast assumes the master CATlet is a RelationCATlet. Without a model no listener is
		// added, so the header keeps its current enabled state.
		if (((RelationCATlet) getMasterCATlet()).getRelationModel() != null) {
			((RelationCATlet) getMasterCATlet()).getRelationModel().addRelationEventListener(this);
		}
	}


	/**
	 **
	 * Removes this RelationEventListener from the model.
	 */
	public void cleanup() {
		if (((RelationCATlet) getMasterCATlet()).getRelationModel() != null) {
			((RelationCATlet) getMasterCATlet()).getRelationModel().removeRelationEventListener(this);
		}
	}


    /**
     * The host CATlet of this header has sent an RelationEvent.  This EventListener manipulates the 
     * enabled state of this header based on the user feedback.
     * 
     * @param p_eventRelationED
     *            relation event
     */
    public void relationPerformed(RelationEvent p_eventRelationED) {
        RelationModel		    relModel;
		boolean runMode = true;
        
        // The host must be a RelationCATlet object
        relModel = ((RelationCATlet) getMasterCATlet()).getRelationModel();   

		// Without a model, runMode stays true, so only the selection decides the enabled state.
		if (relModel != null){
			runMode = relModel.OktoEditRelation();		
		}	
		
		// Event types other than 1 and 2 leave the enabled state unchanged.
		switch (p_eventRelationED.getType()) {
			case 1 : {	
				
				// Is a node of type 1 with a relation XNode selected, and is editing allowed?
				if (p_eventRelationED.getNodes() != null && 
					p_eventRelationED.getNodes()[0] != null &&
					p_eventRelationED.getNodes()[0].getNodeType() == 1 && 
					p_eventRelationED.getNodes()[0].getRelationXNode() != null &&
					runMode) { 			 
					 
					setEnabled(true);	// Enable this CmdHeader
				 }
				else setEnabled(false);	// Disable this CmdHeader
			} 
			break;
			case 2 :
			{
				 	// A type 2 event always disables the header, whatever the selection.
				 	setEnabled(false);
					}
			break;
			
			
		}
	}

}
