/*
 * Supplies subscribeObject with the XNode of the first cell in the current selection, wrapped in a
 * one-element Vector; any other selected cells are ignored.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.Vector;

public class subscribeInstance extends subscribeObject {
	protected Vector getSelectedXNodes() {
              // Get xnode of the first selected cell
              XNode xnode = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel()
                      .getCurrentSelection()[0].getXNode();
              Vector result = new Vector(1);
              result.addElement(xnode);
              return result;
        }
}
