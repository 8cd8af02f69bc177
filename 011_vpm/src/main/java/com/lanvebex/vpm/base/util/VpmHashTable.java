package com.lanvebex.vpm.base.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A table of key and value pairs that keeps the order in which the keys were put. A key appears
 * once; its position is its rank in that order, and replace changes the value at a position.
 * Keys are compared with equals.
 */
public class VpmHashTable implements Cloneable
{
	protected Vector keys;
	protected Vector values;

	public VpmHashTable()
	{
		this(10);
	}

	public VpmHashTable(int initialCapacity)
	{
		keys = new Vector(initialCapacity);
		values = new Vector(initialCapacity);
	}

	/**
	 * Puts the pair; a key already there gets the new value and keeps its position.
	 */
	public Object put(Object key, Object value)
	{
		int position = keys.indexOf(key);
		if (position != -1)
		{
			Object old = values.elementAt(position);
			values.setElementAt(value, position);
			return old;
		}
		keys.addElement(key);
		values.addElement(value);
		return null;
	}

	/**
	 * The value of the key, or null.
	 */
	public Object get(Object key)
	{
		int position = keys.indexOf(key);
		return (position != -1) ? values.elementAt(position) : null;
	}

	public boolean containsKey(Object key)
	{
		return keys.indexOf(key) != -1;
	}

	/**
	 * The position of the key, or -1 when it is not there.
	 */
	public int containsKeyPosition(Object key)
	{
		return keys.indexOf(key);
	}

	/**
	 * Puts the pair at the position, in place of the pair that was there.
	 */
	public void replace(Object key, Object value, int position)
	{
		keys.setElementAt(key, position);
		values.setElementAt(value, position);
	}

	public Object remove(Object key)
	{
		int position = keys.indexOf(key);
		if (position == -1) return null;
		Object old = values.elementAt(position);
		keys.removeElementAt(position);
		values.removeElementAt(position);
		return old;
	}

	/**
	 * The keys, in order.
	 */
	public Enumeration keys()
	{
		return keys.elements();
	}

	/**
	 * The values, in the order of their keys.
	 */
	public Enumeration elements()
	{
		return values.elements();
	}

	public int size()
	{
		return keys.size();
	}

	/**
	 * Prints the pairs on the standard output, one a line.
	 */
	public void printTable()
	{
		for (int i = 0; i < keys.size(); i++)
		{
			System.out.println("VpmHashTable[" + i + "] " + keys.elementAt(i) + " = " + values.elementAt(i));
		}
	}

	/**
	 * A table with the same pairs; keys and values themselves are shared.
	 */
	public Object clone()
	{
		VpmHashTable copy = new VpmHashTable(keys.size());
		copy.keys = (Vector)keys.clone();
		copy.values = (Vector)values.clone();
		return copy;
	}
}
