package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.event.ActionEvent;

/**
 *
 *<b>Allows to select a reference for the structuretree view</b>
 *<p> Command which allows to select a reference for the structuretree view.
 */
public class SelectReferenceCommandHeader
extends DefaultCommandHeader
implements InstanceSelectedEventListener {
  private instanceClassView instanceView = null;

/**
 * Constructor
 */
  public SelectReferenceCommandHeader() {
    super();
    // Validity is recomputed only on type 1 and type 2 selection events, so the command stays
    // disabled until one arrives.
    setValid(false);
    //Au demarrage, la commande est grisée, son statut est modifiée lorsque
    //des références sont chargées et sélectionnées.
  }

/**
 * Intialize this command when a catlet is set
 */
  public void setMasterCATlet( ICATlet catlet ) {
    super.setMasterCATlet( catlet );
    //add a listener to the instance model which allows to detect when an instance
    //is selected of not
    ( ( VpmApplicationCATlet )getMasterCATlet() ).getItemInstanceModel().addInstanceSelectedListener( this );
    instanceView = ( instanceClassView )( ( VpmApplicationCATlet )getMasterCATlet() ).getSubView(instanceClassView.class);
    instanceView.addActionListener(this);
  }

/**
 * Cleanup
 */
public void cleanup() {
  ( ( VpmApplicationCATlet )getMasterCATlet() ).getItemInstanceModel().removeInstanceSelectedListener( this );
  // Assumes setMasterCATlet ran first: instanceView is used here without a null check.
  instanceView.removeActionListener(this);
  // Clears the reference so a later setMasterCATlet can attach a fresh view.
  instanceView = null;
  super.cleanup();
}

/**
 * Overload of actionPerformed
 * Hides this command for the "pdmview" and "typebview" views, shows it for the "treeview" view
 */
public void actionPerformed( ActionEvent event ) {
  // The three view names are handled here; any other action command goes to the superclass
  // handler.
  if ((event.getActionCommand().equals("pdmview") ||
      (event.getActionCommand().equals("typebview")))) {
    setVisible( false );
  }
  else if (event.getActionCommand().equals("treeview")) {
      setVisible( true );
  }
  else super.actionPerformed(event);
}

/**
 * Updates the validity of this command when the instance selection changes
 */
public void InstanceSelected( InstanceSelectedEvent event ) {
  switch( event.getType() ) {
    case 1:
       // Valid only for a single selected cell of type 3 or 4 whose locks allow it
       CellTree[] trees = event.getCellsSelected();
       // A null, empty or multi-cell selection always disables the command.
       if( trees == null || trees.length != 1 )
          setValid( false );
       else if( ( trees[0].getType() == 3 ||  trees[0].getType() == 4 ) && checkLock( trees[0], 1, 2 ) && checkLock( trees[0].getFather(), 0, 1 )
       && CmdUtilities.maybeControlledByEV5(trees[0].getFather().getXNode()) )
          setValid( true );
       else
          setValid( false );
       break;
    case 2:
        //if no selection do not allow the display of the reference
       setValid( false );
       break;
    // Other event types leave the current validity unchanged.
    default:
       break;
  }
}
}
