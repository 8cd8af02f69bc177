/*
 * Header for a clash-selection command whose visibility follows the current object type of a
 * search result view. Attaching a master CATlet registers the header as item listener on its query
 * model and evaluates the current object. Later item events re-evaluate it, and cleanup removes
 * the listener. Hiding also disables the header; showing leaves the enabled state unchanged.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;



public class SelectClashCmdHeader extends CmdHeader implements ItemListener{

    protected String curObject="";
    protected String [] validTypes=null;
    private static Trace TRACE = Trace.getInstance("ClashHeader");


    public SelectClashCmdHeader(){
	super();
	validTypes=new String[1];
	validTypes[0]="ENOVIA_V509VPMClash";
    }
    
    /**
     * Matches when a valid type name ends with curObject, so the full name or any trailing part of
     * it qualifies. The empty string is rejected first because every string ends with it.
     */
    protected boolean toShowCommand(String curObject){
	if ("".equals(curObject)) return false;
	else
	    for (int i=0;i<validTypes.length;i++){
		if (validTypes[i].endsWith(curObject))
		    return true;
	    }
	return false;
    }
    
    public void setMasterCATlet(ICATlet cat){
	// super must run first so that getMasterCATlet returns cat; the casts assume the model is a
	// VPMQueryModel and the view is a SearchResultView.
	super.setMasterCATlet(cat);	
	
	((VPMQueryModel)(Object)getMasterCATlet().getModel()).addItemListener(this);    	 	
	curObject=((SearchResultView)getMasterCATlet().getView()).getCurObject();
	TRACE.println("The current object is "+curObject);	
	
	if (toShowCommand(curObject)) {
	    setVisible(true);
	}
	else {
	    setVisible(false);
	    super.setEnabled(false);
	}	
	
    }
    
    public void cleanup(){	
	((VPMQueryModel)(Object)getMasterCATlet().getModel()).removeItemListener(this);
	super.cleanup();
    }
    
    public void itemStateChanged(ItemEvent e) { 	
	TRACE.println("SelectClashCmdHeader::itemStateChanged");
	if (e.getSource() instanceof VPMQueryModel) {
	    boolean state	= isValid();	
	    curObject=(String)e.getItem();
	    
	    if (toShowCommand(curObject)) {
		TRACE.println("Selection OK -> Set Visible");
		setVisible(true);	
	    }
	    else{
		TRACE.println("Selection Not OK");		
		setVisible(false);
		super.setEnabled(false);
	    }
	}
    }
    

     /**
      * Propagates visibility to the UI of every registered representation.
      */
     public void setVisible(boolean visible) {
	 super.setVisible(visible);
	 for (int i=0; i<repList.size(); i++)
	     ((CmdRep) repList.elementAt(i)).getUI().setVisible(visible);
     }

}
