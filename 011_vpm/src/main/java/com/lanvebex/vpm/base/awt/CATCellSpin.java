package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.awt.editor.spinEditor;

/**
 * A text cell holding an integer, edited with a spinner.
 */
public class CATCellSpin extends CATCellString
{
	/**
	 * One spinner serves every spin cell, since the sheet opens one editor at a time.
	 */
	private static spinEditor editor = null;

	public CATCellSpin()
	{
		this(0);
	}

	public CATCellSpin(int value)
	{
		super(Integer.toString(value));
	}

	public void setValue(int value)
	{
		setLabel(Integer.toString(value));
	}

	/**
	 * The value, or 0 when the text is not a number.
	 */
	public int getValue()
	{
		try
		{
			return Integer.parseInt(getString().trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public editorInterface getEditor()
	{
		if (editor == null) editor = new spinEditor();
		return editor;
	}

	public Object copyObject()
	{
		CATCellSpin copy = new CATCellSpin(getValue());
		copy.editable = editable;
		return copy;
	}
}
