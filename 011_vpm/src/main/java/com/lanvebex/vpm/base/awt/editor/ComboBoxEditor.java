package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Editable combo box opened by a CATTableTree over a cell of attribute type 3. Choosing an item
 * makes the sheet take the value and close the editor.
 */
public class ComboBoxEditor extends JComboBox implements editorInterface
{
	private CATCell parent = null;
	private int columnNb;
	private int rowNb;

	public ComboBoxEditor()
	{
		super();
		setEditable(true);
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
	}

	public void setType(int editorType, int actualLength)
	{
	}

	/**
	 * Selects the value, adding it to the items when it is not one of them.
	 */
	public void setText(String value)
	{
		if (value == null) value = "";
		boolean found = false;
		for (int i = 0; i < getItemCount() && !found; i++)
		{
			if (value.equals(String.valueOf(getItemAt(i)))) found = true;
		}
		if (!found) addItem(value);
		setSelectedItem(value);
	}

	public String getText()
	{
		Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
		return (item == null) ? "" : item.toString();
	}

	public void showEditor(Rectangle bounds, JComponent c, Graphics g)
	{
		c.add(this);
		setBounds(bounds);
		setVisible(true);
		validate();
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
