/*
 * Renders header cells as centered labels through JLabelMLUI. A cell is highlighted with the
 * table's selection colors when its index matches the selected column, or the selected row when
 * the renderer is built as a row header.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class MultiLineHeaderRenderer extends DefaultTableCellRenderer{
    
    private boolean isRowHeader = false; 
    
    MultiLineHeaderRenderer(){
      super();
  		setUI( new JLabelMLUI() );
    }

    MultiLineHeaderRenderer(boolean isRowHeader){
        this();
        this.isRowHeader = isRowHeader;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // DefaultTableCellRenderer returns this renderer itself, so the setters below style the
        // returned component.
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Component header = table.getTableHeader();
        if (header != null) 
        {
            // The column >= 0 test keeps an index of -1 from matching the -1 returned when nothing
            // is selected.
            if(((isRowHeader && (table.getSelectedRow() == column)) 
                    || (!isRowHeader && (table.getSelectedColumn() == column)))
                    && (column >= 0)) 
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } 
            else 
            {
                setBackground(header.getBackground());
                setForeground(header.getForeground());
            }
            
            // Colors and font come from the header only when the table has one; alignment and
            // border are set either way.
            setFont( header.getFont() );
        }

        setHorizontalAlignment( JLabel.CENTER );
        setBorder( UIManager.getBorder("TableHeader.cellBorder") );
        return comp;
    }
}
