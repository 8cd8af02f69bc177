package com.lanvebex.vpm.sheeteditor.view.editors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * TextFieldEditor Editor of the cells holding text or numbers; the field's document limits what
 * can be typed. The cell's text is selected when editing starts, so typing replaces it.
 */
public class TextFieldEditor extends DefaultCellEditor {

    public TextFieldEditor(JTextField textField) {
        super(textField);
    }

    /** {@inheritDoc} */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.selectAll();
        return field;
    }
}
