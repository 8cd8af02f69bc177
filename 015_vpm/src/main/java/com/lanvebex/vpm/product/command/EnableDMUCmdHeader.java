package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * <p>Title: <code>EnableDMUCmdHeader</code></p>
 * <p>Description: This class serves as a header for commands that we are to enable or
 * disable based on whether the selected object is an instance or something else in the tree.</p>
 */
public class EnableDMUCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener{

    ItemInstanceModel myModel;
    /**
     * <b> Constructor </b><br>
     * <b>Role:</b> Creates the header disabled.
     * */
    public EnableDMUCmdHeader(){
      super();
      
      //disabled until a selection is made
      setEnabled(false);
    }

    public void setMasterCATlet(ICATlet masterCatlet){

      // The superclass is set first so that getMasterCATlet returns the new CATlet. A null model
      // leaves the header unregistered, so it stays disabled.
      super.setMasterCATlet(masterCatlet);

      myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
      
      if (myModel != null)
    	  myModel.addInstanceSelectedListener(this);
    }

    /** This method is invoked by the CATlet when the CATlet is reset and unloaded
     * <br><b>Role:</b>Default implementation provided in subclasses </br>
     * */
    public void cleanup(){
      // Remove this header as a listener
	  if (myModel != null)
		  myModel.removeInstanceSelectedListener(this);

	  // The listener is removed before the superclass cleanup, with the same null guard used at
	  // registration.
	  super.cleanup();
    }

    /** <b>Role:</b> We enable or disable the command when the selection changes</br> */
    public void InstanceSelected(InstanceSelectedEvent event){

      // Event types other than 1 and 2 leave the enabled state unchanged.
      switch(event.getType()){
        case 1: // selection set
          // Zero means enable, so an empty selection array keeps 0 and enables the command.
          int selectedType = 0;
          CellTree [] selectedCells = event.getCellsSelected();

          // only the first selected cell is checked
          if(0 < selectedCells.length){
            // Types 7, 6, 3, 4 or 5 on the first cell enable the command; a null first cell or any
            // other type disables it.
            if( selectedCells[0] != null
                && ( selectedCells[0].getType() == 7
                  || selectedCells[0].getType() == 6
                  || selectedCells[0].getType() == 3
                  || selectedCells[0].getType() == 4
                  || selectedCells[0].getType() == 5 ) )
              selectedType = 0;
            else
              selectedType = 1;
          }

          setEnabled(selectedType == 0);
          break;
        case 2: // null selection
          setEnabled(false);
          break;
      }

    }

}
