/*
 * Keeps one of two alternatives in an untyped field beside an int discriminator. Each setter picks
 * its case and stores the value. Each getter throws BAD_OPERATION when the discriminator names the
 * other case.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

/**
 * Effectivity value of a filter: a modification tag or a normal value.
 */
public final class EffValue implements Cloneable
{
	private int __discriminator;
	private java.lang.Object __value;

	/**
	 * A new instance has discriminator 0 and a null value, so tag() returns null until a setter
	 * runs.
	 */
	public EffValue () {}

	public TypeVal discriminator ()
	{
		return TypeVal.from_int (__discriminator);
	}

	public String tag ()
	{
		if (__discriminator != 0)
			throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
		return (String) __value;
	}

	public void tag (String value)
	{
		__discriminator = 0;
		__value = value;
	}

	public NormalValue value ()
	{
		if (__discriminator != 1)
			throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
		return (NormalValue) __value;
	}

	public void value (NormalValue value)
	{
		__discriminator = 1;
		__value = value;
	}

	/**
	 * Marks no case, so both getters then throw.
	 */
	public void __default ()
	{
		__discriminator = 0x7fffffff;
		__value = null;
	}

	/**
	 * Copies the discriminator and the reference; the held String or NormalValue object is shared.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object comp)
	{
		if (!(comp instanceof EffValue))
			return false;
		EffValue obj = (EffValue) comp;
		return __discriminator == obj.__discriminator && (__value == null ? obj.__value == null : __value.equals(obj.__value));
	}
}
