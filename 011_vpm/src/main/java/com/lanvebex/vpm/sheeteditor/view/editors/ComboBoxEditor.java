package com.lanvebex.vpm.sheeteditor.view.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * ComboBoxEditor Editor of the cells whose value is chosen among given values (or typed, when the
 * combo is editable); the combo opens on the cell's current value.
 */
public class ComboBoxEditor extends DefaultCellEditor {

    public ComboBoxEditor(JComboBox comboBox) {
        super(comboBox);
    }
}
