package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.omg.CORBA.Any;

/**
 * A text cell. Its label and its Any value are kept in step: setLabel stores the text as a
 * string Any, and setAnyValue shows the Any's string form.
 */
public class CATCellString extends CATCell
{
	/**
	 * Left margin of the text.
	 */
	static final int TEXT_GAP = 3;

	protected String label;

	public CATCellString()
	{
		this("");
	}

	public CATCellString(String label)
	{
		this.label = (label == null) ? "" : label;
		setSize(textWidth(this.label) + 2 * TEXT_GAP, DEFAULT_HEIGHT);
	}

	public void setLabel(String label)
	{
		this.label = (label == null) ? "" : label;
		super.setAnyValue(VpmUtilities.convertStringToAny(this.label));
	}

	public void setAnyValue(Any value)
	{
		super.setAnyValue(value);
		label = (value == null) ? "" : VpmUtilities.convertAnyToString(value);
		if (label == null) label = "";
	}

	public String getString()
	{
		return label;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(textWidth(getString()) + 2 * TEXT_GAP, DEFAULT_HEIGHT);
	}

	public void paint(Graphics g, Rectangle r)
	{
		paintBackground(g, r);
		drawText(g, r, getString(), r.x + TEXT_GAP, false);
	}

	public Object copyObject()
	{
		CATCellString copy = new CATCellString(label);
		copy.anyValue = anyValue;
		copy.attributType = attributType;
		copy.editable = editable;
		copy.setAttributName(attributName, table);
		return copy;
	}
}
