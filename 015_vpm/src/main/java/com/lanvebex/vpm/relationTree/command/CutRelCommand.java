/*
 * Removes the selected relation from the origin object in one step, with no dialog. initialize
 * takes the model and view from the master CATlet. start checks the selection and the origin
 * part's update status, then asks the view to cut. Each path fires one UNSELECTED command event.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

public class CutRelCommand extends Command{
    
    protected SearchController  qryCtrl;
    private OKCancelCommandDialog queryDialog;
    private RelationNode [] selections;
	
	
	
    public CutRelCommand()
    {
        // One-slot arrays, filled by initialize, which must run before start.
        super.views = new ViewInterface[1];
	super.models = new Model[1];
    }
    
    public void initialize()
    {
        models[0] = ((RelationCATlet)this.getMasterCATlet()).getRelationModel();
        views[0] = ((RelationCATlet)this.getMasterCATlet()).getRelationView();
    }
    
    public void start()
    {
        System.out.println("Je passe dans la commande...");
        this.selections = ((RelationModel)models[0]).getSelectedNodes();
        // Only a type-1 node with an XNode, a relation rather than a relation type, can be cut;
        // anything else just ends the command.
        if (selections != null  && selections.length > 0 && selections[0] != null && selections[0].getNodeType() == 1 && selections[0].getXNode() != null)
        {
            System.out.println("Un nd relation selectionne...");
            // The status is checked on the shared origin held by the view, not on the selected
            // node; a negative value refuses the cut with a warning.
            int retVal = VpmModel.isUpdatable(RelationView.ptroot);
            System.out.println("isUpdatable returns: "+retVal);
            if (retVal <0) {
            	System.out.println("CutRelCommand.start(): part not updatable - do not cut.");
            	new WarningMessage("Cannot cut with current Part Status.",
		  	        (RelationCATlet)this.getMasterCATlet());
            	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            	return;
            }
            else {
            ((RelationView)views[0]).cutRelation(selections[0]);
            }
        }
        else{
            System.out.println("Pas un nd relation selectionne...");	
        }
	    
        // The command ends here whether the cut ran or nothing valid was selected; a refused cut
        // ended above.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop(){
        
    }
    
    public void cleanup(){
        
    }
    
    public void suspend(){
        
    }
    
    public void resume(){
        
    }
	
}
