/*
 * Edits the selected document or folder through the generic EditObjectCommand dialog, supplying it
 * with the object type, the method name CATVpmVDAModify, the master/version type pair and the
 * types the user may modify. initialize() caches the document model, the first selected node and
 * the logon event. getXNode() looks the node up again in the model, and every type-dependent
 * method works from that lookup. When the dialog reports modifySuccess, its result XNode replaces
 * the node in the document model. Attribute events from the manager only raise havetoUpdate.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.EditObjectCommand;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

public class EditFolderDocInDocCATletCommand2 extends EditObjectCommand
{
	
	
	private DocTreeNode selectedNode;
	protected DocumentModel myDocModel;
	private LogonEvent logon;
	private boolean havetoUpdate = false;
	private final String TITLE_FOLDER =
		VpmLanguage.VPMInstanceEditorRB.getString("EditFolderDialog_Title");
	private final String TITLE_DOC =
		VpmLanguage.VPMInstanceEditorRB.getString("EditDocDialog_Title");
	
	public VPMCurrentConfigContext getCurrentConfigContext()
	{
		return null;
	}
	
	/**
	 * Uses the document title for revision and document-file types and the folder title for folder
	 * versions. It appends the name of the looked-up XNode; for other types, or with no selection,
	 * it returns an empty string.
	 */
	public String getTitle()
	{
		String result = "";
		
		if (selectedNode != null)
		{
			if (getObjectType().equals("ENOVIA_VPMDocumentRevision")
				|| getObjectType().equals("ENOVIA_VPMDocFile"))
			{
				result = TITLE_DOC + " : " + getXNode().Name;
			}
			else
				if (getObjectType().equals("ENOVIA_VPMTPFolderVersion"))
			{
				result = TITLE_FOLDER + " : " + getXNode().Name;
			}
		}
		
		return result;
	}
	
	/**
	 * Uses the last entry of the node's Nodes array. For example, with two sub-nodes, the UUID and
	 * Type of Nodes[1] are passed to the model's getXNode.
	 */
	public XNode getXNode()
	{
		XNode node = null;
		
		if (selectedNode != null)
		{
			node = selectedNode.getXNode();
		}
		
		return myDocModel.getXNode(
			node.Nodes[node.Nodes.length - 1].UUID,
			node.Nodes[node.Nodes.length - 1].Type);
	}
	
	public String getMethodCall()
	{
		return "CATVpmVDAModify";
	}
	
	public String getObjectType()
	{
		String type = "";
		
		if (getXNode() != null)
			type = getXNode().Type;
		return type;
	}
	
	public String getViewType()
	{
		return getObjectType();
	}
	
	/**
	 * Returns two slots, master type then version type. Both stay null for an unknown type, and
	 * the array itself is null when nothing is selected.
	 */
	public String[] getTypeObjectsMask()
	{
		String[] Types = null;
		
		if (selectedNode != null)
		{
			Types = new String[2];
			if (getObjectType().equals("ENOVIA_VPMDocumentRevision")
				|| getObjectType().equals("ENOVIA_VPMDocFile"))
			{
				Types[0] = "ENOVIA_VPMTPDocumentMaster";
				Types[1] = "ENOVIA_VPMDocumentRevision";
			}
			else
				if (getObjectType().equals("ENOVIA_VPMTPFolderVersion"))
			{
				Types[0] = "ENOVIA_VPMTPFolderMaster";
				Types[1] = "ENOVIA_VPMTPFolderVersion";
			}
		}
		
		return Types;
	}
	
	/**
	 * Unlike the type mask, this distinguishes DocumentFile from Documents.
	 */
	public String getTypeObjectCall()
	{
		String result = "";
		
		if (selectedNode != null)
		{
			if (getObjectType().equals("ENOVIA_VPMDocumentRevision"))
			{
				result = "Documents";
			}
			else
				if (getObjectType().equals("ENOVIA_VPMDocFile"))
			{
				result = "DocumentFile";
			}
			else
				if (getObjectType().equals("ENOVIA_VPMTPFolderVersion"))
			{
				result = "Folders";
			}
		}
		
		return result;
	}
	
	/**
	 * Grants the types from getTypes() in two cases: the lock has no owner and the third character
	 * of substatus is "1", or the owner matches the current user ignoring case. For example, owner
	 * "" with substatus "ab1" grants them, and owner "ABC" with current user "abc" grants them.
	 * Otherwise, or without a lock status, the vector is empty. substatus needs at least three
	 * characters.
	 */
	public Vector getReadWriteTypes()
	{
		Vector modifyTypes = new Vector(0);
		
		if (selectedNode != null)
		{
			String[] total = null;
			
			if (selectedNode.getLockStatus() != null)
			{
				String editable = selectedNode.getLockStatus().substatus.substring(2, 3);
				
				if (((selectedNode.getLockStatus().owner.length() == 0) && (editable.equals("1")))
					|| ((selectedNode.getLockStatus().owner.length() != 0)
					&& (selectedNode
						.getLockStatus()
						.owner
						.toLowerCase()
						.equals(ENOVTypesManager.getCurrentUser().toLowerCase()))))
				{
					total = getTypes();
				}
				
				if (total != null)
				{
					int longueur = total.length;
					
					for (int i = 0; i < longueur; i++)
					{
						modifyTypes.addElement(total[i]);
					}
					
					return modifyTypes;
				}
			}
		}
		
		return modifyTypes;
	}
	
	protected String[] getTypes()
	{
		String[] Types = null;
		
		if (selectedNode != null)
		{
			Types = new String[2];
			
			if (getObjectType().equals("ENOVIA_VPMDocumentRevision")
				|| getObjectType().equals("ENOVIA_VPMDocFile"))
			{
				Types[0] = "ENOVIA_VPMTPDocumentMaster";
				Types[1] = "ENOVIA_VPMDocumentRevision";
			}
			else
				if (getObjectType().equals("ENOVIA_VPMTPFolderVersion"))
			{
				Types[0] = "ENOVIA_VPMTPFolderMaster";
				Types[1] = "ENOVIA_VPMTPFolderVersion";
			}
		}
		
		return Types;
	}
	
	/**
	 *  Handle the state change
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		System.out.println("In the new property Change evt");
		
		// Only the modifySuccess property is acted on; any other property change is ignored apart
		// from the trace line.
		if (e.getPropertyName().equals("modifySuccess"))
		{
			XNode xn = mainIdentityCard.getUEDialogPanel().getResultXNode();
			myDocModel.updateNode(selectedNode, xn);
		}
	}
	
	/**
	 * this Method is responsible to create the AttributManager object
	 * that will be used for building the view.
	 * The Aim is to avoid having to to all the job in the start method. 
	 * @return an instance of AttributManager 
	 */
	public AttributsManager getManager()
	{
		AttributsManager manager = new AttributsManager(1)
		{
			void checkAttribut(attributEvent arg0)
			{
				EditFolderDocInDocCATletCommand2.this.checkAttribut(arg0);
			}
		};
		return manager;
	}
	
	/**
	 * Reached through the manager built by getManager(); it records that an attribute changed and
	 * nothing else.
	 */
	final void checkAttribut(attributEvent arg)
	{
		havetoUpdate = true;
	}
	
	public void initialize()
	{
		super.initialize();
		myDocModel = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		// Only the first selected node is kept, and the model must already have a selection here.
		selectedNode = myDocModel.getSelectedNodes2()[0];
		logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
	}
	
	public void okModification()
	{
		XNode xn = null;
		String[] Types = null;
		Types = getTypes();
		myDocModel.updateNode(selectedNode, xn);
	}
	
	protected void showDialog()
	{
		if (selectedNode != null)
		{
		}
		super.showDialog();
	}
	
}
