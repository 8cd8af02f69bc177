package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.rscmanager.Context;
import com.lanvebex.vpm.rscmanager.VpmRscManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog of the transfer dialog choosing a new owner in the resource manager: the contexts
 * (organization and project) of the person typed, or the persons of the context typed. The
 * context is given as "ORGANIZATION.PROJECT". When the user cancels, the values typed are kept.
 */
public class VpmRscManagerQueryDialog extends JDialog implements ActionListener {

	/**
	 * Query type: the contexts of a person.
	 */
	public static final int PERSON = 0;
	/**
	 * Query type: the persons of a context.
	 */
	public static final int CONTEXT = 1;

	private String userId;
	private String context;
	private JTable table;
	private DefaultTableModel rows;
	private JButton okButton = new JButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
	private JButton cancelButton = new JButton(VpmLanguage.baseWidgetsRB.getString("Button_Cancel"));

	/**
	 * @param queryType PERSON or CONTEXT
	 * @param owner     the owner typed so far
	 */
	public VpmRscManagerQueryDialog(Frame frame, int queryType, Owner owner) {
		super(frame, VpmLanguage.VPMInstanceEditorRB.getString(queryType == PERSON ? "str_query_person" : "str_query_context"), true);
		userId = owner.getPerson();
		context = contextName(owner.getOrganization(), owner.getProject());
		rows = new DefaultTableModel(new String[] { VpmLanguage.VPMInstanceEditorRB.getString("str_person_ID"),
				VpmLanguage.VPMInstanceEditorRB.getString("str_context_ID") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		Context[] found = (queryType == PERSON) ? VpmRscManager.getContextsByPerson(owner.getPerson())
				: VpmRscManager.getContexts(owner.getOrganization(), "", owner.getProject());
		for (int i = 0; found != null && i < found.length; i++) {
			String name = contextName(found[i].getOrganization(), found[i].getProject());
			if (queryType == PERSON) {
				rows.addRow(new String[] { owner.getPerson(), name });
			} else {
				String[] persons = found[i].getPersonIds();
				for (int j = 0; persons != null && j < persons.length; j++)
					rows.addRow(new String[] { persons[j], name });
			}
		}
		table = new JTable(rows);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(450, 300);
		setLocationRelativeTo(frame);
	}

	private static String contextName(String organization, String project) {
		return (project == null || project.length() == 0) ? organization : organization + "." + project;
	}

	public void actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (e.getSource() == okButton && row >= 0) {
			userId = (String) rows.getValueAt(row, 0);
			context = (String) rows.getValueAt(row, 1);
		}
		setVisible(false);
		dispose();
	}

	/**
	 * The person chosen, or the one typed.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * The context chosen ("ORGANIZATION.PROJECT"), or the one typed.
	 */
	public String getContext() {
		return context;
	}
}
