/*
 * Combo box whose createToolTip returns a JMultiLineToolTip attached to the combo instead of the
 * default tooltip.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.vpm.xswing.JMultiLineToolTip;

import javax.swing.JComboBox;
import javax.swing.JToolTip;

final class CfgViewOperations$2 extends JComboBox {

	private final CfgViewOperations operations;
	
	CfgViewOperations$2(CfgViewOperations operations) {
		this.operations = operations;
	}
	
    public JToolTip createToolTip() {
        JMultiLineToolTip tip = new JMultiLineToolTip();
        tip.setComponent(this);
        return tip;
      }
}
