/*
 * Keeps the insert-folder command enabled only while the document tree's current selection allows
 * it. setMasterCATlet registers this header as a document event listener, takes the first selected
 * node as its starting state and evaluates it. documentPerformed then updates the tracked node and
 * evaluates again, and cleanup unregisters. The enabling rule itself lives in setValidation.
 */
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

public class InsertFolderInDocCATletHeader 
    extends CmdHeader 
    implements DocumentEventListener
{
  private LogonEvent logon;
  
  /**
   * Only the first node of a selection is tracked; null leaves the command disabled.
   */
  private DocTreeNode selectedNode;

  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);

    if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
      ((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    // With no document model, nodes is null and selectedNode keeps its previous value.
    DocTreeNode nodes[] = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null ?
        ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
    if(nodes != null)
      selectedNode = nodes[0];

    logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();

    setValidation();
  }

  public void cleanup()
  {
    if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
      ((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    logon = null;
  }

  private void setValidation()
  {
    // Disabling first means any node type or lock state not matched below leaves the command off.
    setEnabled(false);

    if(selectedNode != null)
    {
      if(selectedNode.getXNode() != null)
      {
        XNode node = selectedNode.getXNode();
        // These three types enable the command whatever their lock state.
        if(node.Type.equals("ENOVIA_V508GenericComp") ||
           node.Type.equals("ENOVIA_VPMProductRootClass") ||
           node.Type.equals("ENOVIA_VPMTPRelation"))
        {
          setEnabled(true);
        }
        else if (node.Type.equals("VPMBOPartInstance") ||
                 node.Type.equals("ENOVIA_VPMPartVersion") ||
                 node.Type.equals("VPMBOProductInstance") ||
                 node.Type.equals("ENOVIA_VPMProductSpecification"))
        {
          // Actif seulement si l'objet est verrouille par l'utilisateur courant
          if((selectedNode.getLockStatus() != null) && (selectedNode.getLockStatus().substatus.substring(0,1).equals("1")) && 
             (selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())))
            setEnabled(true);
        }
      }
    }
  }


  public void documentPerformed(DocumentEvent e)
  {
    switch(e.getType())
    {
      // Type 3 replaces the tracked node with the first node the event carries, or with null, then
      // re-evaluates.
      case 3:
        if(e.getNodes() != null && e.getNodes()[0] != null)
          selectedNode = e.getNodes()[0];
        else
          selectedNode = null;
        setValidation();
        break;
   
      // Type 4 clears the tracked node and disables without evaluating.
      case 4:
        selectedNode = null;
        setEnabled(false);
        break;

      // Type 7 re-evaluates the node already held, without changing it.
      case 7:
        setValidation();
        break;

      default:
        break;
    }
  }

}
