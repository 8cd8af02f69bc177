/*
 * Pastes the XNode held on the VPM clipboard as a relation under the selected type-0 node of the
 * relation tree. initialize() must run before start(), because it fills the one-slot models and
 * views arrays from the master RelationCATlet. start() reads the model's selection, takes the last
 * node flavor from the clipboard's XNode flavor, resolves it to an XNode through the model, and
 * passes it to the view's addRelation. Every path through start() fires an UNSELECTED command
 * event to end the command.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

import java.awt.datatransfer.Transferable;

public class PasteRelCommand extends Command {
	/**
	 * Query controler
	 */

	protected SearchController qryCtrl;

	/**
	 * Query dialog
	 */
	private OKCancelCommandDialog queryDialog;
	
	/**
	 * Set from the model's selection on each start() call; only element 0 is used.
	 */
	private RelationNode [] selections;


	/**
	 **
	 * Constructor
	 */
	public PasteRelCommand() {
		// Set the view manipulated by this command
		views = new ViewInterface[1];
		models = new Model[1];
	}

	/**
	 * Without this call models[0] stays null and start() fails when it reads the selection.
	 */
	public void initialize() {
		// Set the view manipulated by this command
		models[0] = ((RelationCATlet) getMasterCATlet()).getRelationModel();
		
		views[0] = ((RelationCATlet) getMasterCATlet()).getRelationView();
	}

	/**
	 ** start
	 *
	 */
	public void start() {

		System.out.println("Je passe dans la commande...");
				
				selections = ((RelationModel)models[0]).getSelectedNodes();
				
		// Only the first selected node is checked, and it becomes the parent of the pasted
		// relation.
		if(selections != null && selections.length>0 && selections[0] != null && selections[0].getNodeType() == 0){

		System.out.println("Un nd de type relation selectionne...");

		Transferable clipboard = VPMClipboard.clipboard.getContents(this);
		
		if (clipboard != null && clipboard.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		{
			try {
	 			XNodeFlavor xnodeFlavor = (XNodeFlavor)clipboard.getTransferData(VPMDatasFlavor.XnodeFlavor);
				System.out.println("Type du nd dans le ClipBoad="+xnodeFlavor.getType());
				
				// The last entry is used: with three flavors the index is 2; an empty array gives
				// -1, which throws and is caught below.
				int cpt=xnodeFlavor.getNodeFlavor().length;
				XNode nd= ((RelationModel)models[0]).getXNode(xnodeFlavor.getNodeFlavor()[cpt-1].s_uuid, xnodeFlavor.getType());
				
				// A null XNode adds nothing, but the command still ends normally.
				if (nd != null)
				{
				   
				   ((RelationView)views[0]).addRelation(selections[0],nd);
				}   
			}
			catch (Exception e) {
								// paste problem with clipboard.
				System.out.println("Erreur lors du collage depuis le ClipBoard : " + e);
				e.printStackTrace();
				// The event is fired before returning, so the command ends even when the paste
				// fails.
				fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
				return;
				  
			}
		}	
	}
	else {
	System.out.println("Pas un nd de type relation selectionne...");
}


		// Fire Event : command finished
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Just returns.
	 */
	public void stop() {
	}

	public void cleanup() {
	}

	public void suspend() {
	}

	public void resume() {
	}

}
