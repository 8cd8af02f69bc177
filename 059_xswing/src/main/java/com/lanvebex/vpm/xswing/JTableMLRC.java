/*
 * Table that, once JTableRC is set up, gives each column of its column model a
 * MultiLineHeaderRenderer for its header.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTableRC whose column headers are drawn on several lines.
 */
public class JTableMLRC extends JTableRC
{
	public JTableMLRC (TableModel dm, TableColumnModel cm)
	{
		super (dm, cm);
		Enumeration columns = getColumnModel ().getColumns ();
		while (columns.hasMoreElements ())
		{
			TableColumn c = (TableColumn) columns.nextElement ();
			// A column that already has its own header renderer keeps it.
			if (c.getHeaderRenderer () == null) c.setHeaderRenderer (new MultiLineHeaderRenderer ());
		}
	}
}
