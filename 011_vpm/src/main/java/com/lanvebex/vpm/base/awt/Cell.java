package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A cell of a CATTableTree. Cells are light components: the sheet keeps them in its line and
 * column vectors, gives them their bounds and paints them itself through paint(Graphics,
 * Rectangle); only the corner cell is added to a container as a real child.
 */
public abstract class Cell extends JComponent
{
	protected boolean selected = false;
	/**
	 * Cells are editable unless the owner says otherwise.
	 */
	protected boolean editable = true;
	/**
	 * Attribute type of the value shown (3 combo, 5 list, 1 date, anything else text); -1 when
	 * not set.
	 */
	protected int attributType = -1;
	protected String toolTip = null;

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public int getAttributType()
	{
		return attributType;
	}

	public void setAttributType(int type)
	{
		attributType = type;
	}

	/**
	 * Text the sheet shows as tooltip over the cell, or null for none.
	 */
	public String getToolTip()
	{
		return toolTip;
	}

	/**
	 * Paints the cell inside r, in the coordinates of the graphics given.
	 */
	public abstract void paint(Graphics g, Rectangle r);

	/**
	 * Used when the cell is a real child of a container: the whole component is painted.
	 */
	public void paint(Graphics g)
	{
		paint(g, new Rectangle(0, 0, getWidth(), getHeight()));
	}
}
