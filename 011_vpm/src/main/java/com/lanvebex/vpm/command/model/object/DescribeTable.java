package com.lanvebex.vpm.command.model.object;

import java.util.Vector;

/**
 * The describeAttribut entries of one family of an objectDescription, in insertion order.
 * Lookups (indexOf) use describeAttribut.equals.
 */
public class DescribeTable extends Vector<describeAttribut>
{
	public DescribeTable(int size)
	{
		super(size);
	}
}
