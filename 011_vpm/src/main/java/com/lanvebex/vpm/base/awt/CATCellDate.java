package com.lanvebex.vpm.base.awt;

/**
 * A text cell for a date attribute (attribute type 1); the date is shown as the server sends it.
 */
public class CATCellDate extends CATCellString
{
	public CATCellDate()
	{
		super("");
		attributType = 1;
	}

	public Object copyObject()
	{
		CATCellDate copy = new CATCellDate();
		copy.setAnyValue(anyValue);
		copy.editable = editable;
		copy.setAttributName(attributName, table);
		return copy;
	}
}
