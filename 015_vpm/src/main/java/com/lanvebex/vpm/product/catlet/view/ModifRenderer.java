package com.lanvebex.vpm.product.catlet.view;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * How the product editor shows the nodes modified in the session: font, colour and underline.
 * It is a bean property of the editor, so it has a default and compares by value.
 */
public class ModifRenderer implements Serializable
{
	private Font font;
	private Color color;
	private boolean underline;

	/**
	 * Bold Dialog 12 in blue, not underlined.
	 */
	public ModifRenderer()
	{
		this(new Font("Dialog", Font.BOLD, 12), Color.blue, false);
	}

	public ModifRenderer(Font font, Color color, boolean underline)
	{
		this.font = font;
		this.color = color;
		this.underline = underline;
	}

	public Font getFont()
	{
		return font;
	}

	public Color getColor()
	{
		return color;
	}

	public boolean isUnderline()
	{
		return underline;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ModifRenderer)) return false;
		ModifRenderer m = (ModifRenderer)o;
		return underline == m.underline
			&& (font == null ? m.font == null : font.equals(m.font))
			&& (color == null ? m.color == null : color.equals(m.color));
	}

	public int hashCode()
	{
		return (font != null ? font.hashCode() : 0) ^ (color != null ? color.hashCode() : 0) ^ (underline ? 1 : 0);
	}
}
