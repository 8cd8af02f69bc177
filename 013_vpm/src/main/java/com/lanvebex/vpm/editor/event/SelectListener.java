/*
 * Receives SelectEvents through methodCalled, each carrying selected file paths.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface SelectListener extends EventListener {

	public void methodCalled(SelectEvent evt);
}
