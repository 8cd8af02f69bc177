/*
 * Receives ReportEvents holding a requested report's MIME type, view, layout and action.
 */
package com.lanvebex.vpm.report.catlet.event;

import java.util.EventListener;

public interface ReportEventListener extends EventListener {

	public void reportPerformed(ReportEvent event);
}
