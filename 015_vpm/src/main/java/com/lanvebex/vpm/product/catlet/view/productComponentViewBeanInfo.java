package com.lanvebex.vpm.product.catlet.view;

/**
 * BeanInfo of the productComponentView.
 */
public class productComponentViewBeanInfo {
	//~ Constructors ---------------------------------------------------------------------------

	/**
	 * Creates a new productComponentViewBeanInfo object.
	 */
	public productComponentViewBeanInfo() {
		// Declares no members; the constructor only runs Object's constructor.
		super();
	}
}
