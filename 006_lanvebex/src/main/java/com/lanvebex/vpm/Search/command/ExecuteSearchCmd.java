/*
 * Runs the search defined in a SearchFilterCATlet master. start may first flush the session cache,
 * and it stops with a warning when the filters cannot be built. It asks for confirmation when the
 * item count exceeds the maximum, then either runs the query or re-enables the query button. The
 * command ends when the model reports "Query Over" through propertyChange, which fires UNSELECTED;
 * when advanced filters are present, start fakes that event itself. cleanup removes the model
 * listener and clears the waiting cursor.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * 
 * 
 * An instance of the ExecuteSearchCmd class is used to execute the 
 * currently defined VPM search.
 * 
 */  

public class ExecuteSearchCmd extends Command implements PropertyChangeListener
{
	public void setMasterCATlet(ICATlet masterCATLet)
	{
		// Listening to the model lets the "Query Over" property end the command once the query
		// finishes.
		super.setMasterCATlet(masterCATLet);
		((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
	}

	public void initialize()
	{
	}

	public void start()
	{
		CommonSupport.showWaitingCursor();

		boolean flushStatus = false;
		
		SearchFilterCATlet filterCATlet = (SearchFilterCATlet) getMasterCATlet();
		
		if (filterCATlet.searchFromDBOnly() == true)
		{
			// The flush happens only when no save is pending. flushStatus stays false otherwise,
			// and also when the search is not database-only; this value picks the status-bar
			// message below.
			flushStatus = flushCache();
		}
		
		boolean bContainsAdvancedFilters = (((SearchFilterCATlet)getMasterCATlet()).getAdvInstance() != null) ? true : false;
		
		if(((SearchFilterCATlet)getMasterCATlet()).buildFilters(null) == null )
		{
			CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMQueryRB.getString("invalidFilter.WarnMessage"));
			// On the invalid-filter path, cleanup removes the listener and hides the waiting
			// cursor before the command is released.
			cleanup();
			fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
			return;	
		}
		
		
       
        int max_number = ((SearchFilterCATlet)getMasterCATlet()).getMaxNumber();
        int nb_items = ((SearchFilterCATlet)getMasterCATlet()).getNumberItems();
        // do not ask user if a script is used
        boolean proceed = true;
		// Example: 1200 items against a maximum of 500 opens the confirmation, and any answer
		// other than Yes sets proceed to false, so the query is skipped. Equal counts never ask.
		if (null == System.getProperty("Script") )
        {
        	if ( nb_items > max_number )
	        {
	            Integer[] arg = new Integer[2];
	            arg[0]         = new Integer(nb_items);
	            arg[1]         = new Integer(max_number);
	
	            String msg = MessageFormat.format(VpmLanguage.VPMQueryRB.getString("LongQueryText"), arg);
	            
	            int nResponse = CATJOvalButtonPane.showConfirmDialog(  filterCATlet,
	            												msg, 
	            												VpmLanguage.VPMQueryRB.getString("LongQueryTitle"),
														        JOptionPane.YES_NO_OPTION,
														        JOptionPane.QUESTION_MESSAGE);

	            if (nResponse != JOptionPane.YES_OPTION ) 
	            	proceed = false;
	        }
        }
				
		if (proceed)
		{
			((SearchFilterCATlet)getMasterCATlet()).executeQuery();
		}
		else
		{
			 ((VPMQueryModel)getMasterCATlet().getModel()).EnableQueryButton();
		}
		
		// Fake a Query Over when advanced filters are defined
		if (bContainsAdvancedFilters == true)
		{
			propertyChange(new PropertyChangeEvent(this, "Query Over", new Boolean(true), new Boolean(false)));	
		}
		// A declined query shows no status message. An accepted one reports the item count and
		// whether the cache flush succeeded.
		if (proceed && flushStatus == true)
		{
			filterCATlet.displayStatusBarMessage("Returning " + nb_items + " items from the database only");
		}
		else if (proceed)
		{
			filterCATlet.displayStatusBarMessage("Returning " + nb_items + " items from memory and the database");
		}
	}

	private boolean flushCache()
	{
		 boolean status = false;
		 if(ENOVGenericSession.isSaveNeeded() == false)
		 {
			 status = ENOVGenericSession.flushCache();
		 }
		 return status;
	}
	
	public void stop()
	{
	}

	public void cleanup()
	{
		((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);
		CommonSupport.hideWaitingCursor();
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String prop = evt.getPropertyName();

		if (prop.equals("Query Over"))
		{
			fireCommandEvent( new CommandEvent(	this, this, CommandEvent.UNSELECTED	));	
		}
	}
}
