package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.Search.view.SearchStringIn;

/**
 * <b>SearchStringInCmd</b> Opens the dialog to search a string in the
 * result table.
 * <p>
 */
public class SearchStringInCmd extends Command {
	
	/**
	 * Constructor .
	 */
	public SearchStringInCmd(){
		super();
	}
	
	/**
	 * Set master catlet
	 * @param aCatlet The master catlet
	 */
	public void setMasterCATlet(ICATlet aCatlet){
		super.setMasterCATlet(aCatlet);
	}
	
	public void initialize(){
	}
	
	/**
	 * Opens the search dialog on the table of the result view and ends the command at once; the
	 * command keeps no reference to the dialog.
	 */
	public void start(){
		/* Get the result view */
		SearchResultView view = (SearchResultView)getMasterCATlet().getView();
		/* retrieve the JTable */
		new SearchStringIn(view.getGUI(), view.getTable());
		
	    fireCommandEvent(new CommandEvent(this, this , CommandEvent.UNSELECTED));
	}
	
	public void stop(){}
	
	public void cleanup(){}
	
	public void suspend(){}
	
	public void resume(){}
}
