/*
 * Mouse-motion listener that fills the chooser's dynamic help label with three lines of text while
 * the pointer moves over the save-search-criteria check box. The companion listener in
 * CfgViewChooserModification$2 empties the same label on exit.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import javax.swing.JCheckBox;

final class CfgViewChooserModification$1 extends java.awt.event.MouseMotionAdapter {

	private final javax.swing.JCheckBox saveSearchCrit;
	private final CfgViewChooserModification modification;
	
	CfgViewChooserModification$1(CfgViewChooserModification modification,
			JCheckBox saveSearchCrit) {
		this.modification = modification;
		this.saveSearchCrit = saveSearchCrit;
	}

	public void mouseDragged(java.awt.event.MouseEvent p1) {
	}

	public void mouseMoved(java.awt.event.MouseEvent p1) {
		// Motion over any other component leaves the label as it is.
		if (p1.getSource().equals(saveSearchCrit)) {
			modification.DynCH_Label.setText(CfgViewChooserModification.DynCH_Txt1 + "\n" + CfgViewChooserModification.DynCH_Txt2 + "\n" + CfgViewChooserModification.DynCH_Txt3);
	        java.awt.FontMetrics fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(modification.DynCH_Label.getFont());
			// Only the third line is measured, so the preferred width fits that line plus 5
			// pixels, and the height is fixed at 72.
			int width = javax.swing.SwingUtilities.computeStringWidth(fm, CfgViewChooserModification.DynCH_Txt3);
			modification.DynCH_Label.setPreferredSize(new java.awt.Dimension(width + 5, 72));
		}
	}
}
