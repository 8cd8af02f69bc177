package com.lanvebex.vpm.base.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Window showing a document preview at full size, next to the thumbnail the pointer is over.
 * It is placed at the pointer, shifted by the point given, until setParentFrame places it at
 * that point of its owner. It closes when the pointer leaves it.
 */
public class ThumbnailPopup extends JWindow
{
	private int x;
	private int y;

	public ThumbnailPopup(int x, int y, ImageIcon image)
	{
		super();
		this.x = x;
		this.y = y;
		JLabel label = new JLabel(image);
		label.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
		PointerInfo pointer = MouseInfo.getPointerInfo();
		if (pointer != null)
		{
			Point p = pointer.getLocation();
			setLocation(p.x + 10, p.y + 10);
		}
		addMouseListener(new MouseAdapter()
		{
			public void mouseExited(MouseEvent e)
			{
				dispose();
			}
		});
		setVisible(true);
	}

	/**
	 * Places the window at the popup point of the owner's area on the screen when the owner is a
	 * component shown; otherwise it stays at the pointer.
	 */
	public void setParentFrame(Object owner)
	{
		if (owner instanceof Component && ((Component)owner).isShowing())
		{
			Point p = ((Component)owner).getLocationOnScreen();
			setLocation(p.x + x + 10, p.y + y + 10);
		}
	}
}
