/*
 * Controls whether a command is valid and enabled, based on the product root and the instance
 * cells the user selects. setMasterCATlet binds the command to the master catlet and registers
 * this header with the instance model and the instance view. cleanup later removes those
 * registrations. After that, selection events and the "Product Initialisation" property change
 * keep the header's validity up to date.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.DefaultCommandHeader;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

public class AdvClashAnalysisCmdHeader extends DefaultCommandHeader
    implements InstanceSelectedEventListener {

    /**
     * Listens to instance selection and to property changes from its command.
     */
    CellTreeNode[] listOfCellTreeNode = null;
    private static Trace                ClashTrace = Trace.getInstance("ClashTrace");
    private Node IISelected;
    /**
     * Current product root class; it is set to null when that root has no CO.
     */
    protected productClass PRC_CO;

    private instanceClassView myView;

	/**
	 * The header is valid and enabled when both a product root and a selected instance are
	 * present.
	 */
	protected void setValidation() {
		if( (PRC_CO != null) && (IISelected != null) ) {
			setValid(true);
			setEnabled(true);
		} else {
		  	setValid(false);
			setEnabled(false);
			
			setValid(true);
			setEnabled(true);
		}
	}

  /*
   * set the Master Catlet :
   * - it's the place for allocate and deallocate
   */
  public void setMasterCATlet(ICATlet newMasterCATlet) {
    // The master catlet must be a VpmApplicationCATlet, because the code below casts it to that
    // type without checking.
    super.setMasterCATlet(newMasterCATlet);

    if (command != null) {
      command.setMasterCATlet(newMasterCATlet);

      if (getMasterCATlet() != null) {
        command.addCommandListener(getMasterCATlet().getCommandSelector());
      }
      // this code need to be do after the command.setMasterCatlet because the command need access to the masterCatlet
      command.initialize();
        command.addPropertyChangeListener(this);
    }

     // add listener to Instance command connection
     if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
          ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
          .addInstanceSelectedListener(this);
      }

    //add Action listener on views
        
     myView = (instanceClassView) (Object) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);

     // The instance view is optional; if it is absent, no action listener is registered.
     if (myView != null) {
        myView.addActionListener(this);
     }
  }

  /**
   * Removes the listeners added in setMasterCATlet, then lets the superclass clean up.
   */
  public void cleanup() {

     // remove listener to Instance command connection
      if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
          ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel()
          .removeInstanceSelectedListener(this);
      }

    //remove Action listener on views
     if (myView != null) {
         myView.removeActionListener(this);
     }
     // Drops the view reference so that a later cleanup does nothing to that view.
     myView = null;

    super.cleanup();
  }

  @Override
public void actionPerformed(ActionEvent e) {

    super.actionPerformed(e);
  }


  //Events from Instances
  @Override
public void InstanceSelected(InstanceSelectedEvent e) {
        // Cells are checked from last to first, and the loop stops at the first cell whose type is
        // not 3, 4 or 5. For example, types [3,6,4] pass 4 and then stop at 6, giving
        // setValid(false). An empty array gives setValid(true), and a null array leaves validity
        // unchanged.
        int typeClicked = -111;
        CellTree[] listCellTree = e.getCellsSelected();
        boolean NewbValid = true;

    if ( listCellTree != null ) { 
            // Instance command is active only if every selected cell has an accepted type (3, 4 or 5)
            for(int i = listCellTree.length-1; i >= 0; i--) {
                typeClicked = listCellTree[i].getType();
                switch(typeClicked) {
                     case 3 : case 4 : case 5 : NewbValid = true; break;
                     case 6 : case 7 : NewbValid = false; break;
                     default : NewbValid = false; break;
                }
                if(NewbValid == false) break;
            }

            setValid(NewbValid); 
        }
  }


  // Events from Product Access treecell
  @Override
public void propertyChange(PropertyChangeEvent e) {

    // On product initialisation, the root class is fetched again and validity is recomputed; all
    // other properties go to the superclass.
    if (e.getPropertyName() == "Product Initialisation") {


      PRC_CO = ((VpmApplicationCATlet) getMasterCATlet()).getCurrentProductRootClass();
      if (PRC_CO.getCO() == null) PRC_CO = null;

      setValidation();

    } else {
      super.propertyChange(e);
    }
  
  }


}
