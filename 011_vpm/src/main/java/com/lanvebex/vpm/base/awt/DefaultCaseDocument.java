package com.lanvebex.vpm.base.awt;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*******************************************************************************
* CLASS DefaultCaseDocument
*******************************************************************************/

/**
 * Base of the documents of the attribute fields. It may start with a text, and keeps the
 * customization properties its owner gives it.
 */
public class DefaultCaseDocument extends PlainDocument
{
	protected Object customProperties;

	public DefaultCaseDocument()
	{
		this(null, "");
	}

	public DefaultCaseDocument(Object customProperties, String startWith)
	{
		this.customProperties = customProperties;
		if (startWith != null && startWith.length() > 0)
		{
			try
			{
				super.insertString(0, startWith, null);
			}
			catch (BadLocationException e)
			{
			}
		}
	}

	public Object getCustomProperties()
	{
		return customProperties;
	}
}
