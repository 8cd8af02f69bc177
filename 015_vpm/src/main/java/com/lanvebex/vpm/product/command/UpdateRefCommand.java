/*
 * Changes how many occurrences of the selected instance exist when its spin cell is edited in the
 * instance view. The model's UPDATE_XNODE events record the edited cell and the attribute change.
 * An event of type 2 asks for the command to be activated. start then compares the cell's old
 * count with the new one and either cuts occurrences one at a time or copies once and pastes
 * several, before firing UNSELECTED. Events are ignored unless the view last sent the "pdmview"
 * action.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellSpin;
import com.lanvebex.vpm.base.awt.editor.spinEditor;
import com.lanvebex.vpm.base.awt.editorInterface;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

/**
 * Commande permettant de modifier le nombre d'occurrences d'une instance
 */
public class UpdateRefCommand extends defaultRefCommand implements InstanceEventListener , ActionListener {

    protected instanceClassView myView;

	/**
	 * False until the view sends "pdmview"; while false, InstancePerformed drops every event, so
	 * start is never triggered from it.
	 */
	private boolean enable ;
	protected CellTreeNode selectedCell ;
	/**
	 * Set by InstancePerformed, and start reads it without a null check, so an activating event
	 * must have arrived first.
	 */
	protected updateAttributEvent Attribut;


	public  void initialize() {
		super.initialize();
		super.myModel.addInstanceListener(this);
		// The instance view is looked up once here; its action events switch the enable flag, and
		// cleanup must remove this listener as well as the model listener.
		myView = (instanceClassView) ((VpmApplicationCATlet)(getMasterCATlet())).getSubView(instanceClassView.class);
		myView.addActionListener(this);
	}

	// redefinition of start and suspend
	/************************************/
	public void start(){
		// on recupere la derniere ligne du tableau de la propriete
		// pour en deduire le nbr d'objet a copier
		editorInterface source = (editorInterface)Attribut.getSource() ;
		CATCell cell = source.getCellParent() ;

		if( cell instanceof CATCellSpin){
			// The cell still shows the old count and the event carries the new one; both must
			// parse as integers or parseInt throws NumberFormatException. Equal values take the
			// add branch with a count of zero.
			int previousValue = Integer.parseInt(cell.getString()) ;
			int newValue = Integer.parseInt(Attribut.getNewValue().toString()) ;
			if( newValue < previousValue ){

				// on va supprimer le nbre d'occurrence : previousValue - newValue
                if( checkLockOnObject(selectedCell.getFather()) && checkLockOnObject(selectedCell) ){
					// For father types 8 and 9 the user picks an XNode from the father's
					// user-object vector; any other father supplies its own XNode.
					CellTreeNode father = (CellTreeNode)selectedCell.getFather() ;
					XNode xFatherNode = null ;
					// check pere valide
					if( (father.getType() == 8)
						|| (father.getType() == 9 ) ) {
						xFatherNode = getSelectionXNode(father, (Vector)((CATCell)father).getUserObject(),"Select father") ;
					}else{
						xFatherNode = father.getXNode() ;
					}

					if( xFatherNode != null ) {
						// Example: previous 5 and new 3 give two cuts. Each successful cut lowers
						// the spin by one, to 4 and then 3. A failed cut restores the editor text
						// instead of lowering the count.
						int iter = previousValue - newValue ;
						for(int i = 0; i< iter ; i++){
							if( operateCut(xFatherNode, selectedCell, false) ){
								previousValue -- ;
								((CATCellSpin)cell).setValue(previousValue);
							}else
								((spinEditor)source).setText(cell.getString()); ;
						}
					}else ((spinEditor)source).setText(cell.getString());
				}else ((spinEditor)source).setText(cell.getString());
			}else{
				// on va ajouter le nbre d'occurrence : newValue - previousValue
                if( checkLockOnObject(selectedCell.getFather()) ){
					// on s'arrete juste avnat le deroulement de la methode copy
					XNode copyObj = getSelectionXNode(selectedCell, (Vector)((CATCell)selectedCell).getUserObject(),"Select object to copy");
					XNode pasteObj = getSelectionXNode( (CellTreeNode)selectedCell.getFather(), (Vector)selectedCell.getFather().getUserObject(),"Select object to paste :") ;

					if( copyObj == null || pasteObj == null){
						((spinEditor)source).setText(cell.getString());
					}else {
						copyObject(copyObj, false);
						// on lance l'operation d'ajout
						int i = newValue - previousValue ;
						// nbre occurrence a copier
						XNode[] nodes = super.myModel.pasteMultiple(pasteObj, 0, i , false) ;
						// Example: previous 2 and new 5 request three pastes. The spin is set from
						// the number of nodes actually returned, not from the request, and a null
						// result restores the editor text.
						if( nodes != null ){
							int size = nodes.length ;
							for( int t = 0; t < size; t++){
								// Each pasted node is also recorded in the matching child's
								// user-object vector so the cell tree reflects the new
								// occurrences.
								updateObject((CellTreeNode)selectedCell.getFather(), nodes[t]);
							}
							((CATCellSpin)cell).setValue(previousValue+ size );
						}else ((spinEditor)source).setText(cell.getString());
					}
				}else ((spinEditor)source).setText(cell.getString());
			}
		}
		// indique la fin du process
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	/**
	 * Finds the father's child that matches the second-to-last Node of the pasted XNode and
	 * appends the last Node to that child's user-object vector. child.Nodes needs at least two
	 * entries, and an index of -1 leaves the tree unchanged.
	 */
	protected void updateObject(CellTreeNode father, XNode child){

		int index = father.indexOf(child.Nodes[child.Nodes.length-2],false);
		if( index != -1 )
			((Vector)((CellTreeNode)father.getChildren(index)).getUserObject()).addElement(child.Nodes[child.Nodes.length-1]);

	}

	public  void stop(){
	}
	public  void suspend(){
		stop();
	}
	public  void resume(){
	}
	public  void cleanup(){
		// Undoes both registrations made in initialize.
		super.myModel.removeInstanceListener(this);
		myView.removeActionListener(this);
	}
	public void InstancePerformed(InstanceEvent event) {

		if( enable ){
			switch( event.getType() ){
				case InstanceEvent.UPDATE_XNODE:
					// The event source is the edited tree cell and its instance object is the
					// attribute change; both are kept for start to read.
					selectedCell = (CellTreeNode)((EventObject)event).getSource();
					Attribut = (updateAttributEvent)event.getObjectOfInstance();
					// Only attribute events of type 2 activate the command, with a command event
					// of type 0; other types just overwrite the stored fields.
					if( Attribut.getTypeEvent() == 2){
						//Activation de la commande
						fireCommandEvent(new CommandEvent(this,this , 0));
					}
					break ;
			}
		}
	}

	public boolean isDeletable() {
		return false;
	}

	public boolean isEnable(){
		return enable;
	}

	public void actionPerformed(ActionEvent e) {
		// Any other action command leaves the flag as it was.
		if( e.getActionCommand().equals("pdmview") )
			enable = true ;
		else if( e.getActionCommand().equals("treeview") || e.getActionCommand().equals("typebview") )
			enable = false ;
	}
}
