/*
 * Mouse listener that empties the chooser's dynamic help label when the pointer leaves the
 * save-search-criteria check box. This undoes the text set by CfgViewChooserModification$1.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import javax.swing.JCheckBox;

final class CfgViewChooserModification$2 extends java.awt.event.MouseAdapter {
	
	private final javax.swing.JCheckBox saveSearchCrit;
	private final CfgViewChooserModification modification;
	
	CfgViewChooserModification$2(CfgViewChooserModification modification,
			JCheckBox saveSearchCrit) {
		this.modification = modification;
		this.saveSearchCrit = saveSearchCrit;
	}

	public void mouseClicked(java.awt.event.MouseEvent p1) {
	}

	public void mouseEntered(java.awt.event.MouseEvent p1) {
	}

	public void mouseExited(java.awt.event.MouseEvent p1) {
		// Exits from other components do not clear the label.
		if (p1.getSource().equals(saveSearchCrit)) {
			modification.DynCH_Label.setText("");
		}
	}
}
