package com.lanvebex.vpm.config.editor;

import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor of the real numbers of the configuration tables. Its value is a Double, or null
 * when the text is empty; editing does not stop while the text is not a number.
 */
public class CfgDoubleEditor extends DefaultCellEditor {

    public CfgDoubleEditor(JTextField textField)
    {
        super(textField);
        textField.setHorizontalAlignment(JTextField.RIGHT);
    }

    public Object getCellEditorValue()
    {
        String text = ((JTextField) editorComponent).getText().trim();
        try {
            return (text.length() == 0) ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean stopCellEditing()
    {
        String text = ((JTextField) editorComponent).getText().trim();
        if (text.length() > 0 && getCellEditorValue() == null) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return super.stopCellEditing();
    }
}
