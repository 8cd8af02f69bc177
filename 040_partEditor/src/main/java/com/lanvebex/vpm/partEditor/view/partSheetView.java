package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class partSheetView extends vpmApplicationSubView implements PropertyChangeListener, MouseListener, ListSelectionListener {

	// class member vars
	private JPanel blankPanel = null;
	private JPanel dataPanel = null;
	private JScrollPane nodePanelSP = null;
	private JPanel buttonsPanel = null;
	private CATJOvalButton editRowButton;

	private VPMSheetEditor sheetView = null;
	private JPanel sheetPanel = null;

	public UEPartDialog ueView = null;

	private StartingModel myStartModel = null;

	// constants
	protected static final String SHEET_VIEW_KEY = "SHEET_VIEW";
	protected static final String NULL_VIEW_KEY = "NULL_VIEW";
	protected static final String PART_VIEW_KEY = "PART_VIEW";

	private partTreeNode curPartTreeNode = null;

	/**
	 * Constructs a partSheetView with data already existing in the specified
	 * subModel.
	 *
	 * @param model
	 *            partSheetSubModel
	 * @param vpmStartModel
	 *            StartingModel
	 */

	public partSheetView(partSheetSubModel model, StartingModel vpmStartModel) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetView:  constructor ++++++++++", 5);

		// Set subModel
		setSubModel(model);

		myStartModel = vpmStartModel;
		// initComponents must run before the cards are added, because it creates sheetPanel;
		// adding a null card would fail.
		initComponents();

		// Sets Card Layout
		setLayout(new CardLayout());

		GridBagConstraints subTreePanelConstraints = null;

		// 1st - Blank view panel when no tree selection made
		blankPanel = new JPanel();
		GridBagLayout nodePanelGBL = new GridBagLayout();

		subTreePanelConstraints = new GridBagConstraints();
		subTreePanelConstraints.gridwidth = 1;
		subTreePanelConstraints.gridheight = 1;

		// The blank panel is added first, so the CardLayout would show it by default; setNullView
		// below also sets the matching title.
		add(blankPanel, NULL_VIEW_KEY);

		// Sheet view panel
		add(sheetPanel, SHEET_VIEW_KEY);

		// Start showing blank view
		setNullView();

		// Set the initial Subview's Title
		setTitle("SHEET VIEW");
	}

	/**
	 * Builds the sheet panel holding the sheet editor and the Edit button.
	 */

	private void initComponents() {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetView:  initComponents ++++++++++", 5);

		GridBagLayout dataPanelGBL = new GridBagLayout();

		dataPanel = new JPanel(dataPanelGBL);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;

		nodePanelSP = new JScrollPane();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(0, 20, 10, 20);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		dataPanelGBL.setConstraints(nodePanelSP, constraints);
		dataPanel.add(nodePanelSP);

		sheetPanel = new JPanel();
		sheetPanel.setLayout(new BorderLayout());

		sheetView = new VPMSheetEditor();
		// The mouse callbacks below are empty, so this listener has no effect on clicks.
		sheetView.addMouseListener(this);
		// Columns keep their own widths and the surrounding scroll pane scrolls sideways instead
		// of squeezing them.
		sheetView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Single selection lets the Edit handler and valueChanged look only at the first selected
		// row.
		sheetView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sheetView.getSelectionModel().addListSelectionListener(this);
		JScrollPane p = new JScrollPane(sheetView);

		sheetPanel.add(p, BorderLayout.CENTER);

		JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout());
		editRowButton = new CATJOvalButton("Edit");
		editRowButton.setEnabled(true);
		editRowButton = new CATJOvalButton("Edit");

		editRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (ev.getSource() == editRowButton) {
					XNode[] selectedRows = sheetView.getSelectedXNodes();

					// A null array means no row is selected, so the click does nothing.
					if (selectedRows == null)
						return;

					partTreeNode selectedrowTreeNode = new partTreeNode(selectedRows[0]);
					System.out.println("selectedrowtreenode is " + selectedrowTreeNode.getType());
					// Only part versions and assembly relations go to editNode. Any other type
					// with no children switches to the blank view, and other types with children
					// are ignored.
					if (selectedrowTreeNode.getType().equals("ENOVIA_VPMPartVersion") || selectedrowTreeNode.getType().equals("ENOVIA_VPMAssemblyRelation")) {
						getSubModel().editNode(selectedrowTreeNode);
					} else if (selectedrowTreeNode.getChildCount() == 0) {
						setNullView();
					}
				}
			}

		});

		bp.add(editRowButton);
		sheetPanel.add(bp, BorderLayout.SOUTH);
	}

	/**
	 * This method sets null view in the card panel
	 */
	private void setNullView() {
		partEditorModel.partEditorTrace.println("in partEditorCATlet::setNullView", 5);
		setTitle("Properties page");
		((CardLayout) getLayout()).show(this, NULL_VIEW_KEY);
		repaint();
	}

	/**
	 * Shows the children of the given node as rows of the sheet view, or the
	 * null view when it has none.
	 */
	private void setSheetView(partTreeNode partPartTreeNode) {
		partEditorModel.partEditorTrace.println("++++++++++ ECONtbkView:  setSheetView ++++++++++", 5);

		XNode[] xNode = createXNodesForSheetRows(partPartTreeNode);

		// Null covers three cases: a missing tree node, a node without a backing node, or a node
		// with no children. All of them show the blank card.
		if (xNode == null) {
			sheetView.clear();
			setNullView();
		} else {
			setTitle("SheetViewDataName  " + ((VpmCorbaNode) partPartTreeNode).getXNode().Name);
			sheetView.clear();
			editRowButton.setEnabled(true);
			sheetView.add(xNode);
			// Selecting the first row fires valueChanged, which recomputes Edit from the lock
			// owners. The enable just above is therefore only provisional.
			sheetView.setRowSelectionInterval(0, 0);
			((CardLayout) getLayout()).show(this, SHEET_VIEW_KEY);
			repaint();
		}
	}

	/**
	 * Obsolete; only traces the call.
	 */
	public void setNoneView(int pos) {
		partEditorModel.partEditorTrace.println("partSheetView::setNoneView() - OBSOLETE? ");
	}

	/**
	 * Returns the XNodes of the children of the given node, or null when the
	 * node is missing or has no children.
	 */
	private XNode[] createXNodesForSheetRows(partTreeNode rootNode_) {
		partEditorModel.partEditorTrace.println("++++++++++ partPropertiesView:  createXNodesForSheetRows ++++++++++", 5);
		if (rootNode_ == null)
			return null;

		if (((VpmCorbaNode) rootNode_).getNode() == null)
			return null;

		int rows = rootNode_.getChildCount();

		// Null is returned instead of an empty array, so setSheetView shows the blank card rather
		// than an empty sheet.
		if (rows < 1) {
			return null;
		}

		XNode[] xNodes = new XNode[rows];
		for (int i = 0; i < rows; i++) {
			// Every child is cast to partTreeNode; a child of another type throws
			// ClassCastException.
			xNodes[i] = ((partTreeNode) rootNode_.getChildAt(i)).getXNode();
		}

		return xNodes;
	}

	public Component getGUI() {
		// The view is its own GUI component.
		return (Component) this;
	}

	// MouseListener implementation

	public void mousePressed(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	// Property Change (observer pattern) implementation

	/**
	 * This method receives Property changes fired from the Subject model, and
	 * acts upon them in this view.
	 *
	 * @param evt
	 *            PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		partEditorModel.partEditorTrace.println("partSheetView::propertyChange() ");

		String propertyFlag = evt.getPropertyName();
		partSheetSubModel model = (partSheetSubModel) myModelInstance;
		// Property name "1" marks a new node to display. Any other property change is ignored.
		if (propertyFlag.equals("1")) {
			partEditorModel.partEditorTrace.println("partSheetView::propertyChange  PROPERT_NEW_NODE ");
			partTreeNode partPartTreeNode = (partTreeNode) evt.getNewValue();
			partEditorModel.partEditorTrace.println(((VpmCorbaNode) partPartTreeNode).getXNode().Name + " " + ((VpmCorbaNode) partPartTreeNode).getXNode().Type);

			setSheetView(partPartTreeNode);
		}
	}

	/**
	 * This method casts the abstract subModel of this view to its concrete type,
	 * so that (package) methods specific to the subModel can be accessed. This is
	 * a convenience method for local view use.
	 *
	 * @return partSheetSubModel
	 */
	private partSheetSubModel getSubModel() {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetView:  getSubModel() ++++++++++", 5);
		return (partSheetSubModel) myModelInstance;
	}

	/**
	 * performs final cleanup when subview is being destroyed.
	 */
	public void cleanup() {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetView:  cleanup() ++++++++++", 5);

		/** @todo cleanup UEPartDialog ueView */
		sheetView = null;
		myStartModel = null;
	}

	// Enables Edit only when the current user holds the locks of the selected row
	public void valueChanged(ListSelectionEvent e) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetView:  valueChanged ++++++++++", 5);

		XNode[] selectedRowNode = sheetView.getSelectedXNodes();

		boolean b = false;

		// Returning here leaves Edit in whatever state the previous selection left it.
		if (selectedRowNode == null || selectedRowNode[0] == null)
			return;

		// The current user is upper-cased, so a lock counts as the user's only if the stored
		// lockUser value is upper case too.
		String ENOViaUser = ENOVTypesManager.getCurrentUser().toUpperCase();

		if (selectedRowNode[0].Type.equals("ENOVIA_VPMPartVersion")) {
			String masterUser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartMaster", selectedRowNode[0]);
			String partUser = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMPartVersion", selectedRowNode[0]);

			// A part version is editable only when the user holds both the master lock and the
			// version lock. A missing lock value never equals the user, so it disables Edit.
			if (ENOViaUser.equals(masterUser) && ENOViaUser.equals(partUser))
				b = true;
		} else if (selectedRowNode[0].Type.equals("ENOVIA_VPMAssemblyRelation")) {
			String user = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMAssemblyRelation", selectedRowNode[0]);

			if (ENOViaUser.equals(user))
				b = true;
		}

		// Any row type other than part version or assembly relation leaves b false and disables
		// Edit.
		editRowButton.setEnabled(b);
	}
}
