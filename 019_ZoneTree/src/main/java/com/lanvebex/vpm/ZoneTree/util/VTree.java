package com.lanvebex.vpm.ZoneTree.util;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.ZoneTreeCellRenderer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** 
* This class permits to create a <code>JTree</code> of <code>Zone</code> and to get the selection in this tree.
* <P>This tree allows multi selection.
*/

public class VTree extends Box implements ViewInterface{
    
	private JTabbedPane tabPane = null;
	private TreeListener treeListener=null;
	/**
	 * Selection kind code: 1 fully in, 2 fully out, 3 partly in, 4 partly out, matching the four
	 * radio buttons. It starts at 1 because fullyinRB starts selected.
	 */
	private int kindOfSelection = 1;
	private VpmJTree dataTree = null; //contains the zones
	private JComboBox comboListPRC = null; //contains the PRCs (coContextNode) that the user can reset
	private JButton jbResetSelectedPRC = null; // button which allows to reset the position of the selected PRC in the field comboListPRC
	private JButton jbResetAllPRC = null; // button which allows to reset the position of all the PRCs in the viewer
	private DefaultTreeModel modeltree;
	private String labelResetSelection = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("resetselection.DialogItem");
	private String labelResetAllButton = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("resetallbutton.DialogItem");
	private String labelResetCurrent = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("resetcurrent.DialogItem");
	private String labelResetAllInfo = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("resetallinfo.DialogItem");
	JRadioButton fullyinRB;
	JRadioButton fullyoutRB;
	JRadioButton partlyinRB;
	JRadioButton partlyoutRB;
	private String labelFullyIn = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem");
	private String labelFullyOut = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem");
	private String labelPartlyIn = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem");
	private String labelPartlyOut = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem");
	/**
	* Associates actions on button KindOfSelection
	*/
	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e){
			// Matching uses the localized label texts, because each radio button's action command
			// is set to its label. Any command that matches none of the first three becomes 4.
			if (e.getActionCommand().compareTo(VTree.this.labelFullyIn)==0){
				VTree.this.kindOfSelection = 1;
			}
			else if (e.getActionCommand().compareTo(VTree.this.labelFullyOut)==0){
				VTree.this.kindOfSelection = 2;
			}
			else if (e.getActionCommand().compareTo(VTree.this.labelPartlyIn)==0){
				VTree.this.kindOfSelection = 3;
			}
			else{
				VTree.this.kindOfSelection = 4;
			}
		}
	}
	public VTree () {
		super (BoxLayout.Y_AXIS );
		Component tP = buildTreePanel();
		// The returned panel is not used here, but this call creates comboListPRC and both reset
		// buttons, which the combo-box methods below use. It must run before any of them.
		buildResetPanel();
		this.add (resetSelectionButton);
		this.add (tP);		
	
		this.validate();
		System.out.println("new  VTree.VTree()  done. (88)");
		
	}

	/**
	 * A null path clears the whole selection of the tree.
	 */
	public void resetSelection(){
		((JTree)dataTree).setSelectionPath(null);
	}

	/**
	* Component which contains the 2 buttons for reseting of the PRC.
	*/
	private  JPanel buildResetPanel()
	{
		// Spacing in pixels: top is the larger gap and anyorder the normal gap. none is grid index
		// 0.
		int top = 20;
		int anyorder = 6;
		int none = 0;
		
		// 1er JPanel
		GridBagLayout resetSelectionLayout = new GridBagLayout(); 
		JPanel resetSelectionPanel = new JPanel(resetSelectionLayout);
		resetSelectionPanel.setBorder(BorderFactory.createEtchedBorder());
		GridBagConstraints cct = new GridBagConstraints(); // creates new GridBagConstraints
		// JLabel for reset selection
		JLabel rselection_lab = new JLabel(labelResetCurrent);
		cct.gridx = none;
		cct.gridy = none;
		cct.anchor = GridBagConstraints.CENTER;
		// The label spans both columns so that it sits above the combo and its button.
		cct.gridwidth = 2;
		cct.gridheight = 1;
		cct.insets = new Insets(top, anyorder, anyorder, anyorder);
		resetSelectionLayout.setConstraints(rselection_lab, cct);
		resetSelectionPanel.add(rselection_lab);

		// Combo position
		comboListPRC = new JComboBox();
		comboListPRC.setEditable(false);
		comboListPRC.setAlignmentX(Component.LEFT_ALIGNMENT);
		JPanel panC = new JPanel();
		panC.setLayout(new BoxLayout(panC, BoxLayout.Y_AXIS));
		panC.add(comboListPRC);  
		GridBagConstraints cct_2 = new GridBagConstraints();
		cct_2.gridx = 0;
		cct_2.gridy = 1;
		cct_2.insets = new Insets(anyorder, anyorder, top, anyorder);
		resetSelectionLayout.setConstraints(panC, cct_2);
		resetSelectionPanel.add(panC);
		// JButton for reset selection
		jbResetSelectedPRC = new JButton(labelResetSelection);
		jbResetSelectedPRC.setActionCommand(labelResetSelection);
		GridBagConstraints cct_3 = new GridBagConstraints();
		cct_3.gridx = 1;
		cct_3.gridy = 1;
		cct_3.insets = new Insets(anyorder, anyorder, top, anyorder);
		resetSelectionLayout.setConstraints(jbResetSelectedPRC, cct_3);
		resetSelectionPanel.add(jbResetSelectedPRC);

		// 2eme JPanel
		GridBagLayout resetAllLayout = new GridBagLayout(); 
		JPanel resetAllPanel = new JPanel(resetAllLayout);
		resetAllPanel.setBorder(BorderFactory.createEtchedBorder());
		// JLabel for reset All
		JLabel raL = new JLabel(labelResetAllInfo);
		cct_3 = new GridBagConstraints();
		cct_3.gridx = none;
		cct_3.gridy = none;
		cct_3.gridwidth = 1;
		cct_3.gridheight = 1;
		cct_3.insets = new Insets(top, anyorder, anyorder, anyorder);
		resetAllLayout.setConstraints(raL, cct_3);
		resetAllPanel.add(raL);
		// JButton for reset All
		jbResetAllPRC = new JButton(labelResetAllButton);
		jbResetAllPRC.setActionCommand(labelResetAllButton);
		GridBagConstraints cct_4 = new GridBagConstraints();
		cct_4.gridx = none;
		cct_4.gridy = 1;
		cct_4.gridwidth = 1;
		cct_4.gridheight = 1;
		cct_4.insets = new Insets(anyorder,anyorder,top,anyorder);
		resetAllLayout.setConstraints(jbResetAllPRC, cct_4);
		resetAllPanel.add(jbResetAllPRC);
			
		// Allocation et ajout des panneaux
		GridBagLayout controlReset = new GridBagLayout();
		JPanel allReset = new JPanel(controlReset);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = none;
		c.gridy = none;
		c.weightx = 1.;
		c.insets = new Insets(anyorder, anyorder, top, anyorder);
		controlReset.setConstraints(resetSelectionPanel, c);
		allReset.add(resetSelectionPanel);

		c = new GridBagConstraints();
		c.gridx = none;
		c.gridy = 1;
		c.weightx = 1.;
		c.insets = new Insets(top, anyorder, anyorder, anyorder);
		controlReset.setConstraints(resetAllPanel, c);
		allReset.add(resetAllPanel);
		
		return allReset;
	}

	/**
	 * Field initializers run in textual order, so this must stay after labelResetSelection or the
	 * label would not yet be set.
	 */
	public JButton resetSelectionButton = new JButton (labelResetSelection);

	private  Component buildTreePanel()
	{
		System.out.println("(1)Component = Vtree.buildTreePanel() (213)");
		// creates a new GridBagLayout
		GridBagLayout gbl = new GridBagLayout ();
		// Creates a JTree ( this JTree is contained in a JScrollPane )
		dataTree = new VpmJTree (); // creates a JTree ; this JTree have a TreeSelectionModel by default
		// The root stays hidden until setZoneTree installs a real model and shows it.
		dataTree.setRootVisible(false);
		// allows several separate selections in the JTree
		dataTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// mise en place de l' ecouteur
		treeListener = new TreeListener();
		dataTree.addTreeSelectionListener (treeListener);
		dataTree.setCellRenderer(new ZoneTreeCellRenderer());
		dataTree.setShowsRootHandles(true);	
		dataTree.setBackground(this.getBackground());
		JScrollPane treeView = new JScrollPane (dataTree); // creates a JScrollPane ( JTree can't exist alone )
		treeView.setMinimumSize(new Dimension(200, 200)); // sets the minimum size of the pane containing the JTree
		treeView.setPreferredSize(new Dimension(200, 200));  // sets the preferred size of the pane containing the JTree
		//   panel Selection stretching
		fullyinRB = new JRadioButton (labelFullyIn);
		fullyoutRB = new JRadioButton (labelFullyOut);
		partlyinRB = new JRadioButton (labelPartlyIn);
		partlyoutRB = new JRadioButton (labelPartlyOut);
		
		fullyinRB.setActionCommand (labelFullyIn);
		fullyoutRB.setActionCommand (labelFullyOut);
		partlyinRB.setActionCommand (labelPartlyIn);
		partlyoutRB.setActionCommand (labelPartlyOut);
		
		// This matches the initial kindOfSelection value of 1.
		fullyinRB.setSelected(true); // sets the selected JRadioButton
		// The group makes the four choices mutually exclusive.
		ButtonGroup buttonGroup = new ButtonGroup ();
		buttonGroup.add(fullyinRB);
		buttonGroup.add(fullyoutRB);
		buttonGroup.add(partlyinRB);
		buttonGroup.add(partlyoutRB);
	
		RadioButtonListener sRBL = new RadioButtonListener();
		fullyinRB.addActionListener(sRBL);
		fullyoutRB.addActionListener(sRBL);
		partlyinRB.addActionListener(sRBL);
		partlyoutRB.addActionListener(sRBL);
		Box panel = new Box(BoxLayout.Y_AXIS); 
		panel.add(treeView);
		panel.add (fullyinRB);
		panel.add (fullyoutRB);
		panel.add (partlyinRB);
		panel.add (partlyoutRB);
		return panel;
	}


	/**
	* Removes the current PRC of the combo-box and disabled the reset buttons if the items number is equal to 0.
	* @see #setCombobox
	*/
	public void removeTheSelectedPRCInComboBox(){
		// An item must be selected. getSelectedIndex returns -1 when none is.
		comboListPRC.removeItemAt(comboListPRC.getSelectedIndex());
		// When the last PRC is gone, both buttons and the combo are disabled together.
		if(comboListPRC.getItemCount() == 0){
			jbResetSelectedPRC.setEnabled(false);
			jbResetAllPRC.setEnabled(false);
			comboListPRC.setEnabled(false);
		}
		else{
			// Selection moves back to the first remaining PRC.
			comboListPRC.setSelectedIndex(0);
			comboListPRC.repaint();
		}
	}

	/** 
	* Removes all the PRC of the combobox and disabled the reset buttons. 
	* @see #setCombobox
	*/ 
	public void removeAllPRCInCombobox(){
		comboListPRC.removeAllItems();
		jbResetSelectedPRC.setEnabled(false);
		jbResetAllPRC.setEnabled(false);
		comboListPRC.setEnabled(false);
	}

	/** 
	* Fills the combo-box with all the given PRCs, selects the first one and enables the reset buttons
	* ( disables them when there is no PRC ).
	* @param nodes the node of all PRC which contain zone elements
	*/ 
	public void setCombobox(Node[] nodes){
		// Earlier PRCs are dropped, so the combo holds only the given nodes.
		if (comboListPRC.getItemCount() != 0){
			comboListPRC.removeAllItems();
		}
		boolean enable = true;
		// nodes must not be null. An empty array leaves the combo empty and disables both buttons
		// and the combo.
		if (nodes.length > 0){
			for(int i=0;i<nodes.length;i++){
				VpmCorbaNode aRe = new VpmCorbaNode(nodes[i]);
				comboListPRC.addItem(aRe);
			}
			comboListPRC.setSelectedIndex(0);
		}
		else{
			enable = false;
		} 
		jbResetSelectedPRC.setEnabled(enable);
		jbResetAllPRC.setEnabled(enable);
		comboListPRC.setEnabled(enable);
	}

	// counts all the nodes of the subtree, root included
	private int getNumberOfLeaf(TreeNode root){
		int result = 1;
		if(!root.isLeaf()){
			int nbChilds = root.getChildCount();
			for(int i=0;i<nbChilds;i++){
				result += getNumberOfLeaf(root.getChildAt(i));
			}
		}
		return result;
	}

	/** 
	* Initializes the JTree with the data referenced by <code>zt</code> and re-attaches the JTree to the selection listener.
	* @param zt the root of the zone tree
	*/ 
	public void setZoneTree(com.lanvebex.vpm.util.VpmCorbaNode zt){
		if(zt != null){
			modeltree = new DefaultTreeModel(zt);
			dataTree.setModel(modeltree);
			dataTree.setRootVisible(true);
			dataTree.setShowsRootHandles(true);
			// With the root visible, a fully expanded tree has exactly this many rows. Expanding
			// row i inserts its children just below it, so one top-down pass reaches every node.
			int numberOfVisibleNodes = getNumberOfLeaf((TreeNode)modeltree.getRoot());
			for(int i=0;i<numberOfVisibleNodes;i++){
				dataTree.expandPath(dataTree.getPathForRow(i));
			}
			dataTree.addTreeSelectionListener(treeListener);
		}
	}
	
	public void setSelectedItems(Node[] nodes){
		// nodes must not be null. The whole zone tree is searched, at any level, and every node
		// must be a Zone.
		int length = nodes.length;
		if(length > 0){
			TreeNode treeRoot = (TreeNode)dataTree.getModel().getRoot();
			TreePath[] pathToSelect = new TreePath[length];
			int pathToSelectSize = 0;
			for(int i=0;i<length;i++){
				// find the i-th
				Node node = nodes[i];
				for(Enumeration zones = ((Zone)treeRoot).depthFirstEnumeration(); zones.hasMoreElements();){
					Object child = zones.nextElement();
					// Nodes match on the contents of their UUID byte arrays, not on identity.
					if(Arrays.equals(((Zone)child).getNode().UUID, node.UUID)){
						// The path runs from the root down to the matching zone, whatever rows
						// other zones show.
						pathToSelect[pathToSelectSize] = ((Zone)child).getTreePath();
						pathToSelectSize++;
						break;
					}
				}
			}
			// This is always true when reached. Slots for nodes with no match stay null.
			if(pathToSelect.length > 0){
				dataTree.setSelectionPaths(pathToSelect);
			}
		}
	}

	public com.lanvebex.vpm.base.awt.VpmJTree getdataTree(){
		return dataTree;
	}

	public int getkindOfSelection(){
		return kindOfSelection;
	}
	
	/**
	* Set the current selected button of the radio group
	* @param kos the selected RadioButton
	*/
	public void setkindOfSelection(int kos){
		// setSelected fires no ActionEvent, so kindOfSelection is stored here. Unknown codes fall
		// back to fully in.
		kindOfSelection = (kos >= 1 && kos <= 4) ? kos : 1;
		switch(kos){
			case 1 :
				fullyinRB.setSelected(true);
				break;
			case 2 :
				fullyoutRB.setSelected(true);
				break;
			case 3 :
				partlyinRB.setSelected(true);
				break;
			case 4 :
				partlyoutRB.setSelected(true);
				break;
			default:
				fullyinRB.setSelected(true);
		}
	}

	/**
	* Returns the <code>JButton</code> which permit to reset the current selected PRC
	*/
	public  JButton getjbResetSelectedPRC(){
		return jbResetSelectedPRC;
	}

	/**
	* Returns the <code>JButton</code> which permit to reset all the PRCs
	*/
	public JButton getjbResetAllPRC(){
		return jbResetAllPRC;
	}
	
	/**
	* Returns the <code>JComboBox</code> which contain all the PRCs.
	*/
	public JComboBox getcomboListPRC(){
		return comboListPRC;
	}
	
	/**
	* Returns the label of the <code>JButton</code> which permit to reset the current selected PRC.
	*/
	public String getlabelResetSelection(){
		return labelResetSelection;
	}
	
	/**
	* Returns the label of the <code>JButton</code> which permit to reset all PRCs.
	*/
	public String getlabelResetAllButton(){
		return labelResetAllButton;
	}
	
	/**
	 * Property changes have no effect on this view.
	 */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
	}

	protected class TreeListener implements TreeSelectionListener {
		Vector listOfchild;
		/**
		 * Adds the path of subroot and of every descendant, parents before children. Every node
		 * must be a VpmCorbaNode.
		 */
		private void getAllChildren(TreeNode subroot){
			com.lanvebex.vpm.util.VpmCorbaNode pnt = (com.lanvebex.vpm.util.VpmCorbaNode)subroot;
			listOfchild.addElement(pnt.getTreePath());
			if(!subroot.isLeaf()){
				int size = subroot.getChildCount();
				for(int i=0;i<size;i++){
					TreeNode newsubroot = subroot.getChildAt(i);
					getAllChildren(newsubroot);
				}
			}
			else{
				return;
			}
		}
		public void valueChanged(TreeSelectionEvent e) {
			// A new list on each event, so paths from an earlier selection are not re-added.
			listOfchild = new Vector();
			TreePath lSP = e.getNewLeadSelectionPath();
			// The lead path is null when the selection is cleared. Nothing is added then.
			if(lSP != null) {
				// selects the whole subtree of the new lead selection
				com.lanvebex.vpm.util.VpmCorbaNode pnt = (com.lanvebex.vpm.util.VpmCorbaNode)lSP.getLastPathComponent();
				getAllChildren(pnt);
				// addSelectionPath fires valueChanged again. Detaching this listener stops it from
				// recursing over the same subtree.
				dataTree.removeTreeSelectionListener(this);
				for(int i=0;i<listOfchild.size();i++){
					dataTree.addSelectionPath((TreePath)listOfchild.elementAt(i));	    
				}
				dataTree.addTreeSelectionListener(this);
			}
		}
		
	}

	/** 
	* Returns the GUI ( graphic user interface ) which contains this <code>VTree</code> .
	* @return the view to display inside the container. 
	*/ 
	public Component getGUI(){
		// The Box itself is the view, so the caller places this component directly.
		return this;
	}
}//end of VTree
