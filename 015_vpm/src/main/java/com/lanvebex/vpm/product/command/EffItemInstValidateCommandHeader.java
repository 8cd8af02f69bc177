package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * <p>Title: <code>EffItemInstValidateCommandHeader</code></p>
 * <p>Description: This class serves as a header for commands that we are to enable or
 * disable based on whether the selected object is an instance or something else in the tree.</p>
 */
public class EffItemInstValidateCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener{

    XNode [] listOfXNodes = null;

    /**
     * <b>Role:</b> Registers this as an instance selected event listener with the model.
     * */
    public void setMasterCATlet(ICATlet masterCatlet){

      // The superclass is set first so that getMasterCATlet returns the new CATlet when the
      // listener is registered.
      super.setMasterCATlet(masterCatlet);

      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    /** This method is invoked by the CATlet when the CATlet is reset and unloaded
     * <br><b>Role:</b>Default implementation provided in subclasses </br>
     * */
    public void cleanup(){
      // Remove this header as a listener
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

    }

    /** <b>Role:</b> We enable or disable the command when the selection changes</br> */
    public void InstanceSelected(InstanceSelectedEvent event){

      //Check if the product class is configured
      productClass myPRC = (((VpmApplicationCATlet)getMasterCATlet()).getPRC());

      // An unconfigured product class disables the command whatever the selection. A null product
      // class skips this check and falls through to the selection rules.
      if ( myPRC != null )
        if ( ! myPRC.isConfigured() ){
          setEnabled ( false );
          return;
        }

      // Event types other than 1 and 2 leave the enabled state unchanged.
      switch(event.getType()){
        case 1: // selection set
          
          // Exactly one cell of type 3, 4 or 5 enables the command; a null array, several cells or
          // any other type disables it.
          CellTree [] selectedCells = event.getCellsSelected();
          
          //enable only if one node of an accepted type is selected
          if(null != selectedCells && selectedCells.length == 1
              && (selectedCells[0].getType() == 3
                  || selectedCells[0].getType() == 4
                  || selectedCells[0].getType() == 5)){
            setEnabled(true);
          }else{
            setEnabled(false);
          }
          break;
        case 2: // null selection
          setEnabled(false);
          break;
      }

    }

}
