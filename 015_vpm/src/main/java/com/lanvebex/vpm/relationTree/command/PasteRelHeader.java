package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;

/**
 * This is the header for the paste relation command.
 */
public class PasteRelHeader extends CmdHeader implements RelationEventListener {

	public PasteRelHeader() {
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

		// Disable this CmdHeader for initialization
		 setEnabled(false);
		
		// Without a model no relation events arrive, so the header stays disabled from the line
		// above.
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
		// Enabled only when the first node has type 0 and the clipboard is not empty. The
		// clipboard flavor is not checked here, so PasteRelCommand may still find nothing to
		// paste. Types other than 1 and 2 leave the state unchanged.
		switch (p_eventRelationED.getType()) {
			case 1 : {	
				
				// Is a node of type 0 selected?
				if (p_eventRelationED.getNodes() != null && p_eventRelationED.getNodes()[0] != null &&
						p_eventRelationED.getNodes()[0].getNodeType() == 0) { 
                                            
					// Does the clipboard have contents?
					if (VPMClipboard.clipboard.getContents(this) != null ) setEnabled(true);
					else setEnabled(false);
				}
				else setEnabled(false);
			} 
			break;
			case 2:
			{
				 	// A type 2 event always disables the header.
				 	setEnabled(false);
					}
			break;

			
			
		}
	}

}
