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

/**
 * The CollapseAutoHeader implements InstanceEventListener,InstanceSelectedEventListener and productComponentEventListener
 * to valide the the selected instance 
 */
public class CollapseAutoHeader extends CmdHeader implements InstanceEventListener,InstanceSelectedEventListener,productComponentEventListener{
    /**
     * selectinPRC and selectinII record the validity last derived from the product-component and
     * instance selections.
     */
    boolean selectinPRC = false;
    boolean selectinII = false;

    private boolean flagCollapse = true;
    
/**
 * Constructor of the <code>CollapseAutoHeader</code> class
*/    
    public CollapseAutoHeader(){        
        //initialize ourself
        setValid(false);
    }
/**
 * Sets the master catlet and registers the listeners.
*/      
    public void setMasterCATlet(ICATlet aCATlet){
        // The four listeners added here are the ones cleanup() removes.
        super.setMasterCATlet(aCATlet);
        //Register as a PropertyChangeListener
        ((JCATlet)aCATlet).addPropertyChangeListener(this);

        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
              
        //Register as a PRCEventListener
       ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);        
        
        //We listen any Add Instance on the tree
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    
    }
/**
 * Implements the PropertyChangeListener interface
 * @param event the PropertyChangEvent to consume.
*/ 
      
    public void propertyChange(PropertyChangeEvent event){
        
     // Ne permet pas le deballonage sur la vue arbre VPM (representation 3)
     // jamais possible
     if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() ==
	     3)
         {
             // Returns before super.propertyChange, so in this representation the event is never
             // passed on to CmdHeader.
             setValid(false);
             return;
         }
        super.propertyChange(event);
    }

    /**
 * Implements the cleanup method of our command
 */ 
    public void cleanup(){
    
        ((JCATlet)getMasterCATlet()).removePropertyChangeListener(this);
        // enleve les listeners
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);

    }

    /**
 * Consum an InstanceSelectedEvent and valide the command if the first selected
 * cell is an instance with an XNode
 */ 
     // Implements InstanceSelectedEventListener 
    public void InstanceSelected(InstanceSelectedEvent aInstanceSelectedEvent){
  
     // Ne permet pas le deballonage sur la vue arbre VPM (representation 3)
     if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() ==
	     3)
         {
             setValid(false);
             return;
         }
        // Only the first selected cell is checked. It must not be of type 6 or 7 and must carry an
        // XNode. Event types other than 1 and 2 leave validity unchanged.
        switch (aInstanceSelectedEvent.getType()){
            case 1 : // selection
               CellTree[] cellsSelected = aInstanceSelectedEvent.getCellsSelected();
                // types 6 et 7 : noeuds non eligibles
                if( ( cellsSelected != null ) && (cellsSelected.length>0) 
                  && ( cellsSelected[0].getType()!= 6 ) 
                  && ( cellsSelected[0].getType()!= 7 ))
                { 
                    if( cellsSelected[0].getXNode() == null)
                    {
                        selectinII = false;
                    }else selectinII = true;
                      setValid(selectinII);
                      break;
                }
    	      selectinII = false;	
              setValid(selectinII);
            break;
            case 2 : // deselection
                selectinII = false;
                setValid(selectinII);
            break;
            
        }
    }
         
  
    // Implements InstanceEventListener
   
    public void InstancePerformed(InstanceEvent instanceEvent){
    
        // Only types 900 and 901 change validity; all other instance events are ignored.
        switch(instanceEvent.getType()){
        
            case InstanceEvent.SHOW_TREE_VIEW:
                setValid(true);
                break;
            case InstanceEvent.SHOW_PDM_VIEW:
                setValid(false);
                break;
        }
    }





    //implements productComponentselectionListener
    public void productComponentActionPerformed(VpmNodeEvent config){
        // For types 10 and 20: a null selection or exactly one component invalidates the command.
        // Any other selection, empty included, validates it.
        switch (config.getType()){
            case VpmNodeEvent.NODE_SELECTED:
            case VpmNodeEvent.NODE_UNSELECTED:
                if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection() == null){
                    selectinPRC = false;
                    setValid(false);
                    
                    return;
                }
                if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length == 1){
                    productComponent selection;
                    selection=((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection()[0];
                    selectinPRC = false;
                                                          
                }
                else {
                    selectinPRC = true;                            
                }
                setValid(selectinPRC);

        }
  }

}
