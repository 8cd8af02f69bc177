/*
 * Selects in the view just the selected nodes, not their descendants.
 */
package com.lanvebex.vpm.product.command.document;

public class DocumentSelectSelectionCommand 
	extends DocumentCommand
{
	protected void performCommand()
	{
		myView.selectFolderAndDocument(selections);
	}
	
}
