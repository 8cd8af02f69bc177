package com.lanvebex.vpm.editor.event;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told when an object is double-clicked in a view (the action command is "Double Click").
 */
public interface DblClickListener extends EventListener {

	public void doubleClickPerformed(ActionEvent evt);
}
