package com.lanvebex.vpm.base.event;

import com.lanvebex.catweb.base.event.BusEvent;

/**
 * Bus event fired when a node is selected in the navigator: the source is the selected filter
 * node, the instance name the SEARCH CATlet that must show it.
 */
public class NavigatorEvent extends BusEvent {

	public NavigatorEvent(Object selectedNode, String type, String instanceName)
	{
		super(selectedNode, type, instanceName);
	}
}
