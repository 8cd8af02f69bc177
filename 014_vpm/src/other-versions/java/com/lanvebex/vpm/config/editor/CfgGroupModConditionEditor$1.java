/*
 * Editor delegate that casts each incoming value to NormalValue and passes it to the editor's
 * _groupModCondition.fillTable to populate the condition table.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

final class CfgGroupModConditionEditor$1 extends CfgGroupModConditionEditor.Delegate {
	private final CfgGroupModConditionEditor editor;	
	CfgGroupModConditionEditor$1(CfgGroupModConditionEditor editor) {
		editor.super();
		this.editor = editor;
	}
	
	public void setValue(Object value) {
		// Any other type throws ClassCastException; null passes the cast.
		NormalValue normalValue = (NormalValue)value;
		editor._groupModCondition.fillTable(normalValue);
	}
}
