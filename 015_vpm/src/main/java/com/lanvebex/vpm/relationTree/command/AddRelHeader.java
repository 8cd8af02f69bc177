/*
 * Keeps the add-relation header enabled only while the first selected node is a relation type node
 * and the model allows editing. It starts disabled, listens to the relation model's events while
 * attached, and cleanup stops listening.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEvent;
import com.lanvebex.vpm.relationTree.catlet.event.RelationEventListener;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

public class AddRelHeader extends CmdHeader implements RelationEventListener
{
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		this.setEnabled(false);
		if((((RelationCATlet) this.getMasterCATlet()).getRelationModel())!=null)
		((RelationCATlet) this.getMasterCATlet()).getRelationModel().addRelationEventListener(this);
	}
	
	public void cleanup(){
		if((((RelationCATlet) this.getMasterCATlet()).getRelationModel())!=null)
		((RelationCATlet) this.getMasterCATlet()).getRelationModel().removeRelationEventListener(this);
	}
	
	public void relationPerformed(RelationEvent event)
	{
		RelationNode[] affectedNodes = null;
		RelationModel relModel  = ((RelationCATlet) this.getMasterCATlet()).getRelationModel();
		boolean OKwithAEDL = true;
	    if (relModel !=null) {
	    	// With no model, the editing check defaults to allowed.
	    	OKwithAEDL = relModel.OktoEditRelation();
	    }
		switch(event.getType())
		{
		// Event type 1 carries the affected nodes and re-evaluates from the first one. Type 2
		// always disables, and any other type leaves the state unchanged.
		case 1:
			affectedNodes = event.getNodes();
			if(affectedNodes != null &&
			   affectedNodes[0] != null && 
			   affectedNodes[0].getNodeType() == 0
			   && OKwithAEDL)
				this.setEnabled(true);
			else
				this.setEnabled(false);
			

			break;
		case 2:
			this.setEnabled(false);
			break;
		}
	}
}
