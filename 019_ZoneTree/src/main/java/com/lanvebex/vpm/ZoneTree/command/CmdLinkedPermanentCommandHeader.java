/*
 * Permanent command header that mirrors Boolean property changes onto its own state. After the
 * superclass handles each event, the names Visible, Valid and Selected are forwarded to
 * setVisible, setValid and setSelected; other names are left to the superclass alone.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.PermanentCommandHeader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// ==================================================================
// CmdLinkedPermanentCommandHeader
// ==================================================================
/**
 * Convenience class
 */
public class CmdLinkedPermanentCommandHeader extends PermanentCommandHeader implements PropertyChangeListener
{
	public static final String VISIBLE_NAME = "Visible";
	public static final String VALID_NAME = "Valid";
	public static final String SELECTED_NAME = "Selected";
	
    public CmdLinkedPermanentCommandHeader()
    {
    	super();
    }
    
	public void propertyChange(PropertyChangeEvent evt)
	{
		super.propertyChange(evt);
		if(evt.getPropertyName().equals(VISIBLE_NAME))
		{
			// The new value must be a Boolean; a null or another type fails on the cast or
			// unboxing.
			setVisible(((Boolean)evt.getNewValue()).booleanValue());
		}
		else if(evt.getPropertyName().equals(VALID_NAME))
		{
			setValid(((Boolean)evt.getNewValue()).booleanValue());
		}
		else if(evt.getPropertyName().equals(SELECTED_NAME))
		{
			setSelected(((Boolean)evt.getNewValue()).booleanValue());
		}			
	}

}
