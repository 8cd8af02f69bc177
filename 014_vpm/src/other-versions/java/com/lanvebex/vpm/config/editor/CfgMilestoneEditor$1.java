/*
 * Milestone editor delegate whose setValue ignores its argument, so loading a cell changes
 * nothing.
 */
package com.lanvebex.vpm.config.editor;

final class CfgMilestoneEditor$1 extends CfgMilestoneEditor.Delegate
{

	private final CfgMilestoneEditor editor;
	
	CfgMilestoneEditor$1(CfgMilestoneEditor editor) {
		editor.super();
		this.editor = editor;
	}
	
	public void setValue(Object obj) {
	}
}
