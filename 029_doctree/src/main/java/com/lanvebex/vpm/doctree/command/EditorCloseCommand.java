/*
 * Supplies the editor-close command with the data sources of the nodes selected in the document
 * tree. initialize() must run first so that docModel is set.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorCloseCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class EditorCloseCommand extends SendToEditorCloseCommand
{
	protected DocumentModel docModel;

    /**
     * Keeps the document model of the master CATlet.
     */
    public void initialize()
    {
        docModel = ((DocCATlet)this.getMasterCATlet()).getDocumentModel();                              
    }
    
	/** {@inheritDoc} */
	public EnovDataSource[] getSelectedObjects()
	{
		// Builds one data source per selected node, in selection order; three selected nodes give
		// a three-element array.
		DocTreeNode[] nodes = docModel.getSelectedNodes2();
		EnovDataSource[] result = new EnovDataSource[nodes.length];

		for (int i = 0; i < nodes.length; i++)
		{
			result[i] = nodes[i].getDataSource();
		}
		return result;
	}
}
