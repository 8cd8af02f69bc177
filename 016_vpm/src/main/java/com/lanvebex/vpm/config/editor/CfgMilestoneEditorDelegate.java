package com.lanvebex.vpm.config.editor;

/**
 * Delegate for a CfgMilestoneEditor. The milestone is chosen in the editor's dialog, so incoming
 * values are ignored and the editor keeps whatever it already shows.
 */
class CfgMilestoneEditorDelegate extends CfgMilestoneEditor.Delegate {

    CfgMilestoneEditorDelegate(CfgMilestoneEditor editor)
    {
        editor.super();
    }

    public void setValue(Object obj)
    {
    }
}
