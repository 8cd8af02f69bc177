/*
 * Keeps either a DateValue or a boolean flag in one untyped field. The int discriminator decides
 * which getter may be called, and the getter for the other case throws BAD_OPERATION.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

/**
 * Optional date range: data when the discriminator is SET, nothing (a flag) when UNSET.
 */
public final class OptionalDateValue implements Cloneable
{
	private int __discriminator;
	private java.lang.Object __value;

	/**
	 * A fresh instance has discriminator 0, so discriminator() reports SET and data() returns
	 * null.
	 */
	public OptionalDateValue () {}

	public Option discriminator ()
	{
		return Option.from_int (__discriminator);
	}

	public DateValue data ()
	{
		if (__discriminator != 0)
			throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
		return (DateValue) __value;
	}

	public void data (DateValue value)
	{
		__discriminator = 0;
		__value = value;
	}

	public boolean nothing ()
	{
		if (__discriminator != 1)
			throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
		// The setter boxed the flag as a Boolean, which this cast unwraps.
		return ((Boolean) __value).booleanValue();
	}

	public void nothing (boolean value)
	{
		__discriminator = 1;
		__value = Boolean.valueOf(value);
	}

	/**
	 * Sets Integer.MAX_VALUE, which discriminator() maps to IT_ENUM_MAX; both getters then throw.
	 */
	public void __default ()
	{
		__discriminator = 0x7fffffff;
		__value = null;
	}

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
		if (!(comp instanceof OptionalDateValue))
			return false;
		OptionalDateValue obj = (OptionalDateValue) comp;
		return __discriminator == obj.__discriminator && (__value == null ? obj.__value == null : __value.equals(obj.__value));
	}
}
