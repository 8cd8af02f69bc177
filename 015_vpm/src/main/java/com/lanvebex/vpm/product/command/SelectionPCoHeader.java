package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class SelectionPCoHeader  extends CmdHeader implements productComponentEventListener
{
  private instanceClassView instanceView = null;

 /**
   * Intialize this command when a catlet is set
   */

  public void setMasterCATlet (ICATlet catlet) {
     // Any catlet attach resets validity to false; only a type 10 or 20 event enables the command
     // again.
     super.setMasterCATlet (catlet);
     // ajout d'un listener sur la sélection
     // pour fixer la validité de la commande
     setValid(false);
     ( ( VpmApplicationCATlet )getMasterCATlet() ).getProductComponentModel().addProductComponentEventListener( this );
     instanceView = (instanceClassView)( (VpmApplicationCATlet) getMasterCATlet() ).
         getSubView(instanceClassView.class);
     // The sub-view may be absent, so the listener is added and removed only when it exists.
     if(instanceView!=null) instanceView.addActionListener(this);
   }

 /**
   * Cleans up this command:
   * removes its listeners
   */

  public void cleanup() {
     // The master catlet is still read after super.cleanup, so it must remain reachable.
     super.cleanup();
     ( ( VpmApplicationCATlet )getMasterCATlet() ).getProductComponentModel().removeProductComponentEventListener( this );
     if(instanceView!=null) instanceView.removeActionListener(this);
  }

  /**
   * check whether the command is available or not
   *
   * @param nb the number of selected instances in the view
   */

  protected boolean isValidForNSelections(int nb) {
     // Exactly one selection is valid; 0 or 2 and more disable the command.
     final boolean valid = ( nb == 1);
     return valid;
  }

  /**
   * Invoked on structure tree events
   */

  public void productComponentActionPerformed( VpmNodeEvent event ) {
     switch( event.getType() ) {
     // Both types recount the model's whole selection rather than reading the event.
     case VpmNodeEvent.NODE_SELECTED :
     case VpmNodeEvent.NODE_UNSELECTED :
     final int nb = ( ( VpmApplicationCATlet )getMasterCATlet() ).getProductComponentModel().getAllSelection().length;
     setValid(isValidForNSelections(nb));
     break;
     default:
     break;
     }
  }
}
