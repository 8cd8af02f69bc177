/*
 * Window listener that runs when the operations window is closing. It re-enables the operations
 * dialog's OK and Cancel buttons and clears the _editing flag before calling the adapter's
 * handler.
 */
package com.lanvebex.vpm.config.boxes.operations;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CfgOperations$1 extends WindowAdapter {
	
	private final CfgOperations operations;
	
	CfgOperations$1(CfgOperations operations) {
		this.operations = operations;
	}
	public void windowClosing(WindowEvent p1) {
		operations._dialog.OKButton.setEnabled(true);
        operations._dialog.cancelButton.setEnabled(true);
        operations._editing = false;
        super.windowClosing(p1);
	}
}
