/*
 * Callback interface whose single method receives each custoEvent a source delivers.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface custoListener
	extends EventListener
{
	public void custoPerformed (custoEvent e) ;
}
