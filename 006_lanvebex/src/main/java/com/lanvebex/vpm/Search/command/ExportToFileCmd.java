/*
 * Creates an ExportToFile for the first selected search result and then ends at once by firing
 * UNSELECTED.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModelBase;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.ExportToFile;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

/**
 * 
 * An instance of the ExportToFileCmd class starts the ExportToFile
 * interface for the first selected search result.
 *
 */  

public class ExportToFileCmd extends Command
{
	public void setMasterCATlet(ICATlet masterCATLet)
	{
		super.setMasterCATlet(masterCATLet);
	}

	public void initialize()
	{
	}

	public void start()
	{

		SearchResultView searchView = (SearchResultView) getMasterCATlet().getView();
		VPMQueryModelBase tempModel = (VPMQueryModel)getMasterCATlet().getModel();
		// At least one object must be selected, and the first must be a CompoundQueryObject; on an
		// empty array, results[0] throws ArrayIndexOutOfBoundsException.
		Object[] results = (tempModel).getSelectedObjects();

		// Only results[0] is exported; any further selected objects are ignored.
		ExportToFile exportToFile = new ExportToFile(searchView.getGUI(), (CompoundQueryObject)results[0], tempModel.getXDataVector() );
		// The master must be a SearchResultCATlet, or this cast throws ClassCastException.
		exportToFile.setCATlet((SearchResultCATlet) getMasterCATlet());

		
		fireCommandEvent( new CommandEvent (this,this, CommandEvent.UNSELECTED) );
	}  

	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}
}
