/*
 * Keeps the cut command's enabled state in step with the document tree's selection. When attached
 * to its master catlet it registers as a document event listener, takes the first selected node as
 * current and runs setValidation. Later selection, deselection and re-validation events update
 * that node and rerun the check. setValidation first disables the command and enables it only when
 * the node's logical parent passes the "cut" CommandManager check and has one of the listed types,
 * with a lock held by the current user required for the second group.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CutFolderDocInDocCATletHeader
 *
 */
public class CutFolderDocInDocCATletHeader extends CmdHeader implements DocumentEventListener
{
  private LogonEvent logon = null;
  /**
   * Only one node is tracked, the first of the selection, so the check covers that node even when
   * several are selected.
   */
  private DocTreeNode selectedNode = null;
  private CommandManager myManager = null;
  private DocumentModel docModel = null;
  private DocCATlet docCatlet = null;
  
// ---------------------------------------------------------------------------
// Method: setMasterCATlet
// ---------------------------------------------------------------------------
  public void setMasterCATlet( ICATlet catlet )
  {
    super.setMasterCATlet( catlet );
    
    System.out.println("In Cut Command !!!!");
    
    // The master catlet must be a DocCATlet; the cast throws otherwise.
    docCatlet = (DocCATlet)getMasterCATlet();
    docModel = docCatlet.getDocumentModel();
			
		if (docModel!=null)
			docModel.addDocumentEventListener(this);
		
    logon = docCatlet.getLogonEvent();
		
    // Supplies the isValidCommand check that setValidation applies to the parent node.
    myManager = new CommandManager("cut");
    
    // Later events replace this node through documentPerformed.
    DocTreeNode[] selectedNodes = docModel.getSelectedNodes2();
    if (selectedNodes!=null && selectedNodes.length>0)
      selectedNode = selectedNodes[0];
    System.out.println("Calling setValidation !!!!");
    setValidation();
  }

	//////////////////////////////////////
	// Nettoyage de la Catlet au retour //
	//////////////////////////////////////
	public void cleanup()
	{
		if (docModel!=null)
			docModel.removeDocumentEventListener(this);	
		logon = null;
	}//end cleanup
  
  
// ---------------------------------------------------------------------------
// Method: setValidation
// ---------------------------------------------------------------------------
  private void setValidation()
  {
    // Disable
      this.setEnabled( false );
      // Each early return below leaves the command disabled, since it was disabled just above.
      if (selectedNode == null)
         return;
    // If we have a node selected
    if (!selectedNode.isRoot())
    {
      DocTreeNode parentNode = (DocTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
      if (parentNode == null)
      {
        return;
      }
      // Primary and Secondary are grouping levels, so the parent one level higher is checked
      // instead. For example, a document under Primary under a part version is judged by the part
      // version.
      if (parentNode.getXNode().Type.equals("Primary") || parentNode.getXNode().Type.equals("Secondary")) {
          parentNode = (DocTreeNode)((DefaultMutableTreeNode)parentNode).getParent();
      }
      if (parentNode == null)
      {
        return;
      }
      // The lock status is only printed here and does not affect the result.
      if(parentNode.getLockStatus()!=null)
      {
        System.out.println("Logical parent lock status: " + parentNode.getLockStatus().status
              + ", " + parentNode.getLockStatus().substatus 
              + ", " + parentNode.getLockStatus().owner
              + ", " + parentNode.getLockStatus().ownerRef + ".");
      }
      XNode parentXNode = parentNode.getXNode();
      if(parentXNode == null) {
        System.out.println("ParentXNode is null!!!!");
        return;
      }
            
      XNode selectedXNode = selectedNode.getXNode();
      if (selectedXNode == null) {
        return;
      }
      // A selected Primary or Secondary grouping node can never be cut.
      if (selectedXNode.Type.equals("Primary") || selectedXNode.Type.equals("Secondary"))
      {
        this.setEnabled( false);
      }
      else
      {
        if (myManager.isValidCommand(parentXNode) != true)
        {
          System.out.println("Command not enabled!!!!");
          //If we have one selected operation which is not cut-able, we disable the 'cut' for all
          this.setEnabled(false);
        }
        else
        {
          // These parent types enable the command without any lock check.
          if (parentXNode.Type.equals("ENOVIA_V508GenericComp") ||
             parentXNode.Type.equals("ENOVIA_VPMProductRootClass") ||
             parentXNode.Type.equals("ENOVIA_VPMProductClass") ||
             parentXNode.Type.equals("ENOVIA_VPMProductSpecification") ||
             parentXNode.Type.equals("ENOVIA_VPMTPRelation"))
          {
            // Enable
            this.setEnabled(true);
          }
          else if (parentXNode.Type.equals("ENOVIA_VPMTPFolderVersion")  ||
                  parentXNode.Type.equals("VPMBOPartInstance") ||
                  parentXNode.Type.equals("ENOVIA_VPMPartVersion") ||
                  parentXNode.Type.equals("VPMBOProductInstance") ||
                  parentXNode.Type.equals("ENOVIA_VPMProductSpecification"))
          {
            // The user name is upper-cased before comparing, so only a lockUser value stored in
            // upper case can match; a missing attribute gives false.
            String current_user = ENOVTypesManager.getCurrentUser().toUpperCase();
            boolean current_user_is_lockUser_part_version = current_user.equals(VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", parentXNode));
            boolean currrent_user_is_lockUser_item_instance = current_user.equals(VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMItemInstance", parentXNode));

            // Holding either lock is enough; with neither, the command stays disabled.
            if (current_user_is_lockUser_part_version || currrent_user_is_lockUser_item_instance)
            {
              System.out.println("Command should be enabled!!!!");
              // Enable
              this.setEnabled( true);
            }
          }
        }
      }
    }
  }

	//////////////////////////////////////
	// Mise a jour menu/barre d'outils  //
	//////////////////////////////////////
	public void documentPerformed(DocumentEvent ev)
	{
		// Three event types are handled; any other type leaves the node and the enabled state
		// unchanged.
		switch (ev.getType())
		{
			// Selection
			case 3:
				// Only the event's first node becomes the current selection.
				if (ev.getNodes()!=null && ev.getNodes()[0]!=null)
					selectedNode = ev.getNodes()[0];
				else
					selectedNode = null;
        setValidation();
				break;

			// Deselection
			case 4:
				selectedNode = null;
        // Disables directly instead of running setValidation, which would also end disabled for a
        // null node.
        setEnabled(false);
				break;

			// Re-validate the current selection
			case 7:
        setValidation();
				break;

			// default
			default:
			break;	
		}//end switch
	}//enddocumentPerformed  
  

}//end CutFolderDocInDocCATletHeader
