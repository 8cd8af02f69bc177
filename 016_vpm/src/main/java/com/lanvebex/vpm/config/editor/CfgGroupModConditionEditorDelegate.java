package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

/**
 * Delegate for a CfgGroupModConditionEditor: the value of the cell, a NormalValue, fills the
 * editor's condition table.
 */
class CfgGroupModConditionEditorDelegate extends CfgGroupModConditionEditor.Delegate {

    private final CfgGroupModConditionEditor editor;

    CfgGroupModConditionEditorDelegate(CfgGroupModConditionEditor editor)
    {
        editor.super();
        this.editor = editor;
    }

    /**
     * Any value other than a NormalValue or null throws ClassCastException before the table is
     * filled.
     */
    public void setValue(Object value)
    {
        editor._groupModCondition.fillTable((NormalValue) value);
    }
}
