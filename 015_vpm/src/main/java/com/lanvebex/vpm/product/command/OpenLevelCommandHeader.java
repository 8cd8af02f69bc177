/*
 * Keeps one command's enabled state in step with the product component selection and with the
 * instance view currently shown, and starts the command when the product component view reports an
 * "Expand PCo" property change. setMasterCATlet subscribes this header to four sources on the
 * master catlet, and cleanup unsubscribes from the same four, so cleanup relies on setMasterCATlet
 * having run first. Apart from the property change, each handler only calls setValid: the tree
 * view enables, the PDM and "typebview" views disable, and selection changes enable only for
 * exactly one selected component.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

public class OpenLevelCommandHeader extends CmdHeader
                          implements productComponentEventListener,InstanceEventListener
{
  private instanceClassView myView;
  boolean selected=false;
  public OpenLevelCommandHeader()
  {
    super();
  }
  public void setMasterCATlet( ICATlet catlet )
  {
    // The superclass must store the catlet first, because every later line reads it back through
    // getMasterCATlet and casts it to VpmApplicationCATlet.
    super.setMasterCATlet( catlet );
    // Starts disabled; only a later selection, view or instance event can turn it on.
    setValid(false);
    VpmApplicationCATlet theCatlet=(VpmApplicationCATlet)getMasterCATlet();
    theCatlet.getProductComponentModel().addProductComponentEventListener(this);
    // Kept in a field so cleanup can remove the listener from the same view object.
    myView = (instanceClassView)theCatlet.getSubView(instanceClassView.class); 
    myView.addActionListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    ((JComponent)(theCatlet.getSubView(com.lanvebex.vpm.product.catlet.view.productComponentView.class))).addPropertyChangeListener(this);
  }
  public void cleanup()
  {
    super.cleanup();
    VpmApplicationCATlet theCatlet=(VpmApplicationCATlet)getMasterCATlet();
    theCatlet.getProductComponentModel().removeProductComponentEventListener(this);
    myView.removeActionListener(this);
    ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    ((JComponent)(theCatlet.getSubView(com.lanvebex.vpm.product.catlet.view.productComponentView.class))).removePropertyChangeListener(this);
  }
  public boolean enableOnlyInTree()
  {
    return true;
  }
  public void actionPerformed( ActionEvent e )
  {
    if (e.getActionCommand().equals("pdmview") ||
        e.getActionCommand().equals("typebview"))
    {// disable deselect the command...
      // enableOnlyInTree always returns true here, so switching to either of these views disables
      // a valid command.
      if (enableOnlyInTree() && isValid())
        setValid(false);
    }
    else if (e.getActionCommand().equals("treeview"))
    {
      VpmApplicationCATlet theCatlet=(VpmApplicationCATlet)getMasterCATlet();
      // Unlike the selection handler, which needs exactly one selection, this enables for any
      // count above zero: with two components selected, showing the tree view enables the command
      // until the next selection event disables it again.
      setValid(theCatlet.getProductComponentModel().getAllSelection().length>0);
    }
    else
      super.actionPerformed(e);
  }
  public void propertyChange( PropertyChangeEvent pce ) {
    if (pce.getPropertyName().equals("Expand PCo"))
    {
      startCommand();
    }
    else super.propertyChange(pce);
  }
  public void productComponentActionPerformed( VpmNodeEvent ipce ) {
    switch(ipce.getType())
    {
      case VpmNodeEvent.NODE_SELECTED:
      case VpmNodeEvent.NODE_UNSELECTED:
        // Both selecting and unselecting recount the whole selection: a count of 1 enables, while
        // 0, 2 or more disable.
        if (((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length==1)
          setValid(true);
        else
          setValid(false);
      break;
      default:
      break;
    }
  }
  public void InstancePerformed( InstanceEvent ipce ) {
    switch(ipce.getType())
    {
      case InstanceEvent.SHOW_TREE_VIEW:
        setValid(true);
      break;
      case InstanceEvent.SHOW_PDM_VIEW:
        setValid(false);
      break;
      default:
      break;
    }
  }
}
