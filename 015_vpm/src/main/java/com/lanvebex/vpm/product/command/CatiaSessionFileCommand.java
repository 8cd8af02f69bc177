/*
 * Turns the current item instance selection into one EnovDataSource per selected cell. Each source
 * pairs the cell's XNode with its parent version XNode and the cell's node type. initialize must
 * run first, because it supplies the model.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.command.CreateSessionFileCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class CatiaSessionFileCommand extends CreateSessionFileCommand {
	private ItemInstanceModel myModel;
	
	public void initialize(){
		this.myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();		
	}

	public EnovDataSource[] getSelectedObjects(){

		CellTree[] cellTreeSelection = this.myModel.getCurrentSelection();
		// An empty selection yields an empty array.
		int selectionLength = cellTreeSelection.length;
		
		EnovDataSource[] dsArray= new EnovDataSource[selectionLength];
			
		for(int index=0;index<selectionLength;index++){
			// The father, and for a type 6 father its own father, must be non-null for the parent
			// lookup.
			CellTree father = cellTreeSelection[index].getFather();
			XNode InstParentVersion=null;
			// a father of type 6 is skipped in favour of its own father
			if (father.getType() == 6)
				InstParentVersion = father.getFather().getXNode();
			else 
				InstParentVersion = father.getXNode();
			XNode instXNode = cellTreeSelection[index].getXNode();
			
			// Type is taken from the instance's own XNode, not from the parent.
			dsArray[index] = new EnovDataSource(instXNode,InstParentVersion,instXNode.Type);
		}
		return dsArray;
	}

}
