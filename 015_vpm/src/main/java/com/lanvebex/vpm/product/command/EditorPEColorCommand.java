/*
 * Builds EnovDataSource objects from the cells selected in the item-instance model, for the
 * inherited send-to-editor color command. The model is cached by initialize, so getSelectedObjects
 * throws NullPointerException if it is called first.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.command.SendToEditorColorCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class EditorPEColorCommand extends SendToEditorColorCommand 
{
	private ItemInstanceModel myModel;

	public void initialize ( )
	{
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		myModel = vpmCatlet.getItemInstanceModel();

	}

	public EnovDataSource[] getSelectedObjects ( )
	{
		EnovDataSource[] objects = new EnovDataSource[0];
		CellTree[] selection = myModel.getCurrentSelection();

		if ( selection != null )		
		{
			objects = new EnovDataSource[selection.length];
			for ( int i = 0; i < selection.length; i++ )
			{
				XNode xFather = null;
	            // Cells with no father, such as roots, get a null parent XNode; the array keeps
	            // the selection's order, one entry per cell.
	            if( selection[i].getFather() != null )
	                xFather = selection[i].getFather().getXNode();
	                
				objects[i] = new EnovDataSource ( selection[i].getXNode(), xFather, selection[i].getXNode().Type );
			}
		}
		    
		return objects;
	}
}
