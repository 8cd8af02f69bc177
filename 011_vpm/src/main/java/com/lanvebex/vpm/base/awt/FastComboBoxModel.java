package com.lanvebex.vpm.base.awt;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model over a fixed array of values, read in place (no copy into a vector), so that
 * long lists of authorized values open quickly. An edited value not in the array can be the
 * selected item.
 */
public class FastComboBoxModel extends AbstractListModel implements ComboBoxModel
{
	private final String[] values;
	private Object selected = null;

	public FastComboBoxModel(String[] values)
	{
		this.values = (values == null) ? new String[0] : values;
	}

	public int getSize()
	{
		return values.length;
	}

	public Object getElementAt(int index)
	{
		return values[index];
	}

	public void setSelectedItem(Object item)
	{
		if ((selected != null && !selected.equals(item)) || (selected == null && item != null))
		{
			selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	public Object getSelectedItem()
	{
		return selected;
	}
}
