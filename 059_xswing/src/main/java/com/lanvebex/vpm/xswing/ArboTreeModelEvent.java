package com.lanvebex.vpm.xswing;

import java.util.EventObject;

/**
 * Sent by an ArboTreeModel when it has objects again (enabled true) or has none left
 * (enabled false).
 */
public class ArboTreeModelEvent extends EventObject
{
	private boolean enabled;

	public ArboTreeModelEvent (Object source, boolean enabled)
	{
		super (source);
		this.enabled = enabled;
	}

	public boolean isEnabled ()
	{
		return enabled;
	}
}
