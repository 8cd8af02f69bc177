package com.lanvebex.vpm.command.view;

import javax.swing.JPanel;

/**
 * Base of the attribute views: a panel showing the attributes of an object.
 *
 * @see AttributCustoView
 */
public class AttributView extends JPanel
{
	public AttributView()
	{
		super();
	}
}
