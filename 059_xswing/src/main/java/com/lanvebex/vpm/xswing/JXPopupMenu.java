/*
 * Popup menu that, before showing, moves its requested position left and up by however far its
 * preferred size would pass the right or bottom edge of the invoker's screen.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.CATJPopupMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Popup menu moved back inside the screen when it would be shown across its edge.
 */
public class JXPopupMenu extends CATJPopupMenu
{
	public void show (Component invoker, int x, int y)
	{
		if (invoker != null && invoker.isShowing ())
		{
			Point p = new Point (x, y);
			SwingUtilities.convertPointToScreen (p, invoker);
			GraphicsConfiguration gc = invoker.getGraphicsConfiguration ();
			// Without a graphics configuration, the toolkit's screen size placed at the origin
			// stands in for the screen.
			Rectangle screen = (gc != null) ? gc.getBounds () : new Rectangle (invoker.getToolkit ().getScreenSize ());
			Dimension size = getPreferredSize ();
			// Example: a screen 1920 wide at x 0 and a menu 200 wide at screen x 1800 would end at
			// 2000, so x drops by 80.
			if (p.x + size.width > screen.x + screen.width) x -= p.x + size.width - screen.x - screen.width;
			if (p.y + size.height > screen.y + screen.height) y -= p.y + size.height - screen.y - screen.height;
		}
		super.show (invoker, x, y);
	}
}
