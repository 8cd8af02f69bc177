package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributEventManager;

/**
 * Controller of an attribute view used by the edit and insert commands. An attribute event goes
 * to attributstateChanged, which does nothing unless overridden. mode is 0 for a creation and 1 for a modification. The copy flag tells the
 * command whether the element is created as a copy of another one.
 */
public class AttributsManager extends attributEventManager
{
	protected int mode;
	private boolean copyElt = false;

	public AttributsManager()
	{
		this(0);
	}

	public AttributsManager(int mode)
	{
		this.mode = mode;
	}

	public void attributEventPerformed(attributEvent evt)
	{
		attributstateChanged(evt);
	}

	/**
	 * Called when the state of an attribute component changed.
	 */
	public void attributstateChanged(attributEvent evt)
	{
	}

	/**
	 * Reports an error found on an attribute; does nothing unless overridden.
	 */
	public void addError(String error)
	{
	}

	public void setCopyElt(boolean copy)
	{
		copyElt = copy;
	}

	public boolean isCopy()
	{
		return copyElt;
	}
}
