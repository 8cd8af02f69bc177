package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * User Command to Create a new Document Reference in the tree..
 * Requires a set of initialize, cleanup, resume, start, suspend, and stop functions.
 */
public class NewFolderDocRefInDocCATletHeader extends CmdHeader
                                    implements DocumentEventListener
{
  /*
    * The selected node by the user
    */
  private DocTreeNode  selectedNode;

  /*
   * DataMember used to get the value of the Login Event
   */
  private LogonEvent logon;

  public void setMasterCATlet(ICATlet cAT)
  {
   super.setMasterCATlet(cAT);

   if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
   ((DocCATlet)getMasterCATlet()).getDocumentModel().
                          addDocumentEventListener(this);

   DocTreeNode[] selectedNodes = ((DocCATlet)getMasterCATlet()).
                     getDocumentModel().getSelectedNodes2();
   if(selectedNodes != null) selectedNode = selectedNodes[0];

   // Kept until cleanup() clears it.
   logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();

   setValidation();
  }

  /**
   * Called when the CmdHeader must unregister from things it listens to
   */
  public void cleanup()
  {
   if( ((DocCATlet)getMasterCATlet()).getDocumentModel() !=null )
    ((DocCATlet)getMasterCATlet()).getDocumentModel().
                       removeDocumentEventListener(this);
   logon = null;
  }


  /**
   * Updates the state of the Command Header.
   */
  private void setValidation()
  {
   setEnabled(false);

   if(selectedNode != null  && selectedNode.getXNode() != null)
   {
    // Working part references are excluded before the type checks below.
    if ( NewWPReferenceCommandHeader.isEnabled(selectedNode) )
    {
     // a Working Part Reference is selected
     setEnabled(false);
     return ;
    }

    XNode child = selectedNode.getXNode();

    // Only folder versions, document revisions and document files qualify. Any other type stays
    // disabled.
    if( child.Type.equals("ENOVIA_VPMTPFolderVersion")
     || child.Type.equals("ENOVIA_VPMDocumentRevision")
     || child.Type.equals("ENOVIA_VPMDocFile")
     )
    {
     DocTreeNode parentNode = (DocTreeNode)((DefaultMutableTreeNode)selectedNode).
                                                                   getParent();
     if(parentNode != null)
     {
      XNode parent = parentNode.getXNode() ;
      // Role nodes and folder versions are skipped by exactly one level, so the checks below look
      // at the node above them.
      if (    parent.Type.equals("Primary")
           || parent.Type.equals("Secondary")
           || parent.Type.equals("ENOVIA_VPMTPFolderVersion")
         )
      {
       // go one level up
       parentNode = (DocTreeNode)((DefaultMutableTreeNode)parentNode).getParent();
       parent = parentNode.getXNode();
      }
      // Directly under the product root, the command is enabled with no lock check.
      if ( parent.Type.equals("ENOVIA_VPMProductRootClass") )
      {
       setEnabled(true);
      } else if
         ( ( parentNode.getLockStatus() != null )
            && ( parentNode.getLockStatus().substatus.substring(0,1).equals("1") )
            && ( parentNode.getLockStatus().owner.toLowerCase().equals(
                     ENOVTypesManager.getCurrentUser().toLowerCase() ) )
         )
   {
    // the parent is locked by the current user
    setEnabled(true);
   }
     else
     {
      setEnabled(false);
     }
     }//  end if parentNode != null
     else
     {
      setEnabled(false);
     }
    }//end if child

   }//end if selected
  }//end private method




  /**
   * Called when the model is changed.
   */
  public void documentPerformed(DocumentEvent docEvent)
  {
   switch(docEvent.getType())
   {
   case 3:
    // A null or empty selection falls through to disable the command.
    if(docEvent.getNodes() == null || docEvent.getNodes()[0] == null)
    {
     selectedNode = null;
    }
    else if (docEvent.getNodes().length > 1)
    { // Multiple selection
     setEnabled(false);
     break;
    }
    else
    {
     selectedNode = docEvent.getNodes()[0];
     setValidation();
     break;
    }
    setEnabled(false);
    break;
   case 4:
    selectedNode = null;
    setEnabled(false);
    break;

   // Type 7 re-checks the current node without changing it.
   case 7:
    setValidation();
    break;

   default:
  }
 }

}
