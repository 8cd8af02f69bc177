package com.lanvebex.vpm.config.editor;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.vpm.config.impl.CfgTraces;

import javax.swing.DefaultCellEditor;

/**
 * Cell editor of the dates of the configuration tables: a calendar field, whose value is a Date,
 * or the text typed when it is not a valid date (see CfgDateEditorDelegate).
 */
public class CfgDateEditor extends DefaultCellEditor {

    /**
     * Opens the delegate class of DefaultCellEditor to the delegate of this package.
     */
    class Delegate extends EditorDelegate {}

    CfgTraces cfgTraces = CfgTraces.getInstance("CfgDateEditor");

    /**
     * The field the date is shown and typed in.
     */
    CATJCalendarTextField _dateField;

    public CfgDateEditor()
    {
        super(new CATJCalendarTextField());
        _dateField = (CATJCalendarTextField) editorComponent;
        // The field stays the editor component; its text is read through the delegate.
        _dateField.removeActionListener(delegate);
        delegate = new CfgDateEditorDelegate(this);
        _dateField.addActionListener(delegate);
    }
}
