/*
 * Enables the editor-close command only while the document tree selection holds a document
 * revision or document file. setMasterCATlet registers the header with the model's document events
 * and starts it invalid; cleanup unregisters it. Event type 3 recomputes validity from the new
 * selection, and type 4 disables the command.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class EditorCloseCommandHeader
	extends CmdHeader
	implements DocumentEventListener
{
	private DocTreeNode selectedNode;

	/**
	 * Constructor for EditorCloseCommandHeader.
	 */
	public EditorCloseCommandHeader()
	{
		super();
	}

	/** {@inheritDoc} */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(
			this);
		setValid(false);
	}

	/** {@inheritDoc} */
	public void cleanup()
	{
		((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(
			this);
	}

	public void documentPerformed(DocumentEvent dae)
	{
		switch (dae.getType())
		{
			// selection changed
			case 3 :
				if ((dae.getNodes() != null) && (dae.getNodes()[0] != null))
				{
					selectedNode = dae.getNodes()[0];
				}
				else
				{
					selectedNode = null;
				}
				// Validity comes from the whole node array, while selectedNode keeps only its
				// first entry.
				setValid(isSelectionValid(dae.getNodes()));
				// not available when the tree root is a part version
				if(((VpmCorbaNode)((DefaultMutableTreeNode)this.selectedNode).getRoot()).getXNode().Type.equals("ENOVIA_VPMPartVersion"))
				{
					setValid(false);
				}
			
				break;

			// selection empty
			case 4 :
				setValid(false);
				break;

			default :
				break;
		}
	}

	/**
	 * An empty array is invalid. Otherwise the loop stops at the first non-null node whose type is
	 * ENOVIA_VPMDocumentRevision or ENOVIA_VPMDocFile, and null entries are skipped. For example,
	 * [folder, null, revision] becomes valid at index 2.
	 */
	private final boolean isSelectionValid(DocTreeNode[] nodes)
	{
		int longueur = nodes.length;

		if (longueur == 0)
		{
			return false;
		}
		else
		{
			boolean valide = false;
			for (int i = 0; (i < longueur) && (valide == false); i++)
			{
				if (nodes[i] == null)
				{
					valide = false;
				}
				else
				{
					if ((nodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")) || (nodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile")))
					valide = true;
				}
			}
			return valide;
		}
	}

	/** {@inheritDoc} */
	public void setValid(boolean newValid)
	{
		super.setValid(newValid);
	}
}
