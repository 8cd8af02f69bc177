/*
 * Enables a command only when the first selected node is a folder version, document revision or
 * doc file locked by the current user. The header keeps its own copy of that node. It takes the
 * first node of the model's selection at setup, replaces it from the nodes carried by type 3
 * events and clears it on type 4 events. Each validation reads only this cached node, not the
 * model.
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

/**
 * This class enables the command only when the selected folder or document
 * of the DocumentTree is locked by the current user.
 */
public class LockSensibleFolderDocInDocCATletHeader extends CmdHeader
												   implements DocumentEventListener
{

	/**
	 * Only the first selected node is tracked; other selected nodes never affect the enabled
	 * state.
	 */
	private DocTreeNode selectedNode		= null;
	private LogonEvent logon = null;

	// **********************************************************************//
	//                            setMasterCATlet.                           //
	// **********************************************************************//
	
	public void setMasterCATlet(ICATlet cat)
	{
		super.setMasterCATlet(cat);

		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().
					addDocumentEventListener(this);

		DocTreeNode[] nodes = ((DocCATlet)getMasterCATlet()).
						getDocumentModel().getSelectedNodes2();

		// With a null or empty selection the field keeps its current value, which is null on a
		// first setup.
		if (nodes != null && nodes.length > 0)
			selectedNode = nodes[0];
		
		logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();

		setValidation();
	}

	// **********************************************************************//
	//                              cleanup.                                 //
	// **********************************************************************//
	
	public void cleanup()
	{
		// Checks for a missing model the same way registration did, since no listener was added in
		// that case.
		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().
						removeDocumentEventListener(this);

		logon = null;
	}

	// **********************************************************************//
	//                            setValidation.                             //
	// **********************************************************************//

	private void setValidation()
	{
		// The selected object cannot perform a Lock-Unlock action.
		this.setEnabled(false);

		// Without a node or its object the command stays disabled from the line above.
		if	((selectedNode == null) ||
			 (selectedNode.getXNode() == null))
		{
			return;
		}

		// we verify if the node is a Folder or a Document then if the current user locked this
		// object. If this is the case the command is enabled, if not the object cannot
		// perform a "LockSensibleFolder" action.

		XNode checkOwner = selectedNode.getXNode();

		// All conditions must hold. For example, a substatus starting with 1 and an owner abc
		// checked against current user ABC enables the command, because both names are lowercased;
		// a substatus starting with 0 leaves it disabled.
		if ((checkOwner.Type.equals("ENOVIA_VPMTPFolderVersion")         ||
			 checkOwner.Type.equals("ENOVIA_VPMDocumentRevision")        ||
			 checkOwner.Type.equals("ENOVIA_VPMDocFile"))           &&
			 (selectedNode.getLockStatus() != null) 							&&
			 (selectedNode.getLockStatus().substatus.substring(0,1).
			  equals("1"))		&&
			 (selectedNode.getLockStatus().owner.toLowerCase().
			  equals(ENOVTypesManager.getCurrentUser().toLowerCase())))
		{
			setEnabled(true);
		}
	}

	// **********************************************************************//
	//                          documentPerformed.                           //
	// **********************************************************************//
	
	public void documentPerformed(DocumentEvent d)
	{
		switch(d.getType())
		{
			case 3:
				// An event with no nodes, or with a null first node, clears the cached node, so
				// the check below disables the command.
				if	(d.getNodes() != null &&
					 d.getNodes().length > 0 &&
					 d.getNodes()[0] != null)
				{
					selectedNode = d.getNodes()[0];
				}
				else
					selectedNode = null;

				setValidation();
			break;
			case 4:
				selectedNode = null;

				setEnabled(false);
			break;
			// Type 7 revalidates the same cached node, picking up a changed lock status without
			// changing which node is tracked.
			case 7:
				setValidation();
			break;
		}
	}
}
