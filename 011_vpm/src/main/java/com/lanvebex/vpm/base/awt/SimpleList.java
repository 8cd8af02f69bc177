package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * <b>Objet :</b> Panneau de gestion d'une liste avec un titre.
 */
public class SimpleList extends JPanel
{
	/** Label de la liste de gauche. */
	protected JLabel leftLabel;
	/** Liste de gauche. */
	protected JList leftList;
	
	protected GridBagLayout gbLayout = new GridBagLayout();
	protected GridBagConstraints gbc = new GridBagConstraints();
	
	
	public SimpleList()
	{
	    super();

		setLayout(gbLayout);

		/* Panneau de gauche */
        // Label
        JPanel lPanel = new JPanel();

		leftLabel = new JLabel();
		leftLabel.setHorizontalAlignment(SwingConstants.CENTER);
		leftList = new JList();

		// The model must be a DefaultListModel, because getDatasForList casts to it. Any other
		// model makes that cast throw ClassCastException.
		leftList.setModel(new DefaultListModel());
		
		// Layout
		lPanel.setLayout(new BorderLayout());
		
		// Composants
		lPanel.add(BorderLayout.NORTH, leftLabel);
		JScrollPane sp = new JScrollPane(leftList);
		// This small preferred size is only a starting point. The BOTH fill with weights 1 below
		// lets the panel grow past it.
		sp.setPreferredSize(new Dimension(50, 100));
		lPanel.add(BorderLayout.CENTER, sp);

		// Placement du panneau
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbLayout.setConstraints(lPanel, gbc);

		add(lPanel);
	}

	/**
	 * Créé un modèle pour une liste à partir d'une collection d'objets.
	 * @param collection La collection d'objets.
	 * @return Le modèle créé.
	 */
	protected DefaultListModel createModel(Object[] collection)
	{
		DefaultListModel model = new DefaultListModel();
		// A null array throws NullPointerException, and an empty array gives an empty model.
		for (int i=0; i < collection.length; i++)
			model.addElement(collection[i]);
		return model;
	}
	
	/**
	 * Définit les données de la liste de gauche.
	 * @param datas Les données.
	 */
	public void setLeftDatas(Object[] datas)
	{
		// Replacing the model also clears the current selection.
		leftList.setModel(createModel(datas));
	}
	
	/**
	 * Renvoie les données contenues dans une liste.
	 * @param list La liste.
	 * @return Les données.
	 */
	protected Object[] getDatasForList(JList list)
	{
		// toArray returns a new array, so changing it leaves the list unchanged.
		return ((DefaultListModel)list.getModel()).toArray();
	}
	
	/**
	 * Renvoie les données de la liste de gauche.
	 * @return Les données.
	 */
	public Object[] getLeftDatas()
	{
		return getDatasForList(leftList);
	}
	
	/**
	 * Renvoie les données sélectionnées dans la liste de gauche.
	 * @return Les données sélectionnées.
	 */
	public Object[] getLeftSelectedDatas()
	{
		// Returns values in selection-index order, or an empty array when nothing is selected.
		return leftList.getSelectedValues();
	}
	
	/**
	 * Définit le titre de la liste de gauche.
	 * @param title Le titre.
	 */
	public void setLeftTitle(String title)
	{
		leftLabel.setText(title);
	}
	
	
	
}
