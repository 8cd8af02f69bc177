package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.vpm.command.model.AttributsManager;

/**
 * Controller of the attribute view of a part editor dialog that also tells for which object types
 * the attributes are restricted (must be filled and checked); flags is the manager's mode
 * (0 creation, 1 modification).
 */
public class VPMAttributMandatorySupport extends AttributsManager
{
	public VPMAttributMandatorySupport(short flags)
	{
		super(flags);
	}

	/**
	 * True when the attributes of the type are restricted; every type is, unless overridden.
	 */
	public boolean isTypeRestricted(String type)
	{
		return true;
	}
}
