package com.lanvebex.vpm.sheeteditor.view.editors;

import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.StringCaseDocument;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * CellEditorFactory
 *
 * Creates the cell editors (ex: Text, List, ..). The integer and float editors are shared instances;
 * the other editors are created on each call.
 */
public class CellEditorFactory {

    /**
     * Every caller gets this same field and editor, so integer cells in all tables share one
     * editing component.
     */
    private static JTextField integerTextField = new JTextField(new DigitCaseDocument(), null, 10);
    /**
     * Never rebuilt, so createIntegerEditor returns the identical object on each call.
     */
    private static TextFieldEditor integerEditor = new TextFieldEditor(integerTextField);

    private static JTextField floatTextField = new JTextField(new FloatCaseDocument(), null, 10);
    private static TextFieldEditor floatEditor = new TextFieldEditor(floatTextField);


    /**
     * Create a text editor with specific maximum length defined for the Cells using this editor.
     *
     * @param maxLength
     *            max length
     * @return the editor
     */
    public static DefaultCellEditor createTextEditor(int maxLength) {
        // maxLength is used both as the document's length limit and as the field's column count.
        JTextField textField = new JTextField(new StringCaseDocument(maxLength), null, maxLength);
        return new TextFieldEditor(textField);
    }

    /**
     * Create an editor for cells of type Integer.
     *
     * @return the editor
     */
    public static DefaultCellEditor createIntegerEditor() {
        // Despite the name, no new editor is created; the static instance is returned.
        return integerEditor;
    }

    /**
     * Create an editor for cells of type Float.
     *
     * @return the editor
     */
    public static DefaultCellEditor createFloatEditor() {
        return floatEditor;
    }

    /**
     * Creates an editor for the Cells containing the given values.
     *
     * Note: cell values cannot be changed by the users.
     *
     * @param values
     *            values stored in cells using this editor.
     * @return the editor.
     */
    public static DefaultCellEditor createComboEditor(String[] values) {
        JComboBox comboBox = new JComboBox(values);

        // The combo is not editable, so a cell can only take one of the given values.
        comboBox.setEditable(false);

        return new ComboBoxEditor(comboBox);
    }

    /**
     * Creates an editor for the Cells containing the given values.
     * 
     * Note: Cell values can be modified by user.
     * 
     * @param values
     *            values stored in cells using this editor.
     * @return the editor.
     */
    public static DefaultCellEditor createEditableComboEditor(String[] values) {
        JComboBox comboBox = new JComboBox(values);

        // Typed text is accepted, so the cell may hold a value outside the given list.
        comboBox.setEditable(true);

        return new ComboBoxEditor(comboBox);
    }

    /**
     * Creates an editor for Cells containing dates.
     * 
     * @param value
     *            the initial value of cell (in seconds)
     * @return the editor
     */
    public static DefaultCellEditor createDateEditor(String value) {
        // The value is epoch seconds as text; DateEditor multiplies it by 1000 to get
        // milliseconds.
        return new DateEditor(value);
    }

    /**
     * Creates an editor for Cells containing list of values.
     * 
     * @param values
     *            the initial values stored in Cell
     * @param possibleValues
     *            values corresponding to authorized values defined for this cell
     * @param helpValues
     *            values corresponding to help mode defined for this cell
     * @return the editor
     */
    public static DefaultCellEditor createListEditor(String[] values, String[] possibleValues, String[] helpValues) {
        // Which add buttons appear depends on whether possibleValues or helpValues is non-empty;
        // see ListEditor.
        return new ListEditor(values, possibleValues, helpValues);
    }
}
