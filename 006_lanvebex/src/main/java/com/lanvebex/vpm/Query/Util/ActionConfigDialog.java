package com.lanvebex.vpm.Query.Util;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog choosing the effectivity criteria of an affected-action query on a configurable view:
 * from/to date, from/to range and a specification of the view. Each criterion filled in gives a
 * special filter ("from_date", "to_date", "from_range", "to_range", "specification") whose operand
 * is the value.
 */
public class ActionConfigDialog extends OKCancelCommandDialog
{
	private static final String[] FILTERS = { "from_date", "to_date", "from_range", "to_range" };
	private static final short[] TYPES = { 1, 1, 4, 4 };

	private JLabel cvLabel = new JLabel(" ");
	private JTextField[] fields = new JTextField[FILTERS.length];
	private JComboBox specsCombo = new JComboBox();

	public ActionConfigDialog(java.awt.Frame frame, String title)
	{
		super(frame, title);
		JPanel grid = new JPanel(new GridLayout(FILTERS.length + 1, 2, 4, 4));
		for (int i = 0; i < FILTERS.length; i++)
		{
			fields[i] = new JTextField(15);
			grid.add(new JLabel(VpmLanguage.VPMQueryRB.getString(FILTERS[i])));
			grid.add(fields[i]);
		}
		grid.add(new JLabel(VpmLanguage.VPMQueryRB.getString("specification")));
		grid.add(specsCombo);
		JPanel main = new JPanel(new BorderLayout(4, 4));
		main.add(BorderLayout.NORTH, cvLabel);
		main.add(BorderLayout.CENTER, grid);
		getContentPane().add(BorderLayout.CENTER, main);
		setSpecsList(null);
	}

	/**
	 * Shows which product and view the criteria apply to.
	 */
	public void setCVNames(String prName, String cvName)
	{
		cvLabel.setText(prName + " / " + cvName);
	}

	/**
	 * The specifications offered; the first entry, empty, means no specification criterion.
	 */
	public void setSpecsList(String[] specs)
	{
		Object selected = specsCombo.getSelectedItem();
		specsCombo.removeAllItems();
		specsCombo.addItem("");
		for (int i = 0; specs != null && i < specs.length; i++)
			specsCombo.addItem(specs[i]);
		if (selected != null)
			specsCombo.setSelectedItem(selected);
	}

	/**
	 * Puts a criterion read back from a stored query into its field; other filters are ignored.
	 */
	public void setAdvFilter(QueryAttribFilter filter)
	{
		for (int i = 0; i < FILTERS.length; i++)
			if (FILTERS[i].equals(filter.filterName))
				fields[i].setText(filter.operand);
		if ("specification".equals(filter.filterName))
		{
			specsCombo.setSelectedItem(filter.operand);
			if (!filter.operand.equals(specsCombo.getSelectedItem()))
			{
				specsCombo.addItem(filter.operand);
				specsCombo.setSelectedItem(filter.operand);
			}
		}
	}

	/**
	 * The criteria filled in, in the order of the fields.
	 */
	public Vector getAdvFilters()
	{
		Vector v = new Vector();
		for (int i = 0; i < FILTERS.length; i++)
		{
			String value = fields[i].getText().trim();
			if (!value.equals(""))
				v.addElement(newFilter(FILTERS[i], TYPES[i], value));
		}
		String spec = (String) specsCombo.getSelectedItem();
		if (spec != null && !spec.equals(""))
			v.addElement(newFilter("specification", (short) 5, spec));
		return v;
	}

	private static QueryAttribFilter newFilter(String name, short type, String value)
	{
		QueryAttribFilter f = new QueryAttribFilter();
		f.filterName = name;
		f.vpmType = type;
		f.operand = value;
		f.UUID = new byte[0];
		return f;
	}
}
