package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This command cuts the selected objects.
 * 
 */
public class CutFolderDocInDocCATletCommand extends Command implements ClipboardOwner 
{
  private final static String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");
  
  // Selected object in CATlet.
  private DocTreeNode selectedNode;
    
  /**
   * Gets status bar messages. It stays null until setCatlet is called, and while it is null
   * statusBarMsg shows nothing.
   */
  private JCATlet myCatlet = null;
  
/**
 * The constructor CutFolderDocInDocCATletCommand() initializes models.
 */
  public CutFolderDocInDocCATletCommand()
  {
    // Initialize models.
    models = new Model[1];
  }
  
/**
 * The method initialize() allows to initialize models, views and controllers to be used.
 */
  public void initialize()
  {
    // Retrieve Document model.
    models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
  }

/**
 * Method set catlet
 */
public final void setCatlet(JCATlet catlet)
{
	myCatlet = catlet;
}//end setCatlet

/**
 * The method start( ) associates command to action cut for the selected object.
 */
  public void start( )
  {
    // Retrieve selected node.
    DocTreeNode[] ListNodes = new DocTreeNode[((DocumentModel)models[0]).getSelectedNodes2().length];
    // This array is filled in the same order as ListNodes, so index ii names the same entry in
    // both. Every selected node lands here, whatever the second loop decides for it.
    XNode[] ListOfXNodes = new XNode[ListNodes.length];
    
    for(int ii=0; ii<ListNodes.length; ii++)
    {
      // getSelectedNodes2() is read again on each pass. The array length taken above assumes the
      // selection does not change between these calls.
      ListNodes[ii] = ((DocumentModel)models[0]).getSelectedNodes2()[ii];
      ListOfXNodes[ii] = ListNodes[ii].getXNode();
    }
    
    // Marks, by index, the nodes that the second pass actually cuts.
    boolean[] isCut = new boolean[ListNodes.length];
    // The second pass decides for each node whether it is cut. A continue skips only that node,
    // and the others are still processed.
    for(int ii=0; ii<ListNodes.length; ii++)
    {
      if(((DocumentModel)models[0]).getSelectedNodes2() != null)
      {
        selectedNode = ListNodes[ii];
          
        if( null != selectedNode )
        {
          System.out.println("LCS doc is not null");
          // A node exposed as geometry by a document needs a check on its owning part before it
          // can be cut.
          if (((DocumentModel)models[0]).isExposedAsGeometryByDoc(selectedNode))
          {
            XNode spec = selectedNode.getParentXNode();
            // Primary and Secondary are grouping nodes. The owning part is then two levels up, so
            // the grandparent's XNode is used instead.
            if(spec.Type.equals("Primary") || spec.Type.equals("Secondary")) {
            	spec = ((DocTreeNode)((DefaultMutableTreeNode)selectedNode).getParent().getParent()).getXNode();
            }
            // Both attributes are read from the part master. A null for either one refuses the cut
            // of this node with a warning.
            String docType = VpmUtilities.getAttributeValue("V511_PartType", "ENOVIA_VPMPartMaster", spec);
            String isControlled = VpmUtilities.getAttributeValue("V511_ControlledBy", "ENOVIA_VPMPartMaster", spec);
            if (isControlled == null || docType == null || !isControlled.startsWith("ENOVIA") && docType.startsWith("Assembly")) {
              String message = VpmLanguage.VPMDocumentRB.getString("ControlledByCATIANoDocCut");
              String t = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
              CATJOvalButtonPane.showMessageDialog( CommonSupport.getMainFrame(), message, t, JOptionPane.ERROR_MESSAGE);
              continue;
            } else {
              // Here the user must confirm. Any answer other than 0 skips only this node.
              String message = VpmLanguage.VPMDocumentRB.getString("DocIsExposedOnCut");
              String t = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
              if( CATJOvalButtonPane.showConfirmDialog( CommonSupport.getMainFrame(), message, t,
                                   JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)!=JOptionPane.YES_OPTION){
                continue;
              }
            }
          }
          // Only folder versions, TOC versions, document revisions and doc files reach cutNode.
          // Any other type goes through without being cut.
          if(selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") || 
            selectedNode.getXNode().Type.equals("ENOVIA_VPMTOCVersion") )
            
          {
            // An empty folder or TOC is cut without asking. One with children asks for a
            // confirmation worded for its kind.
            if(selectedNode.isLeaf())
              // Cut selected node if the selected node is folder then request confirmation.
              { ((DocumentModel)models[0]).cutNode(selectedNode); isCut[ii] = true; }
            else
            {
              if (selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
              {
                String message = VpmLanguage.VPMInstanceEditorRB.getString("ConfirmCutFolderWithDocument");
                String t = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
                if( CATJOvalButtonPane.showConfirmDialog( CommonSupport.getMainFrame(), message, t,
                                     JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.YES_OPTION) // YES
                  { ((DocumentModel)models[0]).cutNode(selectedNode); isCut[ii] = true; }
              }
              else if (selectedNode.getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
              {
                String message = VpmLanguage.VPMInstanceEditorRB.getString("ConfirmCutTOCWithDocument");
                String t = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
                if( CATJOvalButtonPane.showConfirmDialog( CommonSupport.getMainFrame(), message, t,
                                     JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)==JOptionPane.YES_OPTION) // YES
                  { ((DocumentModel)models[0]).cutNode(selectedNode); isCut[ii] = true; }
              }
            }
          }
          else if(selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || 
                 selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile"))
          {
            ((DocumentModel)models[0]).cutNode(selectedNode);
            isCut[ii] = true;
          }
        }
      }  
    }
    // Only the nodes actually cut are kept, in selection order.
    int cutCount = 0;
    for (int ii = 0; ii < ListNodes.length; ii++)
      if (isCut[ii]) cutCount++;
    XNode[] cutXNodes = new XNode[cutCount];
    for (int ii = 0, k = 0; ii < ListNodes.length; ii++)
      if (isCut[ii]) cutXNodes[k++] = ListOfXNodes[ii];
    // With one cut node the single-node flavor is used. When nothing is cut the clipboard and
    // the server copy are left as they were.
    if (cutXNodes.length == 1)
    {
      // Send the selected NODE to the clipboard.
      sendToClipBoard(cutXNodes[0]);
    }
    else if (cutXNodes.length > 1)
    {
      // Send the a sequence of nodes to the clipboard.
      sendMultiToClipBoard(cutXNodes);
    }
      
    //  Store nodes.
    if (cutXNodes.length > 0)
      copySeq(cutXNodes);
      
    // Type 1 tells listeners the command has ended. It is not reached if copySeq throws its Error.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
  }
  
/**
 * Copy Selected object to clipboard.
 */

private void sendToClipBoard(XNode selectedNode) 
{
  // Builds one NodeFlavor for each leaf node. Each one gets its own copy of the UUID bytes, so
  // later changes to the node's array do not reach the clipboard.
  XNodeFlavor justCopiedFlavor = null;
  // Send the selected product to the clipboard.
  if (null != selectedNode) 
  {
    // create the leafs NodeFlavor array
    int size = selectedNode.Nodes.length;
    NodeFlavor[] allNodesFlavor = new NodeFlavor[size];
    Node singleNode;
    
    int lenUUID;
    int i;
    byte[] entityKey; 
    
    for (int j = 0; j < size; j++) 
    {
      // for each node leaf
      singleNode = selectedNode.Nodes[j]; 
    
      lenUUID = singleNode.UUID.length;
      entityKey = new byte[lenUUID];
      
      for (i=0; i < lenUUID; i++)
          entityKey[i] = singleNode.UUID[i];
    
      allNodesFlavor[j] = new NodeFlavor(entityKey, singleNode.Type,
          singleNode.Name, singleNode.Level, singleNode.Name);
    }
    justCopiedFlavor = new XNodeFlavor(selectedNode.Name, selectedNode.Type, allNodesFlavor);
    
    // add our "virtual binding" flavor to the XNodeFlavor
    QueryXNodeFlavor queryFlavor = new QueryXNodeFlavor(justCopiedFlavor);
    // This command becomes the clipboard owner, and lostOwnership ignores the callback.
    VPMClipboard.clipboard.setContents(queryFlavor, this);
  }
  else
  {
    // A null node leaves the clipboard unchanged.
    return;
  }
} // sendToClipBoard(XNode)  

/**
 * Copy Selected NodeS sequence to clipboard.
 */
private void sendMultiToClipBoard(XNode[] seqOfNodes) 
{
  // Builds one XNodeFlavor for each input XNode, in input order, and wraps them all in a single
  // QueryXNodeSeqFlavor. An empty array gives an empty sequence.
  XNodeFlavor justCopiedFlavor = null;
  // create XNodeFlavor for the sequence of nodes
  XNodeFlavor[] arrayOfAllNodes = new XNodeFlavor[seqOfNodes.length];
  NodeFlavor[] nodesFlavor = null;
  Node singleNode;
    
  for (int i = 0; i < seqOfNodes.length; i++)
  {
    XNode selectedNode = seqOfNodes[i];
    // create the leafs NodeFlavor array
    nodesFlavor = new NodeFlavor[selectedNode.Nodes.length];
    for (int j = 0; j < selectedNode.Nodes.length; j++) 
    {
      // for each node leaf
      singleNode = selectedNode.Nodes[j];
      byte[] entityKey = new byte[singleNode.UUID.length];
      // Each flavor gets its own copy of the UUID bytes.
      System.arraycopy(singleNode.UUID, 0, entityKey, 0,
          singleNode.UUID.length);
      nodesFlavor[j] = new NodeFlavor(entityKey, singleNode.Type,
          singleNode.Name, singleNode.Level, singleNode.Name);
    }
    // add the just created NodeFlavor array to the XNodeFlavor
    arrayOfAllNodes[i] = new XNodeFlavor(selectedNode.Name, selectedNode.Type, nodesFlavor);
  }
    
  // add our "virtual binding" flavor to the XNodeFlavor
  QueryXNodeSeqFlavor queryFlavor = new QueryXNodeSeqFlavor(arrayOfAllNodes);
  VPMClipboard.clipboard.setContents(queryFlavor, this);
} // sendMultiToClipBoard(XNode)  
  
  
  /**
   * Runs the server command VDPCopySeq on all the given nodes, with the waiting cursor shown
   * during the call. A false result or an exception hides the cursor, shows CopyFailed and ends in
   * an Error that reaches the caller of start().
   */
  public void copySeq(XNode[] xNodes)
  {
    System.out.println("copySeq with SIDL!!!!!!!!!!!!!!!!");
    CommonSupport.showWaitingCursor();
    try 
    {
    	// On lance la commande VDPCopySeq
    	ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCopySeq");
      
    	// The whole node sequence is passed under the name Param0.
    	command.setXNodeSeqParameter("Param0", xNodes);
      
    	if(!command.execute())
    	{
    		VpmUtilities.displayVPMErrorDialog(command.getMessages());
    		// Fin du temps d'attente
    		CommonSupport.hideWaitingCursor();
    		
    		// Message barre de status
    		statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
    		// Error is not an Exception, so this passes by the catch below.
    		throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
    	}
    	else
    	{
    		// Fin du temps d'attente
    		CommonSupport.hideWaitingCursor();
    		
    		// Message barre de status
    		statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
    	}
    }
    catch (Exception e)
    {
    	// Fin du temps d'attente
    	CommonSupport.hideWaitingCursor();
    	
      e.printStackTrace();
      
      // Message barre de status
      statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
      
      throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
      
    }
  }

	///////////////////////////////////////////////
	// Message dans la barre de status a gauche  //
	///////////////////////////////////////////////
	private void statusBarMsg(String message)
	{
		// Casts myCatlet to ToolbarContainer and to Component. If the catlet is neither, the
		// exception is caught and printed, so a status message never stops the command.
		try
		{
			if (myCatlet != null)
			{
				((ToolbarContainer)myCatlet).displayStatusBarMessage(message);
				((Component)myCatlet).repaint();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}  	
	}//end statusBarMsg

	/**
	 * Losing the clipboard to another owner needs no action.
	 */
	public void lostOwnership(Clipboard aClipboard, Transferable aContents)
	{
		return;
	}

  
/**
 * The method stop( ) does nothing in this object.
 */
  public void stop( )
  {
  }
  
/**
 * The method cleanup( ) does nothing in this object.
 */
  public void cleanup( )
  {
  }
  
/**
 * The method <b>suspend()</b> is there for framework requirements.  It does nothing in this object.
 */
  public void suspend() {}
  
/**
 * The method <b>resume()</b> is there for framework requirements.  It does nothing in this object.
 */
  public void resume() {}
}
