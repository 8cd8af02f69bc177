/*
 * Runs a one-shot paste on the item instance model. initialize must run before start so the model
 * field is set. start takes the last selected cell, sets its action flag on, passes its XNode with
 * an empty XNode to the model's paste, then fires an UNSELECTED command event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class PosContraintCommand extends Command {
	private ItemInstanceModel myModel;
	
	public PosContraintCommand(){
		
	}
	
	public void initialize(){
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
	}


	public void start(){
		CellTree[] selectNodes = myModel.getCurrentSelection();
		// Only the last selected cell is used; an empty selection array throws
		// ArrayIndexOutOfBoundsException here.
		CellTree sNode = selectNodes[selectNodes.length -1] ;
		sNode.setActionOn(true);
		Node[] noParam = new Node[0];
		XNode xNodeTemp = new XNode("", "", noParam);
		myModel.paste(sNode.getXNode(), xNodeTemp, 1, false);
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
