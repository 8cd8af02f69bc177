/*
 * Deletes parts from the database after a Yes/No warning dialog confirms it. start takes the parts
 * from the tree selection, or keeps the array passed to setObjects when that was called first. It
 * then shows the dialog, and actionPerformed runs deletePart only for the Yes button. The
 * invokedFromCut flag set by setObjects also picks the message text and the listed part names, and
 * stop clears it. When start finishes, the command fires an UNSELECTED event and cleans up.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class cutPartEditor extends defaultCommandPartEditor implements ActionListener
{
	/**
	 * Parts to delete, filled either by setObjects or from the current tree selection in start.
	 */
	private   partTreeNode[] objects = null;

	private CATJOvalButton[] optionButtons;
	private CATJOptionPane pane;
	private JDialog dialog;
	private int answer;
	/**
	 * True when setObjects supplied the parts. Only stop clears it, so it stays set across start
	 * calls until then.
	 */
	private boolean invokedFromCut = false;

	public cutPartEditor() {
		super();
	}

	public void initialize() {
        partEditorModel.partEditorTrace.println("cutPartEditor::initialize()");
		super.initialize();
	}

	public void start() {
		partEditorModel.partEditorTrace.println("cutPartEditor:start()");
		super.start();
		// While openPartEditor is running, no dialog is shown and the command ends at once.
		if (openPartEditor.isRunning()) {
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            cleanup();
			return;
		}
		// Keeps the array given to setObjects instead of replacing it with the selection.
		if (!invokedFromCut) {
			objects = super.partCATlet.getTreeSubModel().getSelectedNodes();
		}
		createAndShowDialog();
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		cleanup();
	}

	/**
	 * Creates a dialog that shows the question "Are you sure ?". The command waits until the dialog has been closed.
	 */
	private void createAndShowDialog() {
		optionButtons = new CATJOvalButton[2];
		optionButtons[0] = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString ("YES_BTN_TEXT"));
		optionButtons[1] = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString ("NO_BTN_TEXT"));
		for (int i=0;i<optionButtons.length;i++) {
			optionButtons[i].addActionListener(this);
		}
		// Both buttons report to actionPerformed, which decides what happens and disposes the
		// dialog.
		pane = new CATJOptionPane(createMessageComponent(), JOptionPane.WARNING_MESSAGE,JOptionPane.DEFAULT_OPTION,null,optionButtons);
		dialog = pane.createDialog((partEditorCATlet)getMasterCATlet(), VpmLanguage.VPMInstanceEditorRB.getString ("DeletePartFromDB.DialogTitle"));
		dialog.show();
	}

	public void actionPerformed(ActionEvent event) {
		// Index 0 is the Yes button. Any other button only closes the dialog without deleting.
		if (event.getSource() == optionButtons[0]) {
			deletePart();
		}
		// Either button detaches this listener from both buttons before the dialog is disposed.
		for (int i=0;i<optionButtons.length;i++) {
			optionButtons[i].removeActionListener(this);
		}
		dialog.dispose();
		dialog = null;
	}

	/**
	 * Deletes the parts to cut from the database and traces the result of each deletion.
	 */
	public void deletePart() {
		if (objects != null) {
			for(int i=0; i< objects.length; i++)
			{
				partTreeNode  partObject = objects[i];
				if (partObject != null) {
					// Each non-null part is deleted on its own, and a failure is only traced, so
					// the loop goes on to the next part.
					if (super.partModel.deleteCurrentObject(partObject)) {	
						VpmLanguage.VPMPartEditorRB.getString("SBDelete");	
						partEditorModel.partEditorTrace.println("Delete successfull");
					}	
					else {
						VpmLanguage.VPMPartEditorRB.getString("SBFailed");			
						partEditorModel.partEditorTrace.println("Delete failed");
					}
				}
				else {
					partEditorModel.partEditorTrace.println("object to delete is null");
				}
			}
		}
		else {
		    partEditorModel.partEditorTrace.println("objects to delete are null");
		}
	}

	public void stop(){
		partEditorModel.partEditorTrace.println("cutPartEditor::stop()");
		invokedFromCut = false;
		super.stop();
	}

	public void suspend(){
		partEditorModel.partEditorTrace.println("cutPartEditor::suspend()");
		super.suspend();
	}

	public void resume(){
		partEditorModel.partEditorTrace.println("cutPartEditor::resume()");
		super.resume();
	}

	public void setObjects(partTreeNode[] objects) {
		this.objects = objects;
		invokedFromCut = true;
	}

	private Object createMessageComponent() {
		String description = "";
		String[] names = null;
		if (invokedFromCut) {
			description = VpmLanguage.VPMInstanceEditorRB.getString ("CutAsDelete");
			// Names are read from each part's XNode, so every entry given to setObjects must be a
			// non-null VpmCorbaNode.
			names = new String[objects.length];
			for (int i=0;i<names.length;i++) {
				names[i] = ((VpmCorbaNode)objects[i]).getXNode().Name;
			}
		}
		else {
		// names stays null in this case, so no part names are passed to the message component.
		description = VpmLanguage.VPMInstanceEditorRB.getString ("DeletePartFromDB.DialogItem");
		}
		return VpmUtilities.createMessageComponent(description,names);
	}
}
