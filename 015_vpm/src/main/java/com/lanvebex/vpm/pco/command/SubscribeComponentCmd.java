/*
 * Supplies the inherited subscribe command with the XNodes of every component selected in the PCo
 * catlet's model, and blanks the status bar before the inherited start runs.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class SubscribeComponentCmd extends subscribeObject
{
 protected Vector getSelectedXNodes()
 {
    Vector xnodes = null;
    productComponent[] components = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
    // A null selection array yields null instead of an empty vector. An empty array yields an
    // empty vector.
    if (components != null)
    {
      xnodes = new Vector(components.length);
      for (int x = 0; x < components.length; x++)
      {
        xnodes.addElement(((VpmCorbaNode)components[x]).getXNode());
   }
  return xnodes; 
    }
   return xnodes;
 }
public void start()
{
   ((PCoCATlet)getMasterCATlet()).displayStatusBarMessage(" ");
   super.start();
}
}
