package com.lanvebex.vpm.config.editor;

import javax.swing.DefaultCellEditor;

final class CfgMilestoneEditor$1 extends DefaultCellEditor.EditorDelegate
{

	private final CfgMilestoneEditor editor;
	
	CfgMilestoneEditor$1(CfgMilestoneEditor editor) {
		editor.super();
		this.editor = editor;
	}
	
	/**
	 * Incoming values are ignored, so the editor keeps whatever it already shows.
	 */
	public void setValue(Object obj) {
	}
}
