package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * This class is the implementation of the command that selects the installed item instances 
 * of the technological package that are selected.
 */


public class FindTPIIsCommand extends Command {

  
  protected CellTable extendSelections = new CellTable(0);
  protected CellTree[] selections = null;
  protected instanceClassView myView = null;
  protected ItemInstanceModel myModel = null;
    
  /**
   * This method make the work of the command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#start()
   */
  public void start(){
 
    // Change pointer and come back to property
    CommonSupport.showWaitingCursor();
    
    // Changing of the view
    myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
	// The sub view must be an instanceClassView, otherwise the cast throws ClassCastException.
	myView  = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    selections = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();

	// Unselect de selections to just have the tecnohological package selected
	myView.unselectSelection();

	System.out.println("Number of selections for find iis is " + selections.length);
	// Two counters tell apart a package with no instances from instances that exist but were not
	// selected, and each case gets its own warning.
	int totalLogicalPaths = 0;
	int selectedLogicalPaths = 0;
	for(int i = 0; selections != null && i < selections.length; ++i){

	  // Apply the command on the element
	  XNode[] xnodes = ItemInstanceModel.getTechPackLogicalPaths(selections[i]);
     // A null path array counts as zero paths and adds nothing to either counter.
     if (xnodes == null){

       // Do nothing
     }else{ 
			 totalLogicalPaths += xnodes.length;
		  System.out.println("Number of logical paths to select is "	+ xnodes.length);		  
		 // The count returned by select only decides which warning, if any, is shown below.
		 selectedLogicalPaths += myView.select(xnodes);
		}	  
	}
  
	// Handle the case where there's no Iis for this technical package
	if (totalLogicalPaths == 0){
		new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPack"), CommonSupport.getMainFrame());
	}else if (selectedLogicalPaths == 0){
		new WarningMessage(VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPackSelected"), CommonSupport.getMainFrame());
	}
	
    // Normal pointer
    CommonSupport.hideWaitingCursor();
    // Fired after the cursor is restored, with the same code 1 that TPCommand fires.
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  }

  public void stop(){}
  public void initialize(){}
  public void cleanup(){}
}
