/*
 * Runnable that waits 250 ms and then dispatches a synthetic FOCUS_GAINED event straight to the
 * listener's table, so the table's focus handling runs after the delay.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

final class CfgViewEditEffectivityTable$MyMouseListener$1
	implements Runnable
{

	private final CfgViewEditEffectivityTable.MyMouseListener listener;
	
	CfgViewEditEffectivityTable$MyMouseListener$1(CfgViewEditEffectivityTable.MyMouseListener listener) {
		this.listener = listener;
	}
	
	public void run()
	{
		// A failed or interrupted sleep is swallowed, and the event is still sent.
		try {Thread.sleep(250L);} catch(Exception e) {}
		java.awt.event.FocusEvent focusEvent = new java.awt.event.FocusEvent(listener.table, java.awt.event.FocusEvent.FOCUS_GAINED);
		listener.table.dispatchEvent(focusEvent);
	}
}
