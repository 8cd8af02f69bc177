/*
 * Supplies the base send-to-editor header with the documents to send. These are the part editor
 * tree's current selection, reduced to nodes whose XNode has a real type and wrapped as
 * EnovDataSource objects. setMasterCATlet and cleanup only delegate. getSelectedDocuments requires
 * the master to be a partEditorCATlet because it reads the tree sub-model through it.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class sendToPartEditorHeader extends SendToEditorCommandHeader {

    public void setMasterCATlet(ICATlet master) {
	   super.setMasterCATlet(master);
    }

    public void cleanup() {
	   super.cleanup();
    }

    /**
     * Returns null for a null or empty selection, otherwise one data source per kept node; this
     * may be an empty array if every node is filtered out.
     */
    public EnovDataSource[] getSelectedDocuments() {
	    partTreeSubModel treeSubModel = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel();
    	   EnovDataSource[] dataSources = null;
    	   
    	   partTreeNode[] selectedNodes = treeSubModel.getSelectedNodes();
    	   if(selectedNodes != null) {
    	       if(selectedNodes.length == 0) {
    	           return null;
    	       }
    	       
    	       XNode validXNodes[];
    	       Vector kept = new Vector();
    	       for(int i = 0; i < selectedNodes.length; i++) {
    	           // Each selected tree node is cast to VpmCorbaNode to reach its XNode; a node of
    	           // another class would raise ClassCastException.
    	           VpmCorbaNode xnode = (VpmCorbaNode) selectedNodes[i];
    	           XNode x = xnode.getXNode();
    	           // Nodes with a null type or the literal "NULL" type are dropped, so three
    	           // selected nodes with one "NULL" type give two data sources.
    	           if(x.Type != null && !x.Type.equals("NULL"))
    	               kept.add(x);
    	       }
    	       
    	       // The Vector is copied into a typed XNode array in the same order as the selection.
    	       validXNodes = new XNode[kept.toArray().length];
    	       Object[] keptArray = kept.toArray();
    	       
    	       for(int i = 0; i < keptArray.length; i++) {
    	           validXNodes[i] = (XNode)keptArray[i];
    	       }
    	       
    	       // Create EnovData Sources
    	       dataSources = new EnovDataSource[validXNodes.length];
    	       for (int i=0; i<validXNodes.length; i++) {
    	           XNode xnode = validXNodes[i];  
    	           // The XNode's own Type is passed as the data source type; the second argument
    	           // is left null.
    	           EnovDataSource dataSource = new EnovDataSource(xnode, null, xnode.Type);
    	           dataSources[i] = dataSource;
    	       }
    	   }

    	   return dataSources;
    }
}
