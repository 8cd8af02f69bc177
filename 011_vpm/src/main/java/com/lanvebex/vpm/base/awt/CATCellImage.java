package com.lanvebex.vpm.base.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

/**
 * A cell showing an icon, centred. A disabled cell shows neither its icon nor its tooltip.
 */
public class CATCellImage extends CATCell
{
	private ImageIcon image;

	public CATCellImage(ImageIcon image)
	{
		this.image = image;
		editable = false;
		setSize(getPreferredSize());
	}

	public void setImage(ImageIcon image)
	{
		this.image = image;
	}

	public ImageIcon getImage()
	{
		return image;
	}

	/**
	 * The tooltip is the text given, or null for none.
	 */
	public void setToolTipParameter(String text)
	{
		toolTip = text;
	}

	/**
	 * The tooltip is the pattern formatted with the arguments ({0}, {1}...); a null pattern
	 * clears it.
	 */
	public void setToolTipParameter(String pattern, Object[] args)
	{
		if (pattern == null) toolTip = null;
		else if (args == null) toolTip = pattern;
		else toolTip = MessageFormat.format(pattern, args);
	}

	public String getToolTip()
	{
		return isEnabled() ? toolTip : null;
	}

	public Dimension getPreferredSize()
	{
		int w = (image != null && image.getIconWidth() > 0) ? image.getIconWidth() + 2 : 18;
		int h = (image != null && image.getIconHeight() > 0) ? image.getIconHeight() + 2 : DEFAULT_HEIGHT;
		return new Dimension(w, Math.max(h, DEFAULT_HEIGHT));
	}

	public void paint(Graphics g, Rectangle r)
	{
		paintBackground(g, r);
		if (isEnabled() && image != null && image.getIconWidth() > 0)
		{
			image.paintIcon(this, g, r.x + (r.width - image.getIconWidth()) / 2, r.y + (r.height - image.getIconHeight()) / 2);
		}
	}

	public Object copyObject()
	{
		CATCellImage copy = new CATCellImage(image);
		copy.toolTip = toolTip;
		copy.setEnabled(isEnabled());
		return copy;
	}
}
