/*
 * Empty IDL struct with no fields, so any two AttributeValue instances compare equal and clone
 * returns a fresh instance.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * One attribute value exchanged with the plug-in handler.
 */
public final class AttributeValue implements Cloneable
{
	public AttributeValue() {}

	public Object clone()
	{
		try
		{
			AttributeValue new_struct;
			// With no fields there is nothing to copy beyond what super.clone gives.
			new_struct = (AttributeValue) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof AttributeValue ) )
			return false;
		AttributeValue o = (AttributeValue) other;

		return true;
	}
}
