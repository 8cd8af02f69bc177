/*
 * Runs the model's effSpecsValidate on the node of the first selected tree cell. initialize caches
 * the master CATlet and its item-instance model; start then reads the current selection, shows a
 * waiting cursor around the validation call, hides it and fires an UNSELECTED command event to
 * mark the command's end. The stop, suspend, resume and cleanup methods do nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class EffItemInstValidateCommand extends Command{
	
	/**
	 * Set by initialize and read by start, so start must not run before initialize.
	 */
	private ItemInstanceModel iiModel;
	VpmApplicationCATlet masterCatlet;
	CellTree mySelection;
	
	/**
	 * Trace channel used to log the progress of initialize and start.
	 */
	protected Trace trace = Trace.getInstance("Eff II Validation");

	/************************************************************************
	 * 											CONSTRUCTOR/CLEANUP
	 ***********************************************************************/
	
	public EffItemInstValidateCommand(){
		
	}
	
	/**
	 * Cleanup
	 *
	 * <b>Role:</b> It is called when its deactivated or unloaded. <br>
	 */		
	public void cleanup(){
		
	}
	
	
	public void initialize(){
		
		  trace.println ("In the initialize command");
		  
	      masterCatlet = (VpmApplicationCATlet)(getMasterCATlet());
	      iiModel = masterCatlet.getItemInstanceModel();
	      

	}
	
	public void start(){
		
		trace.println ("In the start command");
		
	      CommonSupport.showWaitingCursor();

	      // First get current selection in model
	      CellTree[] selection = iiModel.getCurrentSelection();
	      
	      // Only the first selected cell is used; the selection must be non-null and non-empty, or
	      // indexing it throws.
	      mySelection = selection[0];
	      
	      // The specifications under the selected node are validated
	      XNode fatherNode;
	      
	      fatherNode = selection[0].getXNode();
	      
    	  trace.println("Calling the model's specs Validate");
    	  // The XNode of the selected cell is passed as the father whose specifications the model
    	  // validates.
    	  iiModel.effSpecsValidate(fatherNode);
    	  
    	  CommonSupport.hideWaitingCursor();
    	  
	      // Send event to notify the end of this command.
	      fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED)); 
		
	}


	
	public void stop(){
		
	}
	  
	public void suspend(){
		
	}

	public void resume(){
		
	}
	
}
