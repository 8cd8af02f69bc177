package com.lanvebex.vpm.base.awt;

/*******************************************************************************
* CLASS FloatCaseDocument
*******************************************************************************/

/**
 * Document of a real number field: an optional minus, digits, one decimal point and an optional
 * exponent (e or E, optional sign, digits).
 */
public class FloatCaseDocument extends DigitCaseDocument
{
	public FloatCaseDocument()
	{
		super();
	}

	protected boolean accept(String text)
	{
		return text.matches("-?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?");
	}
}
