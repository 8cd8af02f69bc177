/*
 * Deletes the tech pack nodes selected in the model after a localized yes/no warning dialog.
 * initialize must run before start, since start reads the model from the one slot that initialize
 * fills. The UNSELECTED command event is fired whether or not the user confirms.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Component;

import javax.swing.JOptionPane;

  public class DeleteInTechPackCATletCommand extends Command {

  	  public DeleteInTechPackCATletCommand() {
  		  // One slot, holding the TPModel once initialize has run.
  		  super.models = new Model[1];
  	  }

  	  public void start() {
  		 System.out.println("Starting Delete command...");

  		int response;

  		String dialogTitle = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogTitle");

		String choices  = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTPTree.DialogItem");
		
  		// The master CATlet is cast to Component to parent the dialog.
  		response = CATJOvalButtonPane.showConfirmDialog (
  		        (Component) getMasterCATlet() ,
  						 choices,
  						 dialogTitle,
  						 JOptionPane.YES_NO_OPTION,
  						 JOptionPane.WARNING_MESSAGE );
  		if(response == JOptionPane.YES_OPTION) {
  			// The selection is read only after confirmation, so it is the model's selection at
  			// that moment.
  			TPTreeNode[] selectedNodes = ((TPModel)(super.models[0])).getSelectedNodes2();

  			((TPModel)(super.models[0])).deleteNodes(selectedNodes);

  		}


  		// Fired on both answers, ending the command either way.
  		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

  	}

  	public void stop() {

  	}

  	public void initialize() {
  		super.models[0] = ((TechPackCATlet)getMasterCATlet()).getTPModel();
  	  }

  	public void cleanup() {

  	}

  }
