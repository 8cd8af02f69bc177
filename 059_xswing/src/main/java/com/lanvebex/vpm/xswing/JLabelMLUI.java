/*
 * A label UI that draws text split at '\n' line by line. getPreferredSize and paint split the text
 * the same way through lines. Text without '\n' goes to BasicLabelUI. The multi-line path draws no
 * icon, and it uses the label's font, insets and horizontal alignment.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label look drawing each line of the text ('\n' separated) on a line of its own, the block
 * centred vertically and each line placed by the label's horizontal alignment.
 */
public class JLabelMLUI extends BasicLabelUI
{
	private static String [] lines (JLabel label)
	{
		String text = label.getText ();
		// The limit -1 keeps trailing empty strings, so "a\n" gives two lines and the second one
		// adds an empty line's height.
		return (text == null) ? new String [0] : text.split ("\n", -1);
	}

	public Dimension getPreferredSize (JComponent c)
	{
		JLabel label = (JLabel) c;
		String text = label.getText ();
		if (text == null || text.indexOf ('\n') < 0) return super.getPreferredSize (c);

		String [] lines = lines (label);
		FontMetrics fm = label.getFontMetrics (label.getFont ());
		int width = 0;
		for (int i = 0; i < lines.length; i++) width = Math.max (width, fm.stringWidth (lines[i]));
		Insets insets = label.getInsets ();
		// Width is the widest line; height is font height times the line count. Three lines in a
		// 15-pixel font need 45 pixels plus the insets.
		return new Dimension (width + insets.left + insets.right, fm.getHeight () * lines.length + insets.top + insets.bottom);
	}

	public void paint (Graphics g, JComponent c)
	{
		JLabel label = (JLabel) c;
		String text = label.getText ();
		if (text == null || text.indexOf ('\n') < 0)
		{
			super.paint (g, c);
			return;
		}

		String [] lines = lines (label);
		FontMetrics fm = label.getFontMetrics (label.getFont ());
		Insets insets = label.getInsets ();
		int width = label.getWidth () - insets.left - insets.right;
		int height = label.getHeight () - insets.top - insets.bottom;
		// With 100 pixels inside, a 20-pixel line height and 3 lines, the block starts (100 - 60)
		// / 2 = 20 pixels down, and the ascent moves to the first baseline. Math.max keeps text
		// that is too tall starting at the top.
		int y = insets.top + Math.max (0, (height - fm.getHeight () * lines.length) / 2) + fm.getAscent ();

		g.setFont (label.getFont ());
		// Disabled text is drawn in a darker shade of the background.
		g.setColor (label.isEnabled () ? label.getForeground () : label.getBackground ().darker ());
		for (int i = 0; i < lines.length; i++)
		{
			int w = fm.stringWidth (lines[i]);
			int x = insets.left;
			int align = label.getHorizontalAlignment ();
			// With 100 pixels inside and a 40-pixel line, CENTER gives 30 and RIGHT or TRAILING
			// gives 60 from the left inset. Any other alignment starts at the left inset.
			if (align == SwingConstants.CENTER) x += (width - w) / 2;
			else if (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING) x += width - w;
			g.drawString (lines[i], x, y);
			y += fm.getHeight ();
		}
	}
}
