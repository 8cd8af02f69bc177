/*
 * Drops only the selected nodes, not their descendants, from the view.
 */
package com.lanvebex.vpm.product.command.document;

public class DocumentHideSelectionCommand 
	extends DocumentCommand
{
	protected void performCommand()
	{
		myView.dropFolderAndDocument(selections);
	}
}
