/*
 * Returns the master PCEditorCATlet's current selection as a Vector of at most one XNode, printing
 * that node through AppliUtilities before adding it.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class SubscribeProduct extends subscribeObject
{
  protected Vector getSelectedXNodes()
  {
    
    PCEditorCATlet catlet = (PCEditorCATlet) getMasterCATlet();
    VpmCorbaNode corbaNode = catlet.getCurrentSelection();
    Vector selection = new Vector(1);
    // With no current selection, callers get an empty Vector rather than null.
    if( corbaNode != null ) {
      XNode selectedXnode = corbaNode.getXNode();
      AppliUtilities.print(selectedXnode, "", "");
      selection.addElement(selectedXnode);
      return selection;
    } else {
      return selection;
    }

  }
}
