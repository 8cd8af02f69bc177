package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJTextField;

import javax.swing.text.Document;

/**
 * Text field of an attribute panel that takes no focus while it is read-only, so the focus goes
 * over the attributes the user cannot change.
 */
public class NoFocusJTextField extends CATJTextField
{
	public NoFocusJTextField()
	{
		super();
	}

	public NoFocusJTextField(int columns)
	{
		super(columns);
	}

	public NoFocusJTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
	}

	public void setEditable(boolean b)
	{
		super.setEditable(b);
		setFocusable(b);
	}
}
