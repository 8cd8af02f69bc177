/*
 * Deletes the selected work-package report documents after the user confirms. The constructor
 * binds the command to the active catlet and sizes one-slot model and view arrays. initialize
 * fills them only when that catlet is a DocCATlet, so start depends on that. start reads the
 * selected nodes and the model's origin, asks for confirmation, and passes both to
 * deleteWPReports.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import javax.swing.JOptionPane;

public class DeleteWPReportsCommand extends Command
{

	private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");

	public DeleteWPReportsCommand()
	{
		m_trace.println("DeleteWPReportsCommand::DeleteWPReportsCommand()");

		// The master catlet is taken from whichever catlet is active when the command is built,
		// not when it starts.
		setMasterCATlet(ApplicationController.getInstance().getActiveCATlet());
		views = new ViewInterface[1];
		models = new Model[1];
	}

	public void cleanup()
	{
		m_trace.println("DeleteWPReportsCommand::cleanup()");
	}

	public void initialize()
	{
		m_trace.println("DeleteWPReportsCommand::initialize()");
	
		// For any other catlet type the slots stay null.
		if(getMasterCATlet() instanceof DocCATlet)
		{
			models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
			views[0] = getMasterCATlet().getView();
		}
	}

	public void start()
	{
		m_trace.println("DeleteWPReportsCommand::start()");

		DocTreeNode[] selected = ((DocumentModel)models[0]).getSelectedNodes2();
		XNode parentNode = ((DocumentModel)models[0]).getOrigin();
		// With an empty selection no dialog is shown and nothing is deleted.
		if(selected.length > 0)
			if(confirmDelete())
				((DocumentModel)models[0]).deleteWPReports(parentNode, selected); 
			
		// Fired on every path, whether or not anything was deleted, so the command always ends
		// deselected.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
	}

	public boolean confirmDelete()
	{
		m_trace.println("WPReportView::promptConfirmNoQueries()");

		String[] buttonText = { VpmLanguage.VPMInstanceEditorRB.getString("str_OK"), BaseLanguage.getWidgetsString("Button_Cancel")};
		String question = VpmLanguage.VPMProductEditorRB.getString("wpreport.delete.dialog.text");
		String title = VpmLanguage.VPMProductEditorRB.getString("wpreport.delete.dialog.title");
		// The OK label is at index 0; Cancel at index 1 or any other answer makes the method
		// return false.
		int answer = CATJOvalButtonPane.createCATJOvalButtonPanel(CommonSupport.getMainFrame(),
													buttonText, 0,
													JOptionPane.WARNING_MESSAGE,
													JOptionPane.DEFAULT_OPTION,
													question, title, null);	

		// The first button (OK) confirms the deletion
		return (answer == 0);
	}

	public void stop()
	{
		m_trace.println("DeleteWPReportsCommand::stop()");
	}
}//end DeleteWPReportsCommand
