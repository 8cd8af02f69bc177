package com.lanvebex.vpm.whereUsedTree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedNode;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedView;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Send-to command for the where-used CATlet. It opens documents picked in the tree and also reacts
 * to double clicks in the view.
 */
public class SendToCmdHeader extends SendToEditorCommandHeader
{

  public SendToCmdHeader()
  {
  }

  /**
   * Sets up listening of double clicks in the view
   */
  public void setMasterCATlet( ICATlet master )
  {
    // The superclass call comes first so that getMasterCATlet() returns this master before the
    // view is looked up.
    super.setMasterCATlet(master);

    ( (WhereUsedView)getMasterCATlet().getView() ).addDblClickListener(this);
  }

  /**
   * Cleanup
   */
  public void cleanup()
  {
    //unsubscribe
  	( (WhereUsedView)getMasterCATlet().getView() ).removeDblClickListener(this);

    // The double-click listener added in setMasterCATlet is removed before the superclass cleanup
    // runs.
    super.cleanup();
  }

  /**
   * Some documents have been selected in the WhereUsed area
   *
   * @return     EnovDataSource[]  documents
   */
  public EnovDataSource[] getSelectedDocuments()  
  {
    //container of the selected documents
    EnovDataSource[] selectedDocuments = new EnovDataSource[0];

    //get selected nodes
    WhereUsedNode[] selectedNodes = ( (WhereUsedModel)getMasterCATlet().getModel() ).getSelectedNodes();
    if ( selectedNodes == null || selectedNodes.length == 0 )
    {
      return selectedDocuments;
    }

    //fill this container
    //note : used the last of the selected nodes
    WhereUsedNode selected = selectedNodes[selectedNodes.length -1];
    // node type 1 holds a document
    if ( selected.getNodeType() == 1)
    {
      //get reference to document from selected node
      XNode root = (XNode) ( (DefaultMutableTreeNode)selected ).getUserObject();
      // A type-1 node without a user object yields no document.
      if ( root != null )
      {
        selectedDocuments = new EnovDataSource[1];
        selectedDocuments[0] = new EnovDataSource( root, null, root.Type);
      }
    }

    // Never null: the result has zero or one element.
    return selectedDocuments;

  }

}
