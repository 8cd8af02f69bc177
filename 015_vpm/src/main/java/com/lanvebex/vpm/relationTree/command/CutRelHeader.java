/*
 * Keeps the cut-relation header enabled only while the first selected node is a relation carrying
 * a relation XNode and the model allows editing. It listens to the relation model's events while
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

public class CutRelHeader extends CmdHeader implements RelationEventListener
{
	public void setMasterCATlet(ICATlet catlet)
	{
		// Unlike the add header, attaching does not disable this header, so it keeps its prior
		// state until the first event arrives.
		super.setMasterCATlet(catlet);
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
	    	OKwithAEDL = relModel.OktoEditRelation();
	    }
		switch(event.getType())
		{
		case 1:
			affectedNodes = event.getNodes();
			// Event type 1 re-evaluates from the first affected node only; type 2 disables, and
			// other types leave the state as it is.
			if(affectedNodes != null &&
			   affectedNodes[0] != null && 
			   ((affectedNodes[0].getNodeType() == 1) 
			   && (affectedNodes[0].getRelationXNode() !=null))
			   && OKwithAEDL)
			{
				this.setEnabled(true);
			}
			else
				this.setEnabled(false);
			break;
		case 2:
			this.setEnabled(false);
			break;
		}
	}
}
