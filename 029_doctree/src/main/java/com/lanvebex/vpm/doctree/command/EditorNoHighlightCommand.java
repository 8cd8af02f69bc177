package com.lanvebex.vpm.doctree.command;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorNoHighlightCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

/**
 * <b>Role</b>:<br>
 *   The purpose of this class is to handle the "No Highlight" action.<br>
 */
public class EditorNoHighlightCommand extends SendToEditorNoHighlightCommand { 


	protected DocumentModel docModel;
	

	/**
     * <br>Role: Initializes document model.
     */    
	public void initialize() {
        // Caches the model; getSelectedObjects relies on it, so initialize must run before it.
        docModel = ((DocCATlet)getMasterCATlet()).getDocumentModel();
	}


 	/**
	  * <br>Role: Returns an array of EnovDataSource from selected document objects.
	 */    
	public EnovDataSource[] getSelectedObjects() {
        DocTreeNode[] selObjects = docModel.getSelectedNodes2();
        // Parallel to the selection: entry i is the data source of node i, and an empty selection
        // gives an empty array.
        EnovDataSource[] selDS = new EnovDataSource[ selObjects.length ];

        for( int i = 0; i < selObjects.length; i++ ) {
            selDS[i] = selObjects[i].getDataSource();
        }
        
        return( selDS );	
	}
	
}
