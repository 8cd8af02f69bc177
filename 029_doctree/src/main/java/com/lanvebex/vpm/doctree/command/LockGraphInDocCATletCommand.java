package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Lock/unlock command for the nodes selected in the document model. Product objects go through the
 * lock transitions they all have in common. Documents, doc files and TOC versions are toggled
 * directly instead. Every path ends by firing the command event with code 1, either at once or
 * after the dialog is answered or closed.
 */
public class LockGraphInDocCATletCommand extends Command implements ActionListener,WindowListener
{
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

	/**
	 * This variable contains the objects selected on which the Lock action
	 * will be performed (or not).
	 */
	private DocTreeNode[] selections = null;

	/**
	 * The panel on which the user selects the transition that he wants to perform.
	 */
	private	LockGraphView lockPanel = null;

	protected OKCancelCommandDialog lockDialog = null;

	// **********************************************************************//
	//                              Constructeur.                            //
	// **********************************************************************//
	
	public LockGraphInDocCATletCommand()
	{
		super();
		// There is one model slot, filled in initialize(). Every method casts models[0] to
		// DocumentModel, so initialize() must run before start().
		models = new Model[1];
	}
	
	// **********************************************************************//
	//                              Initialize.                              //
	// **********************************************************************//

	public void initialize()
	{
		// The master CATlet is cast to DocCATlet, so any other CATlet type throws
		// ClassCastException here.
		models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
	}
	
	// **********************************************************************//
	//                                  Start.                               //
	// **********************************************************************//
	
	public void start()
	{
		// We get the selected nodes from the catlet
		selections = ((DocumentModel)models[0]).getSelectedNodes2();

		// isSelectionError() has already told the user why. Returning here keeps the code below
		// away from an empty, null-typed or mixed selection.
		if (isSelectionError())
		{
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			return;
		}

		// Need to check what type of objects were selected
		System.out.println("LCS type of last selection is " + selections[0].getXNode().Type);

		// Documents and doc files are handled apart, the other objects go through the lock transitions
		if (!selections[0].getXNode().Type.equals("ENOVIA_VPMDocumentRevision") && 
			!selections[0].getXNode().Type.equals("ENOVIA_VPMDocFile") && 
			!selections[0].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
		{


			// Only selections[0] chose this branch. isSelectionError() has made sure every node is
			// of the same kind, so the rest are product objects as well.
			String[] transitions = getTransitions();

			// getTransitions() has already sent the user a message when it returns null.
			if ((transitions == null) || (transitions.length == 0))
			{
				fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
				return;
			}
			else
			{
				// If there is only one transition, we don't show the corresponding dialog
				// and we directly perform the lock transition
				if ((transitions != null) &&
					(transitions.length == 1))
				{
					// With exactly one common transition there is nothing to choose. It is applied
					// to every node without a dialog, and the command ends here.
					BOLockStatus returnStatus = null;

					// We can proceed with the lock transition on all the selected objects
					for (int i = 0;i < selections.length;i++)
					{
						// The status returned by the model is written back to the node and passed
						// in the editor event, so the tree shows the new lock state.
						returnStatus = ((DocumentModel)models[0]).applyLockTransition((selections[i]),transitions[0]);
						// the value in the original DocTreeNode has to be updated
						selections[i].setLockStatus(returnStatus);
						((DocumentModel)models[0]).publicfireDocumentEditorEvent(
							new DocumentEditorEvent(this,selections[i].getXNode(),selections[i].getXNode(),returnStatus,DocumentEditorEvent.CHANGE_LOCK_DOCUMENT));
					}

					fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
					return;
				}
				else if (transitions != null)
				{
					// With two or more transitions the command keeps running. It ends later in
					// actionPerformed() or windowClosing().
					this.showGenericLockDialog(transitions);
				}
				else if (DocumentTrace.getActive())
					DocumentTrace.println("WARNING: Cannot display LOCK Panel because transitions == null");
			}
		}
		else
		{
			// Documents never open a dialog, so the command ends right after they are processed.
			handleDocuments();
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		}
	}
	
	// **********************************************************************//
	//                           actionPerformed.                            //
	// **********************************************************************//

	public void actionPerformed(ActionEvent ae)
	{
		if (lockDialog != null)
		{
			// If OK is pressed while no transition is chosen (an empty string), nothing is
			// applied, but the command still ends below, just as it does for Cancel.
			if (ae.getSource() == lockDialog.OKButton && !lockPanel.getSelectedTransition().equals(""))
			{
				((CATletDialog)lockDialog).setVisible(false);

				// applying the transition then setting the new status of the lock
				for (int i = 0;i < selections.length;i++)
				{
					// All nodes get the same transition chosen in the panel. Each node's returned
					// status is stored back on that node.
					BOLockStatus returnStatus = ((DocumentModel)models[0]).applyLockTransition(selections[i],lockPanel.getSelectedTransition());						
					// the values in the original DocTreeNode have to be updated
					selections[i].setLockStatus(returnStatus);
					((DocumentModel)models[0]).publicfireDocumentEditorEvent(
							new DocumentEditorEvent(this,selections[i].getXNode(),selections[i].getXNode(),DocumentEditorEvent.CHANGE_LOCK_DOCUMENT));
				}
			}
			else if (ae.getSource() == lockDialog.cancelButton)
			{
				((CATletDialog)lockDialog).setVisible(false);
			}
		}

		// La commande est termine.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}
	
	// **********************************************************************//
	//                           handleDocuments.                            //
	// **********************************************************************//
	
	private void handleDocuments()
	{	
		// Nodes that are not checked in, or that are locked by another user, go into neither list
		// and are left unchanged.
		Vector lockable = new Vector();
		Vector unlockable = new Vector();
		/* The documents are automatically locked or unlocked:
		 * 1)  Only checked-in documents (V_IsCheckedIn == TRUE) and TOC versions are handled.
		 *
		 * 2)  If the lock user is the current user, the document is unlocked.
		 *
		 * 3)  If there is no lock user, the document is locked.
		 */
		
		for (int i = 0; i < selections.length; i++)
		{
			// TOC versions pass the test below whatever this value is. For the other types only
			// the exact string "TRUE" qualifies.
			String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", selections[i].getXNode());
			System.out.println("checkedInStatus is " + checkedInStatus);
			if ((checkedInStatus != null) && (checkedInStatus.equals("TRUE"))
				|| (selections[i].getXNode().Type.equals("ENOVIA_VPMTOCVersion")))
			{
				// The current user is upper-cased and the owner comparison below is
				// case-sensitive. A lock owner is therefore only recognised when it is stored in
				// upper case.
				String currentUser = ENOVTypesManager.getCurrentUser().toUpperCase();
				System.out.println("currentUser is " + currentUser);
				String lockOwner ="";
				if (selections[i].getXNode().Type != null && selections[i].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
				{
					lockOwner  = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMTOCVersion", selections[i].getXNode());
				}
				else
				{
					lockOwner  = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", selections[i].getXNode());
				}
				System.out.println("lockOwner is " + lockOwner);
																
				// check if we should unlock, if so put on unlock list
				if (lockOwner != null && lockOwner.equals(currentUser))
				{
					unlockable.addElement(selections[i]);
				}
				// check if we should lock
				else if ( (lockOwner == null) || (lockOwner.equals("")) )
				{
					lockable.addElement(selections[i]);
				}
			}
		}
		// Both model calls are always made, even with a zero-length array when a list is empty.
		DocTreeNode[] newLock = new DocTreeNode[lockable.size()];
		lockable.copyInto(newLock);
		((DocumentModel)models[0]).lockDocuments(newLock);
		DocTreeNode[] newUnLock = new DocTreeNode[unlockable.size()];
		unlockable.copyInto(newUnLock);
		((DocumentModel)models[0]).unlockDocuments(newUnLock);
		
		// We reset the UI. 
		for (int i = 0;i < selections.length;i++)
		{
			((DocumentModel)models[0]).publicfireDocumentEditorEvent(
					new DocumentEditorEvent(this,selections[i].getXNode(),selections[i].getXNode(),DocumentEditorEvent.CHANGE_LOCK_DOCUMENT));
		}
	} 	
	
	// **********************************************************************//
	//                         isSelectionError.                             //
	// **********************************************************************//
	
	private boolean isSelectionError()
	{
		// No object selected on which we can apply change.
		if ((selections == null) ||
				(selections.length<1))
		{
			CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
			return true;
		}

		DocTreeNode currentNode = null;
		// Every node must have an object, and the selection must be either all documents or all
		// product objects. One null type or one mix aborts the command.
		for (int i = 0;i < selections.length;i++)
		{
			currentNode = selections[i];
			if	((currentNode == null) ||
				 (currentNode.getXNode() == null))
			{
				CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
				return true;
			}

			// We check the types of selected items:
			// documents and product objects must not be mixed.
			int docCount = 0;   // The number of Document I have in the list
			int productCount = 0;	// The number of Product objects I have in the list
			for (int j = 0;j < selections.length;j++)
			{
				String curType = selections[j].getXNode().Type;

				if (curType == null)
				{
					CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("no_common_transitions"));
					return true;
				}

				// These three types count as documents. The same list picks the branch in start().
				if (!curType.equals("ENOVIA_VPMDocumentRevision") &&
					!curType.equals("ENOVIA_VPMDocFile")		 &&
					!curType.equals("ENOVIA_VPMTOCVersion")) 
				{
					productCount++;
				}
				else
				{
					docCount++;
				}
			}
			// here we get all the types of objects, if not all of the same type we need to quit
			if ((productCount > 0) && (docCount > 0))
			{
				CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("no_common_transitions"));
				return true;
			}
		}
		return false;
	}

	// **********************************************************************//
	//                         getTransitions.                               //
	// **********************************************************************//
	
	private String[] getTransitions()
	{
		// Every node must offer the same transitions: same length, and the same strings in the
		// same order. The first node's list is the reference, so {A,B} and {B,A} count as
		// different.
		String[] commonStatus = null;
		DocTreeNode currentNode = null;
		for (int i = 0;i < selections.length;i++)
		{
			currentNode = selections[i];

			// Selected object on which we can apply the change.

			String[] transitions = ((DocumentModel)models[0]).getLockTransitions(currentNode.getXNode());

			if ((transitions == null)  			                    ||
				 (transitions.length < 1)                           ||
				((commonStatus != null)                             &&
				 (!(transitions.length == commonStatus.length))))
			{
				// there is at least one selected object which cannot perform a Lock action.
				CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
				return null;
			}

			// This check is skipped for the first node because commonStatus is still null at that
			// point.
			for (int j = 0;(commonStatus != null)&& (j < transitions.length);j++)
			{
				if (!(commonStatus[j].equals(transitions[j])))
				{
					// there are different transitions that we can't apply.
					CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMProductEditorRB.getString("no_common_transitions"));
					return null;
				}
			}
			if (commonStatus == null)
			{
				commonStatus = transitions;
			}
		}
		return commonStatus;
	}
	
	// **********************************************************************//
	//                         showGenericLockDialog.                        //
	// **********************************************************************//
	
	private void showGenericLockDialog(String[] list)
	{
		// creating the panel into the dialog
		lockPanel = new LockGraphView(convertToVector(list));

		// creating the dialog.
		lockDialog = new OKCancelCommandDialog((Component)
				getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions"));
		// The dialog is modal, so show() at the end does not return until it is hidden. The OK and
		// Cancel listeners are attached before that call for this reason.
		lockDialog.setModal(true);
		lockDialog.getContentPane().add("Center",lockPanel);
		lockDialog.linkToComponent(getMasterCATlet());
		lockDialog.setSize(new Dimension(400,500));
		lockDialog.centerDialog();
		lockDialog.stopCommandOnClose(this);
		lockDialog.OKButton.addActionListener(this);
		lockDialog.cancelButton.addActionListener(this);

		lockDialog.show();
	}

	
	// **********************************************************************//
	//                       convertToVector.                                //
	// **********************************************************************//
	private Vector convertToVector(String[] array)
	{
		Vector vect = new Vector(array.length);

		for (int i = 0;array != null&&i < array.length;i++)
		{
			vect.addElement(array[i]);
		}
		return vect;
	}

	// **********************************************************************//
	//                          windowClosing.                               //
	// **********************************************************************//

	public void windowClosing(WindowEvent e)
	{
		// We release the listener on the dialog.
		cleanup();

		// Closing the window ends the command just as Cancel does.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	/**
	 * This only detaches the button listeners. The dialog object itself is kept.
	 */
	public void stop()
	{
		// We release the listener on the dialog.
		cleanup();
		return;
	}
	
	
	public void suspend()
	{
		return;
	}
	
	public void resume()
	{
		return;
	}

	public void windowClosed(WindowEvent e)
	{}

	public void windowActivated(WindowEvent e)
	{}

	public void windowDeactivated(WindowEvent e)
	{}

	public void windowDeiconified(WindowEvent e)
	{}

	public void windowIconified(WindowEvent e)
	{}

	public void windowOpened(WindowEvent e)
	{}

	public void cleanup()
	{
		System.out.println("LockGraphInDocCATletCommand::cleanup() called");
		// Does nothing when no dialog was ever created, for example on the single-transition or
		// document paths.
		if (lockDialog != null)
		{
			lockDialog.OKButton.removeActionListener(this);
			lockDialog.cancelButton.removeActionListener(this);
		}
	}
}
