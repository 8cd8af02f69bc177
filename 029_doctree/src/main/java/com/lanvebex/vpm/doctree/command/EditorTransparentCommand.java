/*
 * Turns the document tree's current selection into editor data sources for the inherited
 * send-to-editor command. initialize caches the master catlet's document model, and
 * getSelectedObjects reads that model on each call, so initialize must run first.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorTransparentCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;

public class EditorTransparentCommand extends SendToEditorTransparentCommand {


    /**
     * Documents Model
     */
    protected DocumentModel docModel;

    /**
     * Initializes the document model.
     * @see Command#initialize()
     */
    public void initialize() {
    	this.docModel = ((DocCATlet)getMasterCATlet()).getDocumentModel();
    }
    
    
    public EnovDataSource[] getSelectedObjects() {
    	DocTreeNode[] selNodes = docModel.getSelectedNodes2();
    	// One data source per selected node, kept in selection order.
    	EnovDataSource[] ds = new EnovDataSource[selNodes.length];
    	for( int i=0; i<selNodes.length;i++ ){
    		ds[i] = selNodes[i].getDataSource();
    	}
    	return ds;
	}
        
}
