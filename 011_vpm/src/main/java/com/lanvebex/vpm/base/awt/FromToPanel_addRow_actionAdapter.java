/*
 * Keeps the FromToPanel given at construction and forwards each event, unchanged, to its
 * addRow_actionPerformed; the adapter holds no other state.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the addRow button's actions to its FromToPanel.
 */
class FromToPanel_addRow_actionAdapter implements ActionListener
{
	private FromToPanel adaptee;

	FromToPanel_addRow_actionAdapter(FromToPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.addRow_actionPerformed(e);
	}
}
