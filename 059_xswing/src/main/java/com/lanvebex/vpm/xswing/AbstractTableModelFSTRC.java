/*
 * Table-model base that adds row reordering, find and highlight state to its superclass for
 * renderers to query. mapping turns a view row into a model row and falls back to identity when
 * unset. Highlighted rows are stored as model rows, while the found row and highlighted columns
 * are compared as given.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Color;
import java.util.Vector;

public abstract class AbstractTableModelFSTRC extends AbstractTableModelTRC implements ItfSortable
{
	protected Color colorForFind = null;
	protected Color colorForHighlight = null;
	protected int [] mapping = null;
	protected int rowFound = 10000;
	protected int rowSelected = -1;
	protected Vector rowsHighlighted;
	protected Vector columnsHighlighted;
	
	public void setRowsHighlighted (Vector vect)
	{
		rowsHighlighted = vect;
	}
	
	public void setColumnsHighlighted (Vector vect)
	{
		columnsHighlighted = vect;
	}	
	
	public void setRowSelected (int i)
	{
		rowSelected = i;
	}
	
	public void setRowFound (int i)
	{
			rowFound = i;
	}
	
	public void setColorForFind (Color c)
	{
		colorForFind = c;
	}	
	
	public void setColorForHighlight (Color c)
	{
		colorForHighlight = c;
	}		
	
	public void setRowMapping (int [] _mapping, Vector vect)
	{
		mapping = _mapping;
		
		// Repaints every mapped row, then renames each row header column to match its new
		// position.
		fireTableRowsUpdated (0, mapping.length - 1);

		for (int i = 0; i < mapping.length; i++)
		{
			rowModel.getColumn (i).setHeaderValue (getRowName (i));
		}   			
	}
	
	public abstract RowAttributesRC getRowAttributes (int row);
	
	public Vector getRowsHighlighted ()
	{
		return rowsHighlighted;
	}
	
	public Vector getColumnsHighlighted ()
	{
		return columnsHighlighted;
	}	
	
	public boolean isColumnHighlighted (int i)
	{
		if (columnsHighlighted != null)
		{
			return columnsHighlighted.contains (new Integer (i));
		}
		
		return false;
	}	
	
	public boolean isRowHighlighted (int i)
	{
		if (rowsHighlighted != null)
		{
			i = getRowMapping (i);
			
			return rowsHighlighted.contains (new Integer (i));
		}
		else return false;
	}	
	
	public int getRowSelected ()
	{
		return rowSelected;
	}

	public int getRowFound ()
	{
		return rowFound;
	}
	
	public Color getColorForFind ()
	{
		if (colorForFind == null) return Color.red;
		else return colorForFind;
	}	
	
	public Color getColorForHighlight ()
	{
		if (colorForHighlight == null) return Color.green;
		else return colorForHighlight;
	}	
	
	/**
	 * Any failure, such as a null mapping or an index past its end, returns i unchanged; with
	 * mapping {2,0,1}, row 1 gives 0.
	 */
	public int getRowMapping (int i)
	{
		try
		{
			return mapping [i];
		}
		catch (Exception e)
		{
			return i;
		}
	}

	/**
	 * Linear search for the view row that holds model row i; with {2,0,1}, 0 gives 1, and a value
	 * not present returns i.
	 */
	public int getInverseRowMapping (int i)
	{
		if (mapping == null) return i;
		
		for (int j = 0; j < mapping.length; j++)
		{
			if (mapping[j] == i) return j;
		}
		
		return i;
	}	
}
