/*
 * Enables the clear-result entry from two signals. It starts disabled. A model property change
 * named "XNodeResults" enables it when the new result Vector is non-empty and disables it
 * otherwise. The selection listener only enables it, when exactly one row is selected. Whichever
 * signal arrives last decides the state.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ClearResultCmdHeader extends CmdHeader {

  private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

  public void setMasterCATlet(ICATlet tlet) {
    super.setMasterCATlet(tlet);

    // Starts disabled until either the model or the selection reports something to clear.
    setEnabled(false);
    
    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener); 
    
    // Install Listener on Search Model
    ((VPMQueryModel)getMasterCATlet().getModel()).addPropertyChangeListener(this);
  }

  public void cleanup() {
    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener); 
    
    // Unnstall Listener on Search Model
    ((VPMQueryModel)getMasterCATlet().getModel()).removePropertyChangeListener(this);
    
    super.cleanup();
  }

	protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			
			// A selection can only enable the entry here. Any other row count leaves the current
			// state unchanged.
			if(((SearchResultView)getMasterCATlet().getView()).
				getSelectedResults().length == 1)
			   setEnabled(true);
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
	    
	    // Property changes with any other name are ignored.
	    if (evt.getPropertyName().equals("XNodeResults"))
        {
            // The new value is cast to Vector. For example, 3 results enable the entry, while a
            // null or empty Vector disables it.
            Vector xnodeRes = (Vector)evt.getNewValue();
         
            // Enable only when there are results to clear
            if ((xnodeRes != null) && (xnodeRes.size() > 0))
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }

	}
}
