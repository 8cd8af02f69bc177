/*
 * Callback for each AlternatePartEditorEvent, such as a part lock change.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface AlternatePartEditorListener
	extends EventListener
{
	public void alternatePartEditorPerformed (AlternatePartEditorEvent e) ;
}
