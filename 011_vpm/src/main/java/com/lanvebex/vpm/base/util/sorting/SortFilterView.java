package com.lanvebex.vpm.base.util.sorting;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel where the user chooses the sort keys: for each key, an attribute among those of the
 * model ("" for none) and whether it sorts ascending.
 */
public class SortFilterView extends JPanel
{
	static final int KEYS = 3;

	private EnoviaSortFilterModel model;
	private JComboBox[] attributes = new JComboBox[KEYS];
	private JCheckBox[] ascending = new JCheckBox[KEYS];

	public SortFilterView(EnoviaSortFilterModel model)
	{
		super(new GridBagLayout());
		this.model = model;
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < KEYS; i++)
		{
			attributes[i] = new JComboBox();
			ascending[i] = new JCheckBox("Ascending", true);
			c.gridy = i;
			c.gridx = 0;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0;
			add(new JLabel(Integer.toString(i + 1)), c);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			add(attributes[i], c);
			c.gridx = 2;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0;
			add(ascending[i], c);
		}
	}

	/**
	 * Fills the attribute lists again from the model; a key whose attribute is still offered
	 * keeps it.
	 */
	public void refresh()
	{
		Object[] offered = model.getSortAttributes();
		for (int i = 0; i < KEYS; i++)
		{
			Object current = attributes[i].getSelectedItem();
			attributes[i].removeAllItems();
			attributes[i].addItem("");
			for (int j = 0; j < offered.length; j++) attributes[i].addItem(offered[j]);
			attributes[i].setSelectedItem(current != null ? current : "");
			if (attributes[i].getSelectedIndex() < 0) attributes[i].setSelectedIndex(0);
		}
	}

	/**
	 * One filter per key, in order.
	 */
	public SortFilter[] getFilters()
	{
		SortFilter[] filters = new SortFilter[KEYS];
		for (int i = 0; i < KEYS; i++)
			filters[i] = new SortFilter(attributes[i].getSelectedItem(), ascending[i].isSelected());
		return filters;
	}
}
