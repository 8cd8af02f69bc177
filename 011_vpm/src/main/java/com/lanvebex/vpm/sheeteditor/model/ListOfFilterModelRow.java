package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.util.Vector;

/**
 * The display order of the sheet rows: FilterModelRow objects kept in one or more object lists
 * (groups). A sort orders each list separately; groupEqualObjects then splits each list into runs
 * of rows equal on a column, so that the next sort key only orders rows within those runs.
 * With the object list number -1 the lists are seen as one list, in order.
 */
public class ListOfFilterModelRow implements SortableObjectsInterface
{
	/** Vector of Vectors of FilterModelRow. */
	private Vector lists = new Vector();
	private int listNumber = -1;
	private int columnToSort = 0;
	private boolean ascending = true;

	public void clear()
	{
		lists.removeAllElements();
	}

	/**
	 * Appends the row to the last object list.
	 */
	public void add(FilterModelRow row)
	{
		if (lists.isEmpty())
			lists.addElement(new Vector());
		((Vector) lists.lastElement()).addElement(row);
	}

	public int getObjectListSize()
	{
		return lists.size();
	}

	/**
	 * The object list the sort works on; -1 for all of them as one list.
	 */
	public void setObjectListNumber(int number)
	{
		listNumber = number;
	}

	public void setColumnToSort(int column)
	{
		columnToSort = column;
	}

	public void setSortMode(boolean ascending)
	{
		this.ascending = ascending;
	}

	/**
	 * Back to one object list holding every row in the current order.
	 */
	public void removeGroups()
	{
		Vector all = new Vector();
		for (int i = 0; i < lists.size(); i++)
			all.addAll((Vector) lists.elementAt(i));
		lists.removeAllElements();
		if (!all.isEmpty())
			lists.addElement(all);
	}

	/**
	 * Splits each object list into runs of consecutive rows with equal values in the column.
	 */
	public void groupEqualObjects(int column)
	{
		Vector groups = new Vector();
		for (int i = 0; i < lists.size(); i++)
		{
			Vector list = (Vector) lists.elementAt(i);
			Vector group = null;
			FilterModelRow previous = null;
			for (int j = 0; j < list.size(); j++)
			{
				FilterModelRow row = (FilterModelRow) list.elementAt(j);
				if (previous != null)
					previous.setColumnNumber(column);
				if (previous == null || previous.compareTo(row) != 0)
				{
					group = new Vector();
					groups.addElement(group);
				}
				group.addElement(row);
				previous = row;
			}
		}
		lists = groups;
	}

	/**
	 * Compare method of the sort: the rows' values in the sort column, reversed when descending.
	 */
	public int compares(Object a, Object b)
	{
		FilterModelRow ra = (FilterModelRow) a;
		ra.setColumnNumber(columnToSort);
		int result = ra.compareTo((FilterModelRow) b);
		return ascending ? result : -result;
	}

	// SortableObjectsInterface: the rows of the current object list (all lists for -1).

	public int getObjectSize(Object parent)
	{
		if (listNumber >= 0)
			return ((Vector) lists.elementAt(listNumber)).size();
		int size = 0;
		for (int i = 0; i < lists.size(); i++)
			size += ((Vector) lists.elementAt(i)).size();
		return size;
	}

	/**
	 * The row at the index, or null when there is none.
	 */
	public Object getObjectChildAt(Object parent, int index)
	{
		if (index < 0)
			return null;
		if (listNumber >= 0)
		{
			Vector list = (Vector) lists.elementAt(listNumber);
			return index < list.size() ? list.elementAt(index) : null;
		}
		for (int i = 0; i < lists.size(); i++)
		{
			Vector list = (Vector) lists.elementAt(i);
			if (index < list.size())
				return list.elementAt(index);
			index -= list.size();
		}
		return null;
	}

	public void swapObjects(Object parent, int index1, int index2)
	{
		Object row1 = getObjectChildAt(parent, index1);
		setObjectChildAt(index1, getObjectChildAt(parent, index2));
		setObjectChildAt(index2, row1);
	}

	private void setObjectChildAt(int index, Object row)
	{
		for (int i = (listNumber >= 0 ? listNumber : 0); i < lists.size(); i++)
		{
			Vector list = (Vector) lists.elementAt(i);
			if (index < list.size())
			{
				list.setElementAt(row, index);
				return;
			}
			index -= list.size();
		}
	}
}
