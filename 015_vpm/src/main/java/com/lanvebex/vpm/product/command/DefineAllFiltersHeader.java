package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.beans.PropertyChangeEvent;

public class DefineAllFiltersHeader extends CmdHeader
     implements InstanceEventListener,InstanceSelectedEventListener,productComponentEventListener {

     boolean selectinPRC=false;
     boolean selectinII=false;

     /*
      * this class is used to manage the compound command DefineAllFilters
      */
    public DefineAllFiltersHeader(){
        // The command stays invalid until a selection or instance event makes it valid.
        setValid(false);
    }
    /**
     * The master must be both a JCATlet and a VpmApplicationCATlet. The listeners added here are
     * removed in cleanup.
     */
    public void setMasterCATlet(ICATlet catlet) {
            super.setMasterCATlet(catlet);
            ((JCATlet)catlet).addPropertyChangeListener(this);
	    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	    ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
	    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
     }
     /**
          * Method called if a property has changed.
     * When the product filter initialisation event is caught
     * the command is started
          */
     public void propertyChange(PropertyChangeEvent evt){
     	
		System.out.println("in propertyChange");
		// Tree representation 3 disables the command. Every handler checks this first.
		if ( (( VpmApplicationCATlet )getMasterCATlet()).getTreeRepresentation() == 3){
		     setValid(false);
		return;
			}
		
		  // Compared by value. When it matches, the command is enabled and started
		  // directly.
		  if("Product Filter Initialisation".equals(evt.getPropertyName())){
		     System.out.println("before StartCommabd");
		     setEnabled(true);
		     startCommand();
		 }else{
		      // All other property changes go to the base header.
		      super.propertyChange(evt);
		 }
     }
     /**
          * Removes all listeners registered on the master CATlet
          */
	public void cleanup(){
          	((JCATlet)getMasterCATlet()).removePropertyChangeListener(this);
	    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	    ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
	    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().  removeInstanceListener(this);
	}
     /**
          * Method called if an Instance is selected in the tree
     * The filters function is only valid if exactly one
     * root level instance is selected
      */
     public void InstanceSelected(InstanceSelectedEvent evt){
	
		if ( (( VpmApplicationCATlet )getMasterCATlet()).getTreeRepresentation() == 3){
		     setValid(false);
		     return;
		}
		
		// A null selection leaves validity unchanged.
		CellTree[] InstSel=evt.getCellsSelected();
	    if(InstSel!=null){
    	       int nbObjectSel = InstSel.length;
    	       boolean result=false;
               // Valid only for exactly one cell at level 0. Several cells or a deeper cell make
               // it invalid.
               if(nbObjectSel==1 && InstSel[0].getLevel()==0)
                  result=true;
               selectinII=result;
               setValid(result);
	       }
     }
     /**
     * Method called if a PRC is selected in the PRC tree
     * The filters function is not valid if more
     * than one PRC is selected
      */
	public void productComponentActionPerformed(VpmNodeEvent ev){
        	if ( (( VpmApplicationCATlet )getMasterCATlet()).getTreeRepresentation() == 3){
		     setValid(false);
		     return;
		}
		
	    switch(ev.getType()) {

                    // Only event types 10 and 20 update validity. Other types leave it unchanged.
                    case VpmNodeEvent.NODE_SELECTED:
                    case VpmNodeEvent.NODE_UNSELECTED:
		    // A null selection clears the product-component flag.
		    if(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()==null){
		    	selectinPRC=false;
		    	setValid(selectinPRC||selectinII);
                            return;
		    }		
		    // Exactly one selected component sets the flag. Zero or several clear it.
		    if(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length==1){
		    	productComponent pc=((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()[0];
		            selectinPRC=true;
		            setValid(selectinPRC||selectinII);
		    }else{
		        selectinPRC=false;
		        setValid(selectinPRC||selectinII);
		    }
                    default: break;
	    }
     }
     /**
     * Method called on instance events:
     * type 900 makes the command valid, type 901 makes it invalid
      */
     public void InstancePerformed(InstanceEvent ev){
	// Other event types leave validity unchanged.
	switch(ev.getType()) {

		 case InstanceEvent.SHOW_TREE_VIEW :
		        setValid(true);
		       break;

		 case InstanceEvent.SHOW_PDM_VIEW :
			setValid(false);
		       break;
        }

     }
}
