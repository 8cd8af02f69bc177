/*
 * Shows a dialog in which the user lists the attributes to sort a source table on, one per row of
 * a single-column table, and picks ascending or descending order. Pressing Sort turns each source
 * row into a MyArboable whose levels are that row's non-list attribute values. It swaps levels so
 * the chosen attributes come first in the chosen order, loads all rows into an ArboTreeModel and
 * reads its leaves depth first, reversed for descending. The resulting row indexes and the
 * recorded level swaps go to the source model's setRowMapping, then the source scroll pane is
 * revalidated and repainted.
 */
package com.lanvebex.vpm.config.boxes.sort;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableListString;
import com.lanvebex.vpm.xswing.AbstractMutarboable;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNode;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.ArboTreeModel;
import com.lanvebex.vpm.xswing.ItfComparable;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Spetialized JTableTRC sorting mechanism
 */
public class CfgViewSortTable extends OKCancelCommandDialog implements ActionListener, TableModelListener {
    private static final String _attributeString = CfgNLS.getNLS("Attribute");
    private static final String _sortString = CfgNLS.getNLS("Sort");
    private static final String _sortOrderString = CfgNLS.getNLS("Sort_Order");
    private static final String _ascendingString = CfgNLS.getNLS("Ascending");
    private static final String _descendingString = CfgNLS.getNLS("Descending");
private 	final static String				sSortFrameTitle			= CfgNLS.getNLS("SortFrameTitle");
private 	CfgTraces			 			settings = CfgTraces.getInstance("CfgSettings");
private 	CfgTraces 			 			cfgTraces = CfgTraces.getInstance("CfgViewSortTable");
/**
 * The small choice table edited by the user, holding one attribute id per row in column 0. It is
 * distinct from _tableModel, the table being sorted.
 */
private 	AbstractTableModelTRC		 	_model = null;
private 	JTableMultiEditor				_table = null;
private 	JComboBox			 			_attributesCombo = null;
/**
 * RowAttributesRC of every source row, in row order, captured once in the constructor; index i
 * here is source row i, and sort works only from this vector.
 */
private	    Vector							_attributes = null;
private 	JRadioButton		 			_ascendingRadioButton = null;
private	 	JRadioButton		 			_descendingRadioButton = null;
private 	CATJOvalButton			 		_sortButton = new CATJOvalButton(_sortString);
private 	DefaultCellEditor				_attributesEditor = null;
private 	PortalDefaultTableCellRenderer	_renderer = null;
private 	DefaultCellEditor				_defaultEditor = null;
private 	AbstractTableModelFSTRC			_tableModel = null;
private 	Vector							permutations; // of java.awt.Point, the 2 coordinates being the permuted level indexes
private 	JScrollPane						_scroll;

/**
 * Constructor.
 *
 */
public CfgViewSortTable(AbstractTableModelFSTRC model,JScrollPane c) {
	super((Component)null, sSortFrameTitle);
	cfgTraces.trace_in("CfgViewSortTable -- Welcome --");
	_scroll = c;
	_tableModel = model;
	_attributes = new Vector();
	RowAttributesRC rowAtt = null;
	for (int row = 0; row < model.getRowCount(); row++) {
		rowAtt = model.getRowAttributes(row);
		if (cfgTraces.getActive()) {
			cfgTraces.trace("Attributes for row "+row+" : "+rowAtt.toString());
		}
		_attributes.addElement(rowAtt);
	}
	JPanel radioPanel = new JPanel();
	
	radioPanel.setBorder(new TitledBorder(_sortOrderString));

	(_ascendingRadioButton = new JRadioButton(_ascendingString)).setSelected(true);
	// this Ascending ascendingRadioButton is selected
	_descendingRadioButton = new JRadioButton(_descendingString);
	_ascendingRadioButton.addActionListener(this);
	_descendingRadioButton.addActionListener(this);
	radioPanel.add(_ascendingRadioButton);
	radioPanel.add(_descendingRadioButton);

	getContentPane().add(radioPanel, BorderLayout.NORTH);
	_model = new MyTableModel( this);
	((AbstractTableModel)(_model)).addTableModelListener(this);
	_table = new JTableMultiEditor(_model);
	((JTable)(_table)).setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	JScrollPane scroll = new JScrollPane(_table);
	scroll.setPreferredSize(new Dimension(400,100));
	getContentPane().add(scroll, BorderLayout.CENTER);
	((AbstractButton)(_sortButton)).addActionListener(this);
	_attributesCombo = new JComboBox();
	try { // surround all in try/catch, for initialisation
		// The combo offers the first row's attribute ids except list-valued ones, which cannot be
		// sort levels. If the source has no rows, elementAt(0) throws, the catch swallows it and
		// the combo stays empty.
		RowAttributesRC rc = (RowAttributesRC)_attributes.elementAt(0);
		Enumeration enumOfAtts = rc.getAttributes();
		String attId = null;
		while (enumOfAtts.hasMoreElements()) {
			attId = (String)enumOfAtts.nextElement();
			// do not add list values
			if (!(rc.getValueForAttribute(attId) instanceof CfgImplComparableListString)) {
				_attributesCombo.addItem(attId);
				cfgTraces.trace("Item "+attId+" added.");
			}
		}
	} catch (Exception e) {}
	_attributesEditor = new DefaultCellEditor(_attributesCombo);
	_defaultEditor = new DefaultCellEditor(new JTextField());
	_renderer = new MyTableCellRenderer(this);
	
	// Only cell (0,0) exists now; rows added later get the same renderer and combo editor from
	// tableChanged.
	_table.setRendererAt(_renderer, 0, 0);
	_table.setEditorAt(_attributesEditor, 0, 0);
	// The Sort button is placed right after OK in the dialog's bottom panel.
	addToSouthPanelAfterComponent(_sortButton, super.OKButton);
	pack();
	cfgTraces.trace_out();
	} // end of method CfgViewSortTable
	public void actionPerformed(ActionEvent ev) {
		super.actionPerformed(ev);
		// The two radio buttons are kept mutually exclusive by hand: a change to one sets the
		// other to the opposite state, with this listener detached from the other button during
		// the change.
		if (ev.getSource().equals(_ascendingRadioButton)) {
			_descendingRadioButton.removeActionListener(this);
			if (_ascendingRadioButton.isSelected()) {
				_descendingRadioButton.setSelected(false);
			} else {
				_descendingRadioButton.setSelected(true);
			}
			_descendingRadioButton.addActionListener(this);
		}
		if (ev.getSource().equals(_descendingRadioButton)) {
			_ascendingRadioButton.removeActionListener(this);
			if (_descendingRadioButton.isSelected()) {
				_ascendingRadioButton.setSelected(false);
			} else {
				_ascendingRadioButton.setSelected(true);
			}
			_ascendingRadioButton.addActionListener(this);
		}
		if (ev.getSource().equals(_sortButton)) {
			sortTable();
		}
		// stop editing if any
		CellEditor cellEditor = ((JTable)(_table)).getCellEditor();
		// Any action, including Sort, ends an edit in progress in the choice table and commits the
		// current combo value.
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	} // end of method actionPerformed
	public void tableChanged(TableModelEvent e) {
		int firstRow = e.getFirstRow();
		int lastRow = e.getLastRow();
		int column = e.getColumn();
		// Only row insertions are handled. _table is told a row was added, and each inserted row
		// from firstRow to lastRow inclusive gets the renderer and combo editor in column 0.
		// Updates and deletions fall through unhandled.
		switch (e.getType()) {
		case TableModelEvent.INSERT: {
			_table.rowAdded();
			for (int i=firstRow; i<=lastRow; i++) {
				_table.setRendererAt(_renderer, i, 0);
				_table.setEditorAt(_attributesEditor, i, 0);
			}
			return;
		}
		} // end switch
	} // end of method tableChanged

	/**
	 * Ordered recursion on the tree to gather leaves.
	 */
	private Vector getLeaves(ArboTreeModel atm, boolean ascending) {

		// Leaves come out in depth-first tree order. For descending, a reversed copy is returned,
		// so leaves [a, b, c] give [c, b, a].
		Vector elementsInOrder = new Vector();
		recurseForLeaves( elementsInOrder, (ArboMutableTreeNode) atm.getRoot());

		if (!ascending) {
			Vector e2 = new Vector();
			for (int i=elementsInOrder.size()-1; i>=0; i--) {
				e2.addElement(elementsInOrder.elementAt(i));
			} // end for
			return e2;
		} //
		return elementsInOrder;
	} // end of method getLeaves

	/**
	 * sort!
	 */
	private void sortTable() {
		// sort fills permutations as a side effect, so it must run before permutations is passed
		// on together with the row indexes.
		int[] sortedIndexes = sort();
		_tableModel.setRowMapping(sortedIndexes, permutations);
		_scroll.validate();
		_scroll.repaint();
	} // end of method sortTable

	/**
	 * sort!
	 */
	private int[] sort() {
		// recover the atttributes id to sort on in the
		// order they were entered in the table
		if (_attributes.size() == 0) {
			// With no source rows, an empty mapping is returned and permutations keeps whatever
			// value it had before.
			return new int[0];
		}

		// recover all the attributes
		RowAttributesRC rc = (RowAttributesRC)_attributes.elementAt(0);
		// atts lists the first row's attribute ids in enumeration order, minus list values. It
		// mirrors the current level order of every MyArboable and is swapped along with them
		// below.
		Enumeration attrs = rc.getAttributes();
		int attCnt = rc.getAttributesCount();
		Vector atts = new Vector();
		for (int i=1; i<=attCnt; i++) {
			String attId = (String)attrs.nextElement();
			// list values are not levels of the arboables
			try {
				if (!(rc.getValueForAttribute(attId) instanceof CfgImplComparableListString)) {
					atts.addElement(attId);
				}
			} catch (Exception e) {}
		}

		// Chosen attribute ids in the order the user entered them, skipping empty rows of the
		// choice table.
		Vector tableOrder = new Vector();
		for (int i=0; i<_model.getRowCount(); i++) {
			if(_model.getValueAt(i,0) != null) {
				tableOrder.addElement(_model.getValueAt(i,0));
			}
		} // end for

		Vector usefulRows = new Vector();

		// sort based on the table order we got from the table of attributes
		int tsize = tableOrder.size();
		// One arboable per source row; passing i lets each leaf carry its source row index.
		MyArboable[] theArboables = new MyArboable[_attributes.size()];
		for (int i = 0; i < _attributes.size(); i++) {
			rc = (RowAttributesRC)_attributes.elementAt(i);
			theArboables[i] = new MyArboable(this, rc, i);
		}

		// permute the nodes in the arbos
		String temp = null;
		int idx;
		permutations = new Vector();
		// Moves the att-th chosen attribute into level att. idx is its current level, the same two
		// levels are swapped in every arboable, and atts is swapped to match. With atts [A, B, C]
		// and the choice [C, A], the first pass swaps levels 2 and 0, giving [C, B, A]. The second
		// pass swaps levels 2 and 1, giving [C, A, B], and permutations holds (2,0) then (2,1).
		for (int att=0;att<tsize;att++) {
			idx = atts.indexOf((String)tableOrder.elementAt(att));
			for (int j=0; j<_attributes.size(); j++) {
				MyArboable current = theArboables[j];
				current.permuteLevel(idx, att);
			} // end for
			permutations.addElement(new Point(idx, att));
			// replace atts
			temp = (String)atts.elementAt(idx);
			atts.setElementAt(atts.elementAt(att), idx);
			atts.setElementAt(temp, att);
		} // end for
		ArboTreeModel atm = new ArboTreeModel();
		for (int i=0; i<_attributes.size(); i++) {
			atm.add(theArboables[i]);
		}

		// Debug aid: when the CfgSettings trace is active, the built tree is shown in a separate
		// window.
		if (settings.getActive()) {
			JFrame frame =  new JFrame();
			JTree tree = new JTree(atm);
			frame.getContentPane().add(tree);
			frame.pack();
			frame.setVisible(true);
		} // end if...
		Vector elementsInOrder = getLeaves(atm, _ascendingRadioButton.isSelected());

		// Entry i is the source row index stored in the i-th leaf, so for three rows {2, 0, 1}
		// means the leaf of row 2 came first.
		int[] returned = new int[_attributes.size()];
		ArboMutableTreeNode node = null;
		for (int i=0; i<_attributes.size(); i++) {
			node = (ArboMutableTreeNode) elementsInOrder.elementAt(i);
			returned[i] = ((MyArboable)atm.getElement(node)).getValue();
		} // end for
		return returned;
	}

	/**
	 * recursion on the tree, recording the leaves.
	 */
	private void recurseForLeaves( Vector elements, ArboMutableTreeNode node) {
		// A leaf ends the branch. Children are visited in their enumeration order, so leaves are
		// appended left to right.
		if (node.isLeaf()) {
			elements.addElement(node);
			return;
		} // end recursion at leaves
		// call recursively children
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			recurseForLeaves( elements, (ArboMutableTreeNode) children.nextElement());
		}
	}

	/**
	 * A table model to store rows returned from user.
	 */
	private static class MyTableModel extends AbstractTableModelTRC {
		private CfgViewSortTable owner;

		public MyTableModel(CfgViewSortTable c ) {
			owner = c;

			// Starts with one empty row under a single column headed by the localized attribute
			// label, so the user has one cell to fill; _data holds one Object[] per row.
			_nbRows = 1;
			_data = null;
			getColumnTree().add(new ArboMutableTreeNodeHeader(_attributeString));
			_data = new Vector( _nbRows);
			for ( int i = 0; i < _nbRows; i++) {
				_data.addElement(new Object[getColumnCount()]);
			}	
		}
		/**
		* Store a value and notify the listeners.
		*/
		public void setValueAt( Object aValue, int rowIndex, int columnIndex) {
			((Object[])_data.elementAt( rowIndex))[ columnIndex] = aValue;
			// The single-cell update reaches tableChanged, which ignores it; only inserts install
			// renderers and editors.
			fireTableChanged(new TableModelEvent( this, rowIndex, rowIndex, columnIndex));
		}
		/**
		* Number of rows.
		*/
		public int getRowCount() {
			return _nbRows;
		}
		/**
		* Value stored in a cell.
		*/
		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((Object[])_data.elementAt( rowIndex))[ columnIndex];
		}
		/**
		* All cells are editable.
		*/
		public boolean isCellEditable( int rowIndex, int columnIndex) {
			return true;
		}
		/**
		 * Add an empty row
		 */
		public void addRow(Vector newValues) {
			// Appends an empty row and fires an insert for it, which makes tableChanged give that
			// row the renderer and combo editor.
			_nbRows++;
			_data.addElement(new Object[getColumnCount()]);
			fireTableRowsInserted( _nbRows - 1, _nbRows - 1);
		}
		/**
		 * Remove a row
		 */
		public void removeRow(int index) {
			fireTableRowsDeleted( index, index);
			_nbRows--; // before remove
			_data.removeElementAt(index);
		}
		private		int			_nbRows;
		private		Vector		_data;
	}
	/**
	 * Renderer showing cell values in a centered text field.
	 */
	private static class MyTableCellRenderer extends PortalDefaultTableCellRenderer {
		private CfgViewSortTable owner;

		private MyTableCellRenderer(CfgViewSortTable c) {
			owner = c;
		}
		/**
		 * Implementation of the TableCellRenderer interface.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
										 boolean isSelected, boolean hasFocus,
										 int row, int column) {
			// A fresh centered text field is built on each call. The superclass renderer is used
			// only for its colors, so selection highlighting carries over, and a null value leaves
			// the field empty.
			JTextField field = new JTextField();
			Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Color bCol = renderer.getBackground();
			Color tCol = renderer.getForeground();

			if (value != null) {
				field.setText(value.toString());
			}
			field.setBackground(bCol); 
			field.setForeground(tCol); 
			field.setHorizontalAlignment(SwingConstants.CENTER);
			return field;
		}
	} // end of inner class MyTableCellRenderer
	/**
	 * an arboable
	 */
	private static class MyArboable extends AbstractMutarboable {
		private CfgViewSortTable owner;

		public MyArboable(CfgViewSortTable c, RowAttributesRC rc, int i) {
			owner = c;
			_elements = null;
			_object = null;
			// populate the tree based on attributes
			Enumeration attValues = rc.getValues();
			_elements = new Vector();
			while (attValues.hasMoreElements()) {
				Object oAtt = attValues.nextElement();
				if (!(oAtt instanceof CfgImplComparableListString)) { 
					_elements.addElement(oAtt);
				}
			}
			// The source row index, later returned by getValue to build the row mapping.
			_object = new Integer(i);
		} // end of constructor

		/**
		* Identifier of a level.
		*/
		public Object getLevelIdentifier(int level) {
			return new String("Level "+level);
		}
		/**
		* Number of levels.
		*/
		public int getLevelCount() {
			return _elements.size();
		}
		/**
		* Element at a level, taking the permutations into account.
		*/
		public ItfComparable getLevelElement(int level) {
			// The level goes through the inherited getIndex, so after sort's permuteLevel calls,
			// level 0 yields the value of the first chosen attribute.
			return (ItfComparable)_elements.elementAt(getIndex(level));
		}

		/**
		* the value returned for the search
		*
		*/
		public int getValue() {
			// Auto-unboxes the row index given to the constructor.
			return _object;
		}
		private Vector _elements;
		private Integer _object;
	} // end of inner class MyArboable
	}
