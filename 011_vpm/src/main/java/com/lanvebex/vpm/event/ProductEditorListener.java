package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener of the ProductEditorEvent asking the product editor instance it names to open a
 * product root class or a saved context.
 */
public interface ProductEditorListener
	extends EventListener
{
	public void productEditorInitialized (ProductEditorEvent e) ;
}
