/*
 * Callback receiving each TransferObjectEvent; its Purpose field tells what to do.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface TransferObjectListener
	extends EventListener
{
	public void transferObjectPerformed (TransferObjectEvent e) ;
}
