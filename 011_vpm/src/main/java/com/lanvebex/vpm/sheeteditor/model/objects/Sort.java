package com.lanvebex.vpm.sheeteditor.model.objects;

/**
 * One key of a cumulative sort of the sheet: a model column and its direction.
 */
public class Sort
{
	private int columnIndex;
	private boolean ascending;

	public Sort(int columnIndex, boolean ascending)
	{
		this.columnIndex = columnIndex;
		this.ascending = ascending;
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex)
	{
		this.columnIndex = columnIndex;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}
}
