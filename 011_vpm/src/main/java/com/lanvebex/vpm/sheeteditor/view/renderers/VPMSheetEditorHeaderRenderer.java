package com.lanvebex.vpm.sheeteditor.view.renderers;

import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header of the sheet editor: the column name, with the sort direction icon and the rank
 * of the column in the sort when the column is sorted.
 */
public class VPMSheetEditorHeaderRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		String text = (value == null) ? "" : value.toString();
		setIcon(null);
		if (table instanceof VPMSheetEditor && column >= 0)
		{
			VPMSheetEditor editor = (VPMSheetEditor) table;
			int position = editor.getColumnSortPosition(column);
			if (position > 0)
			{
				text = text + " (" + position + ")";
				setIcon(UIManager.getIcon(editor.getColumnSortIsAscending(column) ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
				setHorizontalTextPosition(LEFT);
			}
		}
		setText(text);
		JTableHeader header = (table == null) ? null : table.getTableHeader();
		if (header != null)
		{
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
