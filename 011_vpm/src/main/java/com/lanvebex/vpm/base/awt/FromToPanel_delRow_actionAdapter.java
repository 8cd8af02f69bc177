/*
 * Keeps the FromToPanel given at construction and forwards each event, unchanged, to its
 * delRow_actionPerformed; the adapter holds no other state.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the delRow button's actions to its FromToPanel.
 */
class FromToPanel_delRow_actionAdapter implements ActionListener
{
	private FromToPanel adaptee;

	FromToPanel_delRow_actionAdapter(FromToPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.delRow_actionPerformed(e);
	}
}
