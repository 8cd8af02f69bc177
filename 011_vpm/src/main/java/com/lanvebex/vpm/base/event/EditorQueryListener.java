package com.lanvebex.vpm.base.event;

import java.util.EventListener;

/**
 * An editor told of the object it is asked to edit.
 *
 * @see EditorQueryEvent
 */
public interface EditorQueryListener extends EventListener {

  public void editorQueryPerformed(EditorQueryEvent evt);
}
