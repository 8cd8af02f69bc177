/*
 * Opens the configuration operations view for the part reference that is current when the command
 * initializes. initialize shows a status message, sets the progress bar to 0 of 100, and reads the
 * reference and its CV. start then builds a CfgOperations from the UUID and name of the CV's first
 * node, for part version and assembly relation types, so initialize must run before start.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.config.boxes.operations.CfgOperations;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import javax.swing.JLabel;

public class PartEditorOperations extends defaultCommandPartEditor 
{	
	private partTreeNode currentRef; 
	private XNode CV;
	private CfgOperations PartEditorOperations;
	
	private static final String _openingOperations = CfgNLS.getNLS("OpeningOperations");

	public PartEditorOperations()
	{
		
		super();
	}
	public void initialize() 
	{		
		super.initialize();
		
		((ToolbarContainer)super.partCATlet).displayStatusBarMessage(_openingOperations);
		((ToolbarContainer)super.partCATlet).initializeProgressBar(new JLabel(),0,100);
		((ToolbarContainer)super.partCATlet).setProgressBarValue(0);

		currentRef = super.partCATlet.getCurrentPartReference();
		CV = currentRef.getCV();
    }
	public void start() 
	{	
		String lateTypes[] = 
        {
            "ENOVIA_VPMPartVersion",
            "ENOVIA_VPMAssemblyRelation"
        };
		
		partEditorModel.partEditorTrace.println("Late Types 0: " + lateTypes[0]);
		partEditorModel.partEditorTrace.println("Late Types 1: " + lateTypes[1]);		
		// The CV must hold at least one node, because Nodes[0] is read here, outside the try.
		partEditorModel.partEditorTrace.println("CV.Nodes.Name: " +CV.Nodes[0].Name);
				
		try
		{			
			PartEditorOperations = new CfgOperations(CV.Nodes[0].UUID, CV.Nodes[0].Name, lateTypes, super.partCATlet, this);

		}
		catch(Exception e)
		{
			// If construction throws, the command unselects itself and PartEditorOperations stays
			// null, which cleanup and stop check for.
			e.printStackTrace();
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		}
	}
	public void cleanup()
	{
		super.cleanup();
		if(PartEditorOperations != null)
			PartEditorOperations.cleanup();
		
	}
	public void stop() 
	{
		super.stop();
		if(PartEditorOperations != null)
			PartEditorOperations.stop();
		// The view is refreshed only after the operations have stopped.
		super.partView.refreshCurrentView();
	}
}
