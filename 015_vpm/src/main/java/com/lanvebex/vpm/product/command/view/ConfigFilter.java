package com.lanvebex.vpm.product.command.view;

/**
 * The configuration filter of the DMU filters under the class name its saved filter containers
 * carry ("ViewRep"), so that a saved filter is rebuilt by that name. The filter itself is the
 * configuration area's.
 */
public class ConfigFilter extends com.lanvebex.vpm.config.boxes.filter.ConfigFilter {
	public ConfigFilter() {
		super();
	}
}
