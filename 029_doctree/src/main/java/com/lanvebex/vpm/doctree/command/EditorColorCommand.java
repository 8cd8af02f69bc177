/*
 * Supplies the editor-colour command with the data sources of the nodes selected in the document
 * tree. initialize() must run first so that docModel is set.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorColorCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class EditorColorCommand extends SendToEditorColorCommand
{
	protected DocumentModel docModel;

    public void initialize()
    {
        docModel = ((DocCATlet)this.getMasterCATlet()).getDocumentModel();                              
    }
    
	/** {@inheritDoc} */
	public EnovDataSource[] getSelectedObjects()
	{
		// Returns one data source per selected node, in the same order as the model's selection.
		DocTreeNode[] nodes = docModel.getSelectedNodes2();
		EnovDataSource[] result = new EnovDataSource[nodes.length];

		for (int i = 0; i < nodes.length; i++)
		{
			result[i] = nodes[i].getDataSource();
		}

		return result;
	}
}
