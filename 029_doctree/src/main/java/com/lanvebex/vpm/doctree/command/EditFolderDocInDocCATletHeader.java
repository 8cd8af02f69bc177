package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * CmdHeader to set valid if selected or something new !
 */
public class EditFolderDocInDocCATletHeader
	extends CmdHeader
	implements DocumentEventListener
{
	/** The node selected in the tree */
	private DocTreeNode selectedNode;
	
	/**
	 * Constructor for EditFolderDocInDocCATletHeader.
	 */
	public EditFolderDocInDocCATletHeader()
	{
		super();
	}
	
	/**
	 * This Method will be responsible to associate the CommandHeader
	 * with the current CATlet object.
	 * It initialises the value of the validaty according to the current
	 * document tree selected object.
	 * Each time the selection change in the tree view,The command header receive
	 * a document event, so it may define who is the new currently selected
	 * object and can decide if the command can be valid or not.
	 * @param catlet as the current application object.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		
		super.setMasterCATlet(catlet);
		if(((DocCATlet) getMasterCATlet()).getDocumentModel()!=null)
		{	
			((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
		}
		DocTreeNode[] nodes =
			((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2();
		if (nodes != null)
		{
			selectedNode = nodes[0];
		}
		// Validity is computed at once, so the command matches the selection that already exists
		// before any event arrives.
		setValidation();
	}
	
	/**
		* cleans up the components in this command header.
		*/
	public void cleanup()
	{
		if(((DocCATlet) getMasterCATlet()).getDocumentModel()!=null)
		{
			
			((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
		}
	}
	
	/**
	 * This method is responsible to check the validity f the command 
	 */
	private void setValidation()
	{
		// Disabled first, so a missing node, a missing XNode or any other type leaves the command
		// off. Document files are not enabled here.
		setEnabled(false);
		
		if (selectedNode != null && selectedNode.getXNode() != null)
		{
			
			XNode curren = selectedNode.getXNode();
			if( curren.Type.equals("ENOVIA_VPMTPFolderVersion") || 
				curren.Type.equals("ENOVIA_VPMDocumentRevision"))
			{
				setEnabled(true);
			}
		}
	}
	
	/**
	 * Manages the various cases of selection or concerning reference Documents.
	 * This method is invoked by a DocumentEvent
	 *
	 * @param dae the DocumentEvent created by the source of events.
	 */
	public void documentPerformed(DocumentEvent dae)
	{
		switch (dae.getType())
		{
			// selection changed
			case 3:
				// Only the first node of a selection counts.
				if ((dae.getNodes() != null) && (dae.getNodes()[0] != null))
				{
					selectedNode = dae.getNodes()[0];
				}
				else
				{
					selectedNode = null;
				}
				
				setValidation();
				break;
				
			// selection empty
			case 4:
				// setValidation is skipped because there is no node to check.
				selectedNode = null;
				setEnabled(false);
				break;
				
			default :
				break;
		}
	}
}
