package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.omg.CORBA.Any;

/**
 * Base of the value cells of a CATTableTree (strings, lists, images, titles, tree nodes). A cell
 * keeps its own colours and font, which the sheet sets before each paint, the value it shows as
 * a CORBA Any, the attribute it belongs to (name and table), and a user object for its owner.
 */
public abstract class CATCell extends Cell
{
	/**
	 * Colours of a selected cell; the sheet leaves the colours of selected cells alone.
	 */
	public static final Color SELECTION_BACKGROUND = new Color(0, 0, 128);
	public static final Color SELECTION_FOREGROUND = Color.white;
	/**
	 * Height given to a cell before the sheet lays it out.
	 */
	public static final int DEFAULT_HEIGHT = 20;

	/**
	 * Colours used by paint; setBackground and setForeground only store them.
	 */
	protected Color background = Color.white;
	protected Color foreground = Color.black;
	protected Font font = null;
	protected ModifRenderer modifRenderer = null;
	/**
	 * Set when the value or the size changed, so that paint recomputes its text layout.
	 */
	protected boolean resizeCell = true;
	protected Any anyValue = null;
	protected Object userObject = null;
	protected String attributName = null;
	protected String table = null;

	public void setBackground(Color c)
	{
		if (c != null) background = c;
	}

	public Color getBackground()
	{
		return background;
	}

	public void setForeground(Color c)
	{
		if (c != null) foreground = c;
	}

	public Color getForeground()
	{
		return foreground;
	}

	/**
	 * The sheet sets its font on each cell before painting it; a change forces a new layout.
	 */
	public void setFont(Font f)
	{
		if (f != font)
		{
			font = f;
			resizeCell = true;
		}
	}

	public Font getFont()
	{
		return (font != null) ? font : super.getFont();
	}

	public void setModifRenderer(ModifRenderer renderer)
	{
		modifRenderer = renderer;
	}

	public ModifRenderer getModifRenderer()
	{
		return modifRenderer;
	}

	public void setAnyValue(Any value)
	{
		anyValue = value;
		resizeCell = true;
	}

	public Any getAny()
	{
		return anyValue;
	}

	public Object getUserObject()
	{
		return userObject;
	}

	public void setUserObject(Object o)
	{
		userObject = o;
	}

	/**
	 * @param name attribute name
	 * @param table name of the object (table) the attribute belongs to
	 */
	public void setAttributName(String name, String table)
	{
		attributName = name;
		this.table = table;
	}

	public String getAttributName()
	{
		return attributName;
	}

	public String getTable()
	{
		return table;
	}

	/**
	 * The editor the sheet opens on this cell; null lets the sheet choose one from the attribute
	 * type.
	 */
	public editorInterface getEditor()
	{
		return null;
	}

	/**
	 * Text shown by the cell; the sheet searches and edits it.
	 */
	public String getString()
	{
		return "";
	}

	public String toString()
	{
		return getString();
	}

	/**
	 * Fills r with the background, or with the selection colour when the cell is selected.
	 */
	protected void paintBackground(Graphics g, Rectangle r)
	{
		g.setColor(selected ? SELECTION_BACKGROUND : background);
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * Draws text at x, centred vertically in r, in the cell's font and text colour. With
	 * modified set and a renderer given, the renderer's font and colour are used and the text is
	 * underlined when it asks so.
	 */
	protected void drawText(Graphics g, Rectangle r, String text, int x, boolean modified)
	{
		if (text == null || text.length() == 0) return;
		Font f = getFont();
		Color c = selected ? SELECTION_FOREGROUND : foreground;
		boolean underline = false;
		if (modified && modifRenderer != null)
		{
			if (modifRenderer.getFont() != null) f = modifRenderer.getFont();
			if (!selected && modifRenderer.getColor() != null) c = modifRenderer.getColor();
			underline = modifRenderer.isUnderline();
		}
		if (f != null) g.setFont(f);
		g.setColor(c);
		FontMetrics fm = g.getFontMetrics();
		int y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
		g.drawString(text, x, y);
		if (underline)
		{
			int w = fm.stringWidth(text);
			g.drawLine(x, y + 1, x + w, y + 1);
		}
	}

	/**
	 * Width of text in the cell's font, 0 before a font is known.
	 */
	protected int textWidth(String text)
	{
		Font f = getFont();
		if (f == null || text == null) return 0;
		return getFontMetrics(f).stringWidth(text);
	}

	/**
	 * A new cell showing the same value; cells that cannot be copied return null.
	 */
	public Object copyObject()
	{
		return null;
	}
}
