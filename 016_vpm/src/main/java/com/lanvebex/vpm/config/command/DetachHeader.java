/*
 * Shows or hides a header command item according to the selected configuration operation and the
 * catlet's current XNode. setMasterCATlet stores the ConfigCATlet, subscribes to its CfgModel's
 * generic events, and starts the item hidden and disabled. On each event, genericDataChanged first
 * rejects a missing XNode and two specific root or product types. For type 1 events carrying an
 * OperationTreeNode, it then requires exactly one operation in the config tree, and that operation
 * must be an ADD. cleanup unsubscribes before clearing the catlet.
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/** 
 * This class describes the behavior of the Detach header command item.
 */
public class DetachHeader extends CmdHeader implements GenericEventListener
{
  private ConfigCATlet cCatlet = null;
  /**
   * One flag drives both setEnabled and setVisible. It persists across events that do not
   * recompute it.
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
    cmdTrace.println("Entering DetachHeader::setMasterCATlet", 10);

    cCatlet = (ConfigCATlet)c;
    // The header is attached to the catlet before the model lookup, so it stays attached even if
    // no CfgModel is available.
    super.setMasterCATlet(cCatlet);

    CfgModel mod = cCatlet.getCfgModel();
    if (mod != null)
      mod.addGenericEventListener(this);

    setEnabled(enabled);
    setVisible(enabled);

    cmdTrace.println("Exiting DetachHeader::setMasterCATlet", 10);
  }

  /**
  * Receives the event and updates the enabled and visible state.     
  * @param e a generic event
  **/
  public void genericDataChanged(GenericEvent e)
  {
    cmdTrace.println("Entering DetachHeader::genericDataChanged", 10);

    if (e == null && e.getDataObject() == null) return;   

    // The XNode checks run before the event type is examined. For a null XNode or either listed
    // type, the method returns without calling setEnabled, so the previous state remains.
    XNode xnode = cCatlet.getXNode();
    if (xnode == null) return;
    if (xnode.Type.equals("ENOVIA_VPMProductRootClass") || xnode.Type.equals("ENOVIA_PRODUCTTYPE"))
      return;
 
    Object object = null;

    if(e.getType() == 1)
    {
      // A non-node payload also returns early and leaves the visibility unchanged.
      if (!(e.getDataObject() instanceof OperationTreeNode))
        return;
      OperationTreeNode node = (OperationTreeNode)e.getDataObject();

      ConfigTreeModel cfgTreeModel = cCatlet.getCfgTreeModel();
      if (cfgTreeModel != null)
      {       
        // Example: one operation whose node is ADD gives true. Two operations, or a single non-ADD
        // operation, give false.
        enabled = (   (cfgTreeModel.getOperationCount() == 1)
                          && (node.getOperation().equals(OperationTreeNode.ADD))  );
      }

    }
    setEnabled(enabled);
    setVisible(enabled);
    cmdTrace.println("Exiting DetachHeader::genericDataChanged", 10);
  }

  /**
  * Removes the listener and clears the masterCATlet.     
  **/
  public void cleanup()
  {
    cmdTrace.println("Entering DetachHeader::cleanup", 10);
    // The catlet is still needed here to reach the model, so it is nulled only afterwards.
    if(cCatlet.getCfgModel() != null)
      cCatlet.getCfgModel().removeGenericEventListener(this);  
    cCatlet = null;
    super.cleanup();
    cmdTrace.println("Exiting DetachHeader::cleanup", 10);
  }
}
