package com.lanvebex.vpm.sheeteditor.view.renderers;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header of the status table beside the sheet: its name centred, drawn like the sheet's
 * own headers.
 */
public class StatusInfoHeaderRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setText((value == null) ? "" : value.toString());
		setHorizontalAlignment(JLabel.CENTER);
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
