/*
 * Drops each selected node and its collected descendants from the view.
 */
package com.lanvebex.vpm.product.command.document;

public class DocumentHideAllCommand 
	extends DocumentCommand
{
	protected void performCommand()
	{
		myView.dropFolderAndDocument(extendSelections.buildArray());
	}
}
