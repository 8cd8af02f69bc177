/*
 * Combo box for the expand-effectivity command whose createToolTip returns a JMultiLineToolTip
 * attached to the combo instead of the default tooltip.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.xswing.JMultiLineToolTip;

import javax.swing.JComboBox;
import javax.swing.JToolTip;

final class CfgExpandEffectivity$1 extends JComboBox {
	private final CfgExpandEffectivity effectivity;
	
	CfgExpandEffectivity$1(CfgExpandEffectivity effectivity) {
		this.effectivity = effectivity;
	}
	
    public JToolTip createToolTip() 
    {
      JMultiLineToolTip tip = new JMultiLineToolTip();
      tip.setComponent(this);
      return tip;
    }
}
