package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.command.UEDialogPanel;

/**
 * The creation panel of the product component commands. The command creates the object when it
 * hears "getResult"; when that fails it calls blockClose, and the panel then stays open instead of
 * closing after the execution.
 */
public class CustomizedUEDialogPanel extends UEDialogPanel {

	private boolean executeOK = true;

	public CustomizedUEDialogPanel(String markerServer, String serverHost) {
		super(markerServer, serverHost);
	}

	/**
	 * Keeps the panel open after the current execution.
	 */
	public void blockClose() {
		executeOK = false;
	}

	/**
	 * False once after blockClose, then true again.
	 */
	protected boolean execute() {
		boolean res = executeOK;
		executeOK = true;
		return res;
	}
}
