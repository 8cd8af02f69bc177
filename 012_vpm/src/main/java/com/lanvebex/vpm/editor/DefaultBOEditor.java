package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

/**
 * An editor of business objects named in the portal registry: the objects sent to it under its
 * name are handed to its default action.
 */
public abstract class DefaultBOEditor implements EnovToEditorListener {

    /** The name the objects are sent under. */
    public abstract String getEditorName();

    /** What the editor does with the objects sent to it. */
    public abstract void doDefaultAction(EnovDataSource[] dataSources);

    public void EnovToEditorPerformed(EnovToEditorEvent evt) {
        if (getEditorName().equals(evt.getAction()))
            doDefaultAction(evt.getDataSources());
    }
}
