package com.lanvebex.vpm.base.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/*******************************************************************************
* CLASS DigitCaseDocument
*******************************************************************************/

/**
 * Document of an integer field: digits, with a minus sign in front. Any other insert beeps and
 * is refused.
 */
public class DigitCaseDocument extends DefaultCaseDocument
{
	public DigitCaseDocument()
	{
		super(null, "");
	}

	/**
	 * Whether text is an integer being typed: optional leading minus, then digits.
	 */
	protected boolean accept(String text)
	{
		return text.matches("-?[0-9]*");
	}

	public void insertString(int _offset, String _str, AttributeSet _set) throws BadLocationException
	{
		if (_str == null)
			return;
		String current = getText(0, getLength());
		String result = current.substring(0, _offset) + _str + current.substring(_offset);
		if (accept(result))
			super.insertString(_offset, _str, _set);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
