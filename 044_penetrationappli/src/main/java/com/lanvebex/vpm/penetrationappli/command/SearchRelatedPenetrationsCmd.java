/*
 * Runs a selection-based penetration query as soon as the command initializes: after the full
 * toolbar set-up it builds filters from the current selection and executes them.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.util.CommonSupport;

public class SearchRelatedPenetrationsCmd
    extends PenetrationManagerCmd {

    
    public void initialize(){
      
        TRACE.println("SearchRelatedPenetrationCmd.initialize()");

	super.initialize();


	TRACE.println("SearchRelatedPenetrationCmd: isBZone=FALSE, Calling createFiltersForCurrentSelection");
	createFiltersForCurrentSelection();
        
        refreshTitle(HELP_QRYITEM);
	// With no filter rows it sends the no-selection message and clears old results instead of
	// querying.
	if (filterRows == null || filterRows.size()==0) {
	  CommonSupport.sendNonAckMessage(0,NOIISELECTED_MESS); 
	  searchCtrl.clearAllResults();
	  return;
	}
	
	searchCtrl.executeQuery(filterRows); 
    }	

}
