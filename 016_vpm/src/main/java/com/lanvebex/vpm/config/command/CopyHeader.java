/*
 * Shows or hides a header command item according to the operation selected in the configuration
 * tree. setMasterCATlet must be called first. It stores the ConfigCATlet, registers this header as
 * a generic event listener on the catlet's CfgModel, and applies the initial hidden state. Each
 * later genericDataChanged call recomputes the shared enabled flag, which drives both enabled and
 * visible. cleanup unregisters the listener and then drops the catlet reference.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.config_tree.ConfigTreeModel;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.config.event.GenericEvent;
import com.lanvebex.vpm.config.event.GenericEventListener;

/** 
 * This class describes the behavior of the Copy header command item.
 */
public class CopyHeader extends CmdHeader implements GenericEventListener
{
  private ConfigCATlet cCatlet = null;
  /**
   * Kept between events. Events of another type, or type 1 when the tree model is null, reapply
   * the last computed value instead of resetting it.
   */
  private boolean enabled = false;
  private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

  /**
  * Sets the masterCATlet.
  * Add a generic event listener.     
  * @param c the master CATlet     
  **/
	public void setMasterCATlet(ICATlet c)	
	{
    cmdTrace.println("Entering CopyHeader::setMasterCATlet", 10);

    cCatlet = (ConfigCATlet)c;
    // The superclass gets the catlet before the model lookup, so the header is attached even when
    // no CfgModel exists and no listener is registered.
    super.setMasterCATlet(cCatlet);

    CfgModel mod = cCatlet.getCfgModel();
    if (mod != null)
      mod.addGenericEventListener(this);

    // No event has arrived yet, so this applies the default false and the item starts hidden and
    // disabled.
    setEnabled(enabled);
    setVisible(enabled);

    cmdTrace.println("Exiting CopyHeader::setMasterCATlet", 10);
  }

  /**
  * Receives the event and updates the enabled and visible state.     
  * @param e a generic event
  **/
  public void genericDataChanged(GenericEvent e)
  {
    cmdTrace.println("Entering CopyHeader::genericDataChanged", 10);

    if (e == null && e.getDataObject() == null) return;   
    Object object = null;

    if(e.getType() == 1)
    {
      // Any other payload returns before setEnabled, leaving the current state as it was.
      if (!(e.getDataObject() instanceof OperationTreeNode))
        return;
      OperationTreeNode node = (OperationTreeNode)e.getDataObject();

      ConfigTreeModel cfgTreeModel = cCatlet.getCfgTreeModel();
      if (cfgTreeModel != null)
      {       
        // Example: an ADD node with an operation count of 1 gives true. The same node with a count
        // of 2, or any non-ADD node, gives false and hides the item.
        enabled = (   (cfgTreeModel.getOperationCount() == 1)
                          && (node.getOperation().equals(OperationTreeNode.ADD))  );
      }

    }
    setEnabled(enabled);
    setVisible(enabled);
    cmdTrace.println("Exiting CopyHeader::genericDataChanged", 10);
  }

  /**
  * Removes the listener and clears the masterCATlet.     
  **/
  public void cleanup()
  {
    cmdTrace.println("Entering CopyHeader::cleanup", 10);
    // The listener is removed while the catlet is still set, because the model can only be reached
    // through it.
    if(cCatlet.getCfgModel() != null)
      cCatlet.getCfgModel().removeGenericEventListener(this);  
    cCatlet = null;
    super.cleanup();
    cmdTrace.println("Exiting CopyHeader::cleanup", 10);
  }
}
