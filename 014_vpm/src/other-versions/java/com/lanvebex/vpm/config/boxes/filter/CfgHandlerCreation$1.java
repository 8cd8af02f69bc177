/*
 * OK/Cancel dialog owned by a CfgHandlerCreation whose action handler closes the dialog only for
 * the Cancel button of the creation's _uePanel.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

final class CfgHandlerCreation$1
	extends OKCancelCommandDialog
{

	private final CfgHandlerCreation creation;
	
	CfgHandlerCreation$1(CfgHandlerCreation creation, Component component, String title) {
		super(component, title);
		this.creation = creation;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// Identity comparison: any other event source does nothing here.
		if (actionEvent.getSource() == creation._uePanel.getCANCELButton()) {
			this.closeDialog();
		}
	}

}
