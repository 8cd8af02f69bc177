/*
 * Decides whether the lock/unlock command is available for the document tree's current selection.
 * setMasterCATlet registers the header as a document event listener, captures the selection and
 * logon data, and runs setValidation. Later selection events rerun the same check, and cleanup
 * removes the listener again. setValidation starts from disabled and re-reads the selection from
 * the model on every call.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
* This class verifies if the selected objects can or not perform a "Lock-UnLock" action.
*/
public class LockGraphInDocCATletHeader extends CmdHeader implements DocumentEventListener
{
	/**
	 * This variable is used to store the user informations.
	 */
	private LogonEvent logon = null;
	/**
	 * The nodes selected on which this command can act.
	 */
	private DocTreeNode[] selectedNodes = null;

	// **********************************************************************//
	//                            setMasterCATlet.                           //
	// **********************************************************************//

	public void setMasterCATlet(ICATlet cat)
	{
		super.setMasterCATlet(cat);

		// The listener is registered only when a model exists; without one the header gets no
		// selection events and keeps the state from this first validation.
		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);

		selectedNodes = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null ?
				((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;

		// We set the user informations.
		logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();

		setValidation();
	}

	// **********************************************************************//
	//                               cleaup                                  //
	// **********************************************************************//

	public void cleanup()
	{
		((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
		logon = null;
	}

	// **********************************************************************//
	//                            setValidation.                             //
	// **********************************************************************//

	private void setValidation()
	{
		// The selected object cannot perform a Lock-Unlock action.
		setEnabled(false);

		selectedNodes = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null ?
				((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;

		// No object selected
		if ((selectedNodes == null) ||
				(selectedNodes.length<1))
		{
			// An empty or absent selection marks the header invalid and leaves it disabled.
			setValid(false);
			return;
		}

		DocTreeNode currentNode = null;
		for (int i = 0;i < selectedNodes.length;i++)
		{
			currentNode = selectedNodes[i];

			// Null nodes and nodes without an object are skipped rather than rejecting the whole
			// selection.
			if	((currentNode == null) ||
				 (currentNode.getXNode() == null))
			{
				// skip nodes without an object.
				continue;
			}

			XNode currentXNode = currentNode.getXNode();
			// Only these seven object types can qualify; any other type is ignored, so a selection
			// holding only unsupported types stays disabled.
			if (!currentXNode.Type.equals("ENOVIA_VPMTPFolderVersion") &&
				!currentXNode.Type.equals("ENOVIA_VPMDocumentRevision") &&
				!currentXNode.Type.equals("ENOVIA_VPMDocFile") &&
				!currentXNode.Type.equals("VPMBOPartInstance") &&
				!currentXNode.Type.equals("ENOVIA_VPMPartVersion") &&
				!currentXNode.Type.equals("VPMBOProductInstance") &&
				!currentXNode.Type.equals("ENOVIA_VPMTOCVersion"))
				continue;

			// Documents and doc files must be checked in.
			if (currentXNode != null &&
						(currentXNode.Type.equals("ENOVIA_VPMDocumentRevision")  ||
						 currentXNode.Type.equals("ENOVIA_VPMDocFile")) )
			{
				// The checked-in flag is read against the document revision type even for doc
				// files. A missing flag, or FALSE in any letter case such as false or False, marks
				// the header invalid and stops the loop.
				String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", currentXNode);
				System.out.println("checkedInStatus is " + checkedInStatus);
				if (checkedInStatus == null)
				{
					setValid(false);
					return;

				}
				if (checkedInStatus.equalsIgnoreCase("FALSE"))	
					{
						setValid(false);
						return;
					}
			}
			
			// Enabled as soon as a node passes the checks above; later skipped nodes leave it
			// enabled, while a later temporary item instance turns it off again.
			setEnabled(true);

			// we check only the last node
			XNode checkOwner = currentXNode;
			// Only the last entry of the node's Nodes array is inspected; a temporary item
			// instance there disables the command and ends the check.
			Node lastLevel = checkOwner.Nodes[checkOwner.Nodes.length - 1];
			if (lastLevel.DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
			{
				// the temporary document can't be locked or unlocked.
				setEnabled(false);
				return;
			}
		}
	}

	// **********************************************************************//
	//                          documentPerformed.                           //
	// **********************************************************************//

	public void documentPerformed(DocumentEvent d)
	{
		// Event types 3 and 7 rerun the full check against the model's current selection, while
		// type 4 only disables the command.
		switch(d.getType())
		{
			case 3:
				setValidation();
			break;
			case 4:
				setEnabled(false);
			break;
			case 7:
				setValidation();
			break;
		}
	}
}
