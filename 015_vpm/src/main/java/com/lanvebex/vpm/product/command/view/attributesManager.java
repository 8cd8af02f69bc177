package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.command.model.AttributsManager;

/**
 * Manager of the attribute view of an insert panel, telling which attributes must be filled.
 * Subclasses relax the rule for some attributes.
 */
class attributesManager extends AttributsManager {

	attributesManager(int mode) {
		super(mode);
	}

	/**
	 * An attribute must be filled when its description says it is required.
	 */
	public boolean isAttributMandatory(AttributComponent rep) {
		return rep.getDescribe().required;
	}
}
