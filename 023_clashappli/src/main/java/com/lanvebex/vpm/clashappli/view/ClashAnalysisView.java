package com.lanvebex.vpm.clashappli.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel of the advanced clash analysis: the clearance (with its unit), the configurable view and
 * the configuration handlers to analyse. The handlers are moved between the list of available
 * ones and listModelL, the list of the ones the analysis includes.
 */
public class ClashAnalysisView extends JPanel implements ViewInterface {

	/** The handlers included in the analysis (their names, in the order they were chosen). */
	public DefaultListModel listModelL = new DefaultListModel();
	private DefaultListModel available = new DefaultListModel();
	private String[] configHandlers;
	private JTextField clearanceField;
	private float defaultClearance;

	/**
	 * @param configViews names of the configurable views
	 * @param configHandlers names of the configuration handlers
	 * @param selected indices of the handlers included at first
	 * @param others indices of the handlers offered at first
	 */
	public ClashAnalysisView(String[] configViews, String[] configHandlers, int[] selected, int[] others,
			Float clearance, String unit) {
		super(new BorderLayout());
		this.configHandlers = configHandlers;
		defaultClearance = clearance == null ? 0f : clearance.floatValue();
		for (int i = 0; i < selected.length; i++)
			listModelL.addElement(configHandlers[selected[i]]);
		for (int i = 0; i < others.length; i++)
			available.addElement(configHandlers[others[i]]);

		JPanel top = new JPanel(new GridLayout(2, 2));
		top.add(new JLabel(VpmLanguage.VPMClashRB.getString("AdvClashPanel.Clearance") + " (" + unit + ")"));
		clearanceField = new JTextField(String.valueOf(defaultClearance), 8);
		top.add(clearanceField);
		top.add(new JLabel(VpmLanguage.VPMClashRB.getString("AdvClashPanel.ConfigView")));
		JComboBox views = new JComboBox(configViews);
		top.add(views);

		final JList availableList = new JList(available);
		final JList selectedList = new JList(listModelL);
		JButton add = new JButton(">>");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(availableList.getSelectedValues(), available, listModelL);
			}
		});
		JButton remove = new JButton("<<");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(selectedList.getSelectedValues(), listModelL, available);
			}
		});
		JPanel buttons = new JPanel(new GridLayout(2, 1));
		buttons.add(add);
		buttons.add(remove);
		JPanel lists = new JPanel(new BorderLayout());
		lists.add(new JScrollPane(availableList), BorderLayout.WEST);
		lists.add(buttons, BorderLayout.CENTER);
		lists.add(new JScrollPane(selectedList), BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		add(lists, BorderLayout.CENTER);
	}

	private static void move(Object[] names, DefaultListModel from, DefaultListModel to) {
		for (int i = 0; i < names.length; i++) {
			from.removeElement(names[i]);
			to.addElement(names[i]);
		}
	}

	/** The clearance typed, or the default one when the text is not a number. */
	public float getClearance() {
		try {
			return Float.parseFloat(clearanceField.getText().trim());
		} catch (NumberFormatException e) {
			return defaultClearance;
		}
	}

	/** Includes the handler of that index in the analysis. */
	public void selectAconfigHandler(int index) {
		String name = configHandlers[index];
		if (available.removeElement(name))
			listModelL.addElement(name);
	}

	/** The indices of the handlers included in the analysis. */
	public int[] getIncludedCHInds() {
		return indicesOf(listModelL);
	}

	/** The indices of the handlers left out of the analysis. */
	public int[] getExcludedCHInds() {
		return indicesOf(available);
	}

	private int[] indicesOf(DefaultListModel model) {
		int[] result = new int[model.size()];
		for (int i = 0; i < result.length; i++)
			for (int j = 0; j < configHandlers.length; j++)
				if (configHandlers[j].equals(model.elementAt(i)))
					result[i] = j;
		return result;
	}

	public Component getGUI() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}
}
