package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Text field opened by a CATTableTree over a text cell. The document follows the attribute type
 * of the cell: 4 integer, 8 real, 10 + n text of at most n characters (10 alone: no limit), any
 * other type plain text.
 */
public class TextEditor extends JTextField implements editorInterface
{
	private CATCell parent = null;
	private int columnNb;
	private int rowNb;

	public TextEditor()
	{
		super();
		setRequestFocusEnabled(true);
	}

	public void setColumnNumber(int nb)
	{
		columnNb = nb;
	}

	public void setLineNumber(int nb)
	{
		rowNb = nb;
	}

	public int getColumnNumber()
	{
		return columnNb;
	}

	public int getLineNumber()
	{
		return rowNb;
	}

	public void setType(int editorType)
	{
		if (editorType == 4)
			setDocument(new DigitCaseDocument());
		else if (editorType == 8)
			setDocument(new FloatCaseDocument());
		else if (editorType > 10)
			setDocument(new StringCaseDocument(editorType - 10));
		else
			setDocument(new StringCaseDocument());
	}

	/**
	 * For a text type, actualLength is the maximum length when positive.
	 */
	public void setType(int editorType, int actualLength)
	{
		if (editorType != 4 && editorType != 8 && actualLength > 0)
			setDocument(new StringCaseDocument(actualLength));
		else
			setType(editorType);
	}

	/**
	 * The field is added to the host, placed over the cell and given the focus.
	 */
	public void showEditor(Rectangle bounds, JComponent c, Graphics g)
	{
		c.add(this);
		setBounds(bounds);
		setVisible(true);
		setBackground(Color.white);
		setForeground(Color.black);
		validate();
		selectAll();
		requestFocus();
	}

	public void hideEditor(JComponent c)
	{
		setVisible(false);
		c.remove(this);
	}

	public void setCellParent(CATCell parent)
	{
		this.parent = parent;
	}

	public CATCell getCellParent()
	{
		return parent;
	}
}
