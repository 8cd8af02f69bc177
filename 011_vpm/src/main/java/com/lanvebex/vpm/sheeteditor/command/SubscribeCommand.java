/*
 * Adapts the base subscribe command to the sheet editor. start prints a trace line and runs the
 * base start, while getSelectedXNodes supplies the editor's selected nodes to the base class.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.util.Vector;

public class SubscribeCommand extends subscribeObject {

	public SubscribeCommand() {
	}

	public void start() {
		// start method of the base class
		System.out.println("LCS starting SubscribeCommand");
		super.start();
	}

	@Override
	protected Vector getSelectedXNodes() {
		XNode[] xnodes = ((VPMSheetEditorCATlet) this
				.getMasterCATlet()).getSheetEditor().getSelectedXNodes();

		// A null selection yields an empty Vector, never null.
		if (xnodes == null)
			return new Vector();

		// Elements are added in selection array order, so three selected nodes give a Vector of
		// size 3 in the same order.
		Vector tmp = new Vector(xnodes.length);

		for (int i = 0; i < xnodes.length; i++) {
			tmp.addElement(xnodes[i]);
		}

		return tmp;
	}
}
