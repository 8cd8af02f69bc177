/*
 * Builds a find dialog that picks rows of a searched table model using criteria rows, each an
 * attribute, an operator and a value joined to the row above by Or or And. The constructor takes
 * one snapshot of the searched model's row attributes and column-level labels. Edits to the small
 * criteria model (MyTableModel) reach tableChanged, which swaps the operator and value editors to
 * suit the attribute's type and marks the result stale. findRowsToSelect folds the criteria into
 * _finalResult, a list of row indices, and stores the query text in a history combo that can
 * refill the criteria. Find walks that list forward or backward with wrap-around through
 * setRowFound. Highlight marks all matching rows, plus the columns whose level elements match the
 * per-level text fields.
 */
package com.lanvebex.vpm.config.boxes.find;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.editor.CfgDateEditor;
import com.lanvebex.vpm.config.editor.CfgDoubleEditor;
import com.lanvebex.vpm.config.editor.CfgRangeEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDate;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDouble;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableInteger;
import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableListString;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.ItfComparable;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.RowAttributeNotFoundException;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for finding rows of a table model.
 * 
 * The user keys in several criteria (attribute, operator, value) combined with
 * Or / And. Matching rows can be highlighted or selected one after the other,
 * forward or backward. Previous queries are kept in a history combo box.
 */

public class CfgViewFindInTable extends OKCancelCommandDialog implements ActionListener, TableModelListener
{
	/**
	 * These labels are the items shown in the operator and Or/And combo editors, and also the keys
	 * that compare and findRowsToSelect test with equals.
	 */
	private static final String OR_OPERATOR = new String("Or");
	private static final String AND_OPERATOR = new String("And");
	private static final String EQUAL = new String("=");
	private static final String LOWER_EQUAL = new String("<=");
	private static final String HIGHER_EQUAL = new String(">=");
	private static final String LOWER = new String("<");
	private static final String HIGHER = new String(">");
	/**
	 * The Ignoring Case variants are offered only for attributes holding a ComparableString,
	 * because compare casts both sides to ComparableString for them.
	 */
	private static final String EQUAL_IC = new String("= Ignoring Case");
	private static final String LOWER_EQUAL_IC = new String("<= Ignoring Case");
	private static final String HIGHER_EQUAL_IC = new String(">= Ignoring Case");
	private static final String LOWER_IC = new String("< Ignoring Case");
	private static final String HIGHER_IC = new String("> Ignoring Case");

	/**
	 * These are static so that the nested static MyTableModel can use the first four as its column
	 * headers.
	 */
	private static final String _OrAndString = CfgNLS.getNLS("find.orAnd");
	private static final String _AttributeString = CfgNLS.getNLS("find.attribute");
	private static final String _OperatorString = CfgNLS.getNLS("find.operator");
	private static final String _ValueString = CfgNLS.getNLS("find.value");
	private static final String _highlightString = CfgNLS.getNLS("find.highlight");
	private static final String _findFromTopString = CfgNLS.getNLS("find.find");
	private static final String _findNextString = CfgNLS.getNLS("find.forward");
	private static final String _findPreviousString = CfgNLS.getNLS("find.backward");
	private static final String _findOrderString = CfgNLS.getNLS("find.nextPrevious");
	private static final String sFindFrameTitle = CfgNLS.getNLS("FindFrameTitle");

	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewFindInTable");

	/**
	 * tableChanged sets this on every criteria-model event, including refills from the history.
	 * The next Find then recomputes the matches and starts from the first one instead of stepping
	 * on.
	 */
	private boolean _tableHasChanged = false;

	private AbstractTableModelTRC _model = null;
	private JTableMultiEditor _table = null;
	private JRadioButton _forwardRadioButton = new JRadioButton(_findNextString);
	private JRadioButton _backwardRadioButton = new JRadioButton(_findPreviousString);
	private CATJOvalButton _highlightButton = new CATJOvalButton(_highlightString);
	private CATJOvalButton _findFromTop = new CATJOvalButton(_findFromTopString);
	private JComboBox _orAndCombo = null;
	private JComboBox _attributesCombo = null;
	private JComboBox _operatorCombo = null;
	private JComboBox _operatorStringCombo = null;
	private DefaultCellEditor _orAndEditor = null;
	private DefaultCellEditor _attributesEditor = null;
	private CfgRangeEditor _integerEditor = null;
	private CfgDoubleEditor _doubleEditor = null;
	private CfgDateEditor _dateEditor = null;
	private DefaultCellEditor _defaultEditor = null;
	private DefaultCellEditor _operatorEditor = null;
	private DefaultCellEditor _operatorEditorString = null;
	private PortalDefaultTableCellRenderer _renderer = null;
	/**
	 * Holds indices into _vAttributesAndValues for the matching rows, in the order Find visits
	 * them; _currentPosition indexes into this list.
	 */
	private Vector _finalResult = new Vector();
	private int _currentPosition = 0;
	private JScrollPane textfieldScrollPane = null;
	/**
	 * Maps the text of a query to its criteria, stored flat as four values per complete row in
	 * column order: Or/And, attribute, operator, value.
	 */
	private Hashtable _history = new Hashtable();
	private JComboBox _historyComboBox = new JComboBox();
	/**
	 * Filled once in the constructor, so rows added to the searched model later are not searched.
	 */
	private Vector _vAttributesAndValues = null;
	private AbstractTableModelFSTRC _tableModel = null;
	private JScrollPane _scroll;
	/**
	 * Holds one field per column level; getSelectedColumns matches field k against each leaf's
	 * level element k.
	 */
	private JTextField[] _textFields = null;

	/**
	 * Reads the searched model's rows and column tree once. It then builds the one-row criteria
	 * table, the level fields, the direction buttons, the history combo and the operator and value
	 * editors. The attribute list comes from the searched model's row 0, so an empty model leaves
	 * the attribute combo empty.
	 */
	public CfgViewFindInTable(AbstractTableModelFSTRC abstracttablemodelforsearch, JScrollPane jscrollpane) {
		super((Component) null, sFindFrameTitle);
		cfgTraces.trace_in("CfgViewFindInTable -- Welcome --");
		_scroll = jscrollpane;
		_tableModel = abstracttablemodelforsearch;
		_vAttributesAndValues = new Vector();
		RowAttributesRC rowattributesrc = null;
		for (int i = 0; i < ((DefaultTableModel) abstracttablemodelforsearch).getRowCount(); i++) {
			rowattributesrc = abstracttablemodelforsearch.getRowAttributes(i);
			if (cfgTraces.getActive())
				cfgTraces.trace(new StringBuffer().append("Attributes for row ").append(i).append(" : ")
					.append(rowattributesrc.toString()).toString());
			_vAttributesAndValues.addElement(rowattributesrc);
		}

		// Listening to the criteria model is what drives the editor swapping and the stale-result
		// flag in tableChanged.
		_model = new MyTableModel(this);
		((AbstractTableModel) _model).addTableModelListener(this);

		_table = new JTableMultiEditor(_model);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// j ends as the largest level count among the leaves, and the labels come from the first
		// leaf that reached it. Example: leaves with 2, 3 and 3 levels use the three labels of the
		// second leaf.
		int j = 0;
		Vector vector = ((AbstractTableModelTRC) _tableModel).model.getVectorLeaves();
		Hashtable hashtable = new Hashtable();
		for (int k = 0; k < vector.size(); k++) {
			ItfArboable itfarboable = (ItfArboable) vector.elementAt(k);
			if (itfarboable != null) {
				int l = itfarboable.getLevelCount();
				if (l > j) {
					j = l;
					for (int i1 = 0; i1 < j; i1++) {
						hashtable.put(new Integer(i1), itfarboable.getLevelIdentifier(i1));
					}

				}
			}
		}

		int i1 = 0;
		JScrollPane scrollpane = new JScrollPane(_table);
		scrollpane.setPreferredSize(new Dimension(400, 100));
		getContentPane().add(scrollpane, "Center");
		_textFields = new JTextField[j];
		JPanel levelPanel = new JPanel(new GridLayout(0, 2));
		getContentPane().add(levelPanel, "West");
		for (int j1 = 0; j1 < j; j1++) {
			String s = null;
			try {
				s = hashtable.get(new Integer(j1)).toString();
			} catch (Exception nullpointerexception) {
				s = new String(new StringBuffer().append("Level ").append(j1).toString());
			}
			JLabel jlabel = new JLabel(s);
			levelPanel.add(jlabel);
			JTextField jtextfield = new JTextField();
			levelPanel.add(jtextfield);
			_textFields[j1] = jtextfield;
			i1++;
		}

		addToSouthPanelAfterComponent(_highlightButton, OKButton);
		addToSouthPanelAfterComponent(_findFromTop, OKButton);
		JPanel jpanel = new JPanel();
		JPanel jpanel1 = new JPanel();
		jpanel1.setBorder(new TitledBorder(_findOrderString));
		// Forward is the default direction. actionPerformed keeps the two buttons exclusive; no
		// button group is used.
		_forwardRadioButton.setSelected(true);
		jpanel1.add(_forwardRadioButton, "East");
		jpanel1.add(_backwardRadioButton, "West");
		jpanel.add(jpanel1, "North");
		jpanel.add(_historyComboBox, "Center");
		getContentPane().add(jpanel, "North");
		_attributesCombo = new JComboBox();
		if (((DefaultTableModel) _tableModel).getRowCount() > 0) {
			Enumeration enumeration = _tableModel.getRowAttributes(0).getAttributes();
			while (enumeration.hasMoreElements())
				_attributesCombo.addItem((String) enumeration.nextElement());
		}
		_attributesEditor = new DefaultCellEditor(_attributesCombo);
		_orAndCombo = new JComboBox();
		_orAndCombo.addItem(OR_OPERATOR);
		_orAndCombo.addItem(AND_OPERATOR);
		_orAndEditor = new DefaultCellEditor(_orAndCombo);
		// Attributes whose value is not a ComparableString get only these five operators.
		_operatorCombo = new JComboBox();
		_operatorCombo.addItem(EQUAL);
		_operatorCombo.addItem(LOWER_EQUAL);
		_operatorCombo.addItem(LOWER);
		_operatorCombo.addItem(HIGHER_EQUAL);
		_operatorCombo.addItem(HIGHER);

		_operatorEditor = new DefaultCellEditor(_operatorCombo);
		_operatorStringCombo = new JComboBox();
		_operatorStringCombo.addItem(EQUAL);
		_operatorStringCombo.addItem(LOWER_EQUAL);
		_operatorStringCombo.addItem(LOWER);
		_operatorStringCombo.addItem(HIGHER_EQUAL);
		_operatorStringCombo.addItem(HIGHER);

		_operatorStringCombo.addItem(EQUAL_IC);
		_operatorStringCombo.addItem(LOWER_EQUAL_IC);
		_operatorStringCombo.addItem(LOWER_IC);
		_operatorStringCombo.addItem(HIGHER_EQUAL_IC);
		_operatorStringCombo.addItem(HIGHER_IC);

		_operatorEditorString = new DefaultCellEditor(_operatorStringCombo);
		_integerEditor = new CfgRangeEditor(new JTextField());
		_doubleEditor = new CfgDoubleEditor(new JTextField());
		_dateEditor = new CfgDateEditor();
		_defaultEditor = new DefaultCellEditor(new JTextField());
		// Row 0 is wired by hand here because the criteria model starts with that row, and
		// tableChanged only wires rows it sees inserted.
		_renderer = new MyTableCellRenderer(this);
		_table.setRendererAt(_renderer, 0, 0);
		_table.setEditorAt(_orAndEditor, 0, 0);
		_table.setRendererAt(_renderer, 0, 1);
		_table.setEditorAt(_attributesEditor, 0, 1);
		_table.setRendererAt(_renderer, 0, 2);
		_table.setEditorAt(_operatorEditor, 0, 2);
		_table.setRendererAt(_renderer, 0, 3);
		_table.setEditorAt(_defaultEditor, 0, 3);
		_findFromTop.addActionListener(this);
		_highlightButton.addActionListener(this);
		_forwardRadioButton.addActionListener(this);
		_backwardRadioButton.addActionListener(this);
		_historyComboBox.addActionListener(this);
		pack();
		cfgTraces.trace_out();
	}

	/**
	 * Returns the searched-model row index at the current position. _finalResult must not be
	 * empty, which getFirstSelection checks before calling.
	 */
	public int getCurrentSelection() {
		cfgTraces.trace_in("getCurrentSelection -- Welcome --");
		cfgTraces.trace_out();
		return ((Integer) _finalResult.elementAt(_currentPosition)).intValue();
	}

	/**
	 * Steps forward and wraps around: with three matches, position 2 goes back to 0. The callers
	 * in this class first check that _finalResult is not empty.
	 */
	public int getNextPosition() {
		cfgTraces.trace_in("getNextPosition -- Welcome --");
		if (_currentPosition == _finalResult.size() - 1)
			_currentPosition = 0;
		else
			_currentPosition++;
		cfgTraces.trace_out();
		return ((Integer) _finalResult.elementAt(_currentPosition)).intValue();
	}

	/**
	 * Steps backward and wraps around: with three matches, position 0 goes to 2.
	 */
	public int getPreviousPosition() {
		cfgTraces.trace_in("getPreviousPosition -- Welcome --");
		if (_currentPosition == 0)
			_currentPosition = _finalResult.size() - 1;
		else
			_currentPosition--;
		cfgTraces.trace_out();
		return ((Integer) _finalResult.elementAt(_currentPosition)).intValue();
	}

	public JButton getFindButton() {
		return _findFromTop;
	}

	public JButton getHighlightButton() {
		return _highlightButton;
	}

	/**
	 * Commits any cell still being edited, so the typed value is in the model, then evaluates the
	 * criteria rows top down against the attribute snapshot. It stores the result in _finalResult,
	 * rewinds _currentPosition and records the query. Row 0 must have an attribute, an operator
	 * and a value; otherwise an empty vector is returned and _finalResult is left as it was. Later
	 * rows missing any of the three are skipped.
	 */
	public Vector findRowsToSelect() {
		cfgTraces.trace_in("findRowsToSelect -- Welcome --");
		Vector vector = new Vector();
		String s = new String();
		CellEditor celleditor = _table.getCellEditor();
		if (celleditor != null)
			celleditor.stopCellEditing();
		validate();
		repaint();
		// With no criteria rows the loop below adds nothing, so an empty vector is returned.
		int i = ((DefaultTableModel) _model).getRowCount();
		if (i == 0) {
			Vector vector1 = new Vector();
			for (int j = 0; j < i; j++)
				vector1.addElement(new Integer(j));

			validate();
			repaint();
			return vector1;
		}

		if (((DefaultTableModel) _model).getValueAt(0, 1) != null && ((DefaultTableModel) _model).getValueAt(0, 2) != null
				&& ((DefaultTableModel) _model).getValueAt(0, 3) != null) {
			// Row 0's Or/And cell is never set, so its null opens the stored criteria. A history
			// refill writes it back to row 0, where setValueAt drops it.
			vector.addElement(((DefaultTableModel) _model).getValueAt(0, 0));
			vector.addElement(((DefaultTableModel) _model).getValueAt(0, 1));
			vector.addElement(((DefaultTableModel) _model).getValueAt(0, 2));
			vector.addElement(((DefaultTableModel) _model).getValueAt(0, 3));
			Vector pendingGroup = null;
			// The first row's matches seed the result, and each later row folds into it.
			_finalResult = getSelectedRows(0, _vAttributesAndValues);
			s = new StringBuffer().append(s).append("(").append(((DefaultTableModel) _model).getValueAt(0, 1))
					.append(((DefaultTableModel) _model).getValueAt(0, 2)).append(((DefaultTableModel) _model).getValueAt(0, 3))
					.append(")").toString();

			validate();
			repaint();
			boolean lastRowWasOr = false;
			boolean orRowMet = false;
			// Or/And folding: pendingGroup holds the group that starts at an Or row, narrowed by each
			// following And row. An Or row that finds a group already pending merges that
			// group into _finalResult and starts its own. Example: A Or B And C gives A ∪ (B ∩
			// C). A And B Or C gives (A ∩ B) ∪ C.
			for (int k = 1; k < i; k++) {
				if (((DefaultTableModel) _model).getValueAt(k, 1) == null || ((DefaultTableModel) _model).getValueAt(k, 2) == null
						|| ((DefaultTableModel) _model).getValueAt(k, 3) == null)
					continue;
				vector.addElement(((DefaultTableModel) _model).getValueAt(k, 0));
				vector.addElement(((DefaultTableModel) _model).getValueAt(k, 1));
				vector.addElement(((DefaultTableModel) _model).getValueAt(k, 2));
				vector.addElement(((DefaultTableModel) _model).getValueAt(k, 3));
				if (((String) ((DefaultTableModel) _model).getValueAt(k, 0)).equals(AND_OPERATOR)) {
					s = new StringBuffer().append(s).append(" ").append(AND_OPERATOR).append(" (")
												.append(((DefaultTableModel) _model).getValueAt(k, 1))
												.append(((DefaultTableModel) _model).getValueAt(k, 2))
												.append(((DefaultTableModel) _model).getValueAt(k, 3)).append(")").toString();
					validate();
					repaint();
					lastRowWasOr = false;
					if (pendingGroup != null)
						pendingGroup = intersect(pendingGroup, getSelectedRows(k, _vAttributesAndValues));
					else
						pendingGroup = getSelectedRows(k, _vAttributesAndValues);
					// Until the first Or row is met, And rows narrow _finalResult directly. After
					// that, they only narrow pendingGroup.
					if (!orRowMet)
						_finalResult = intersect(pendingGroup, _finalResult);
					continue;
				}
				// Any column-0 value other than And lands here and is treated as Or.
				s = new StringBuffer().append(s).append(" ").append(OR_OPERATOR).append(" (").append(((DefaultTableModel) _model).getValueAt(k, 1))
						.append(((DefaultTableModel) _model).getValueAt(k, 2)).append(((DefaultTableModel) _model).getValueAt(k, 3))
						.append(")").toString();
				validate();
				repaint();
				// An Or row closes the group pending from the previous Or row. A group built only
				// from leading And rows was already folded into _finalResult and is dropped here.
				// Example: A Or B Or C unions A with B at C's row, then adds C after the loop.
				if (orRowMet && pendingGroup != null)
					_finalResult = union(_finalResult, pendingGroup);
				orRowMet = true;
				pendingGroup = getSelectedRows(k, _vAttributesAndValues);
				lastRowWasOr = true;
			}

			// Closes the last Or group. union lists the group first: _finalResult [1, 5] with
			// pendingGroup [3] gives [3, 1, 5], so Find visits row 3 first.
			if (orRowMet && pendingGroup != null)
				_finalResult = union(_finalResult, pendingGroup);
			_currentPosition = 0;
			// The query text is the history key, so the same criteria entered again add no new
			// entry. The listener is detached while the item is added because adding can select it
			// and fire an action event, which would refill the criteria table.
			if (_history.get(s) == null) {
				_historyComboBox.removeActionListener(this);
				_historyComboBox.addItem(s);
				_historyComboBox.addActionListener(this);
				_history.put(s, vector);
			}
			validate();
			repaint();
			if (cfgTraces.getActive()) {
				cfgTraces.trace("Lignes trouv\351es : ");
				for (int l = 0; l < _finalResult.size(); l++)
					cfgTraces.trace(new StringBuffer().append("Ligne ").append(_finalResult.elementAt(l)).toString());

			}
			return _finalResult;
		}
		Vector vector1 = new Vector();
		validate();
		repaint();
		return vector1;
	}

	/**
	 * Runs after the superclass's OK/Cancel handling and commits any open cell edit first. Each
	 * branch tests the event source, so one event runs at most one branch.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		super.actionPerformed(actionevent);
		CellEditor celleditor = _table.getCellEditor();
		if (celleditor != null)
			celleditor.stopCellEditing();
		// Clicking one direction turns the other off, or back on if the click deselected it, so
		// exactly one stays selected. The other button's listener is detached while it changes.
		if (actionevent.getSource().equals(_forwardRadioButton)) {
			_backwardRadioButton.removeActionListener(this);
			if (_forwardRadioButton.isSelected())
				_backwardRadioButton.setSelected(false);
			else
				_backwardRadioButton.setSelected(true);
			_backwardRadioButton.addActionListener(this);
		}
		if (actionevent.getSource().equals(_backwardRadioButton)) {
			_forwardRadioButton.removeActionListener(this);
			if (_backwardRadioButton.isSelected())
				_forwardRadioButton.setSelected(false);
			else
				_forwardRadioButton.setSelected(true);
			_forwardRadioButton.addActionListener(this);
		}
		// Refills the criteria table from the stored flat list. Column 1 is written before columns
		// 2 and 3, so the stored operator and value overwrite the clearing that tableChanged does
		// when the attribute changes.
		if (actionevent.getSource().equals(_historyComboBox)) {
			_table.emptyTable();
			String s = (String) _historyComboBox.getSelectedItem();
			Vector vector = (Vector) _history.get(s);
			int i = 0;
			try {
				// Refill the criteria table until the stored values run out
				for (int j = 0;; j++) {
					// A row is added only while values remain and row j is missing. Example: with
					// 8 stored values, row 0 takes values 0 to 3 and row 1 takes 4 to 7. At row 2,
					// elementAt(8) throws and the catch ends the refill.
					if (i < vector.size() && j >= ((DefaultTableModel) _model).getRowCount())
						((DefaultTableModel) _model).addRow(new Vector());
					for (int k = 0; k < _model.getColumnCount(); k++) {
						Object obj = vector.elementAt(i++);
						((DefaultTableModel) _model).setValueAt(obj, j, k);
					}

				}
			} catch (ArrayIndexOutOfBoundsException _ex) {
				return;
			}
		}
		// Depending on _tableHasChanged, Find either starts over at the first match or steps
		// through the last result.
		if (actionevent.getSource().equals(_findFromTop)) {
			if (_forwardRadioButton.isSelected())
				getNextHighlight();
			else
				getPreviousHighlight();
		}
		if (actionevent.getSource().equals(_highlightButton))
			getHighlights();
	}

	/**
	 * Marks the result stale, defaults an empty Or/And cell to Or, adapts the operator and value
	 * editors when an attribute is chosen, and wires new rows. Insert and delete events carry
	 * ALL_COLUMNS as their column, so only update events from setValueAt reach the column
	 * branches.
	 */
	public void tableChanged(TableModelEvent tablemodelevent) {
		_tableHasChanged = true;
		int i = tablemodelevent.getFirstRow();
		int j = tablemodelevent.getLastRow();
		int k = tablemodelevent.getColumn();
		// For row 0, setValueAt drops this write and fires no event. For other rows it fires one
		// more update, which finds the cell set and stops.
		if (k == 0 && (String) ((DefaultTableModel) _model).getValueAt(i, k) == null)
			((DefaultTableModel) _model).setValueAt(OR_OPERATOR, i, k);
		if (k == 1) {
			String s = (String) ((DefaultTableModel) _model).getValueAt(i, k);
			if (s != null) {
				try {
					// The attribute type is read from row 0 of the searched model, the row the
					// attribute list comes from.
					Object obj = _tableModel.getRowAttributes(0).getValueForAttribute(s);
					// Strings and list strings edit their value as plain text. Integers, doubles
					// and dates get their own editors.
					DefaultCellEditor defaulteditor = null;
					if (!(obj instanceof ComparableString) && !(obj instanceof CfgImplComparableListString)) {
						if (obj instanceof CfgImplComparableInteger)
							defaulteditor = _integerEditor;
						else if (obj instanceof CfgImplComparableDouble)
							defaulteditor = _doubleEditor;
						else if (obj instanceof CfgImplComparableDate)
							defaulteditor = _dateEditor;
					} else
						defaulteditor = _defaultEditor;
					// String attributes get the longer operator list and keep the chosen operator.
					// Other types get the five plain operators and their operator is cleared, so
					// no Ignoring Case choice is left on a non-string value. The value is cleared
					// in both cases, and if the lookup throws, the row is left unchanged.
					if (obj instanceof ComparableString)
						_table.setEditorAt(_operatorEditorString, i, 2);
					else {
						_table.setEditorAt(_operatorEditor, i, 2);
						((DefaultTableModel) _model).setValueAt(null, i, 2);
					}
					((DefaultTableModel) _model).setValueAt(null, i, 3);
					_table.setEditorAt(defaulteditor, i, 3);
				} catch (Exception exception) {
				}
			}
		}
		// Only new rows get their renderers and editors installed and default to Or. Updates end here.
		if (tablemodelevent.getType() != TableModelEvent.INSERT)
			return;
		_table.rowAdded();
		// Setting Or fires an update for column 0 of each new row, and that update returns at the
		// type check above.
		for (int l = i; l <= j; l++) {
			_table.setRendererAt(_renderer, l, 0);
			_table.setEditorAt(_orAndEditor, l, 0);
			_table.setRendererAt(_renderer, l, 1);
			_table.setEditorAt(_attributesEditor, l, 1);
			_table.setRendererAt(_renderer, l, 2);
			_table.setEditorAt(_operatorEditor, l, 2);
			_table.setRendererAt(_renderer, l, 3);
			_table.setEditorAt(_defaultEditor, l, 3);
			((DefaultTableModel) _model).setValueAt(new String(OR_OPERATOR), l, 0);
		}

	}

	/**
	 * Recomputes the matches and selects the first one after passing it through the searched
	 * model's getInverseRowMapping. With no match, setRowFound is not called.
	 */
	private void getFirstSelection() {
		cfgTraces.trace_in("getFirstSelection -- Welcome --");
		findRowsToSelect();
		if (_finalResult.size() > 0)
			selectRow(_tableModel.getInverseRowMapping(getCurrentSelection()));
		cfgTraces.trace_out();
	}

	/**
	 * With stale criteria, Find clears the flag and restarts at the first match. Later clicks step
	 * forward with wrap-around through the same result. Nothing happens when the criteria are
	 * unchanged and the result is empty.
	 */
	private void getNextHighlight() {
		cfgTraces.trace_in("getNextHighlight -- Welcome --");
		if (_tableHasChanged) {
			_tableHasChanged = false;
			getFirstSelection();
		} else if (_finalResult.size() > 0) {
			int i = getNextPosition();
			if (cfgTraces.getActive())
				cfgTraces.trace(new StringBuffer().append("Inverse row mapping de ").append(i).append(" = ")
						.append(_tableModel.getInverseRowMapping(i)).toString());
			selectRow(_tableModel.getInverseRowMapping(i));
		}
		cfgTraces.trace_out();
	}

	/**
	 * Same as getNextHighlight but steps backward; a restart still lands on the first match, not
	 * the last.
	 */
	private void getPreviousHighlight() {
		cfgTraces.trace_in("getPreviousHighlight -- Welcome --");
		if (_tableHasChanged) {
			_tableHasChanged = false;
			getFirstSelection();
		} else if (_finalResult.size() > 0) {
			int i = getPreviousPosition();
			selectRow(_tableModel.getInverseRowMapping(i));
		}
		cfgTraces.trace_out();
	}

	/**
	 * Recomputes the row matches, which also rewinds Find's position when row 0 is complete. It
	 * highlights those rows together with the columns picked by the level fields and leaves
	 * _tableHasChanged as it is.
	 */
	private void getHighlights() {
		cfgTraces.trace_in("getHighlights -- Welcome --");
		highlightRows(findRowsToSelect());
		highlightColumns(getSelectedColumns());
		cfgTraces.trace_out();
	}

	/**
	 * Returns each leaf index whose level element k matches the text of level field k, tested with
	 * ConfigurationServices.patternMatch. A leaf that matches at two levels is added twice. The
	 * field array is as long as the deepest leaf, so k stays in range.
	 */
	private Vector getSelectedColumns() {
		Vector vector = new Vector();
		Vector vector1 = ((AbstractTableModelTRC) _tableModel).model.getVectorLeaves();
		for (int i = 0; i < vector1.size(); i++) {
			ItfArboable itfarboable = (ItfArboable) vector1.elementAt(i);
			if (itfarboable != null) {
				int j = itfarboable.getLevelCount();
				for (int k = 0; k < j; k++) {
					String s = itfarboable.getLevelElement(k).toString();
					if (ConfigurationServices.patternMatch(_textFields[k].getText(), s))
						vector.addElement(new Integer(i));
				}

			}
		}

		return vector;
	}

	/**
	 * Returns the indices, within the given row list, of rows whose value for criterion row i's
	 * attribute satisfies its operator against its value. The row value is the left side: with <
	 * and 10, rows whose value compares below 10 match. A row lacking the attribute prints an
	 * error and ends the scan, returning only the matches found before it.
	 */
	private Vector getSelectedRows(int i, Vector vector) {
		Vector vector1 = new Vector();
		for (int j = 0; j < vector.size(); j++) {
			RowAttributesRC rowattributesrc = (RowAttributesRC) vector.elementAt(j);
			String s = (String) ((DefaultTableModel) _model).getValueAt(i, 1);
			String s1 = (String) ((DefaultTableModel) _model).getValueAt(i, 2);
			ItfComparable itfcomparable = (ItfComparable) ((DefaultTableModel) _model).getValueAt(i, 3);
			ItfComparable itfcomparable1 = null;
			try {
				itfcomparable1 = (ItfComparable) rowattributesrc.getValueForAttribute(s);
			} catch (RowAttributeNotFoundException _ex) {
				System.out.println(new StringBuffer().append("ERROR : Attribute ").append(s).append(" not found!!!").toString());
				return vector1;
			}
			if (itfcomparable != null && compare(itfcomparable1, itfcomparable, s1))
				vector1.addElement(new Integer(j));
		}

		return vector1;
	}

	/**
	 * Passes the row to the searched model's setRowFound and repaints the scroll pane that shows
	 * it.
	 */
	private void selectRow(int i) {
		cfgTraces.trace_in("selectRow -- Welcome --");
		cfgTraces.trace(new StringBuffer().append("Row to select : ").append(i).toString());
		_tableModel.setRowFound(i);
		_scroll.validate();
		_scroll.repaint();
		cfgTraces.trace_out();
	}

	/**
	 * Hands the whole match list to the searched model and repaints its scroll pane.
	 */
	private void highlightRows(Vector vector) {
		cfgTraces.trace_in("highlightRows -- Welcome --");
		_tableModel.setRowsHighlighted(vector);
		try {
			_scroll.validate();
			_scroll.repaint();
		} catch (NullPointerException _ex) {
		}
		cfgTraces.trace_out();
	}

	private void highlightColumns(Vector vector) {
		cfgTraces.trace_in("highlightColumns -- Welcome --");
		_tableModel.setColumnsHighlighted(vector);
		try {
			_scroll.validate();
			_scroll.repaint();
		} catch (NullPointerException _ex) {
		}
		cfgTraces.trace_out();
	}

	/**
	 * Compares the row value (left) with the criterion value (right) using the operator label; an
	 * unknown label gives false. For = it tries compareToComparableString first, and falls back to
	 * compareTo on the ClassCastException thrown when the row value is not a ComparableString. The
	 * Ignoring Case operators are offered only for attributes whose row-0 value is a
	 * ComparableString.
	 */
	private boolean compare(ItfComparable itfcomparable, ItfComparable itfcomparable1, String s) {
		cfgTraces.trace_in("compare -- Welcome --");
		cfgTraces.trace(new StringBuffer().append("Comparing ").append(itfcomparable).append(" to ").append(itfcomparable1)
				.append(" with operator ").append(s).toString());
		boolean matches = false;
		if (s.equals(EQUAL))
			try {
				matches = ((ComparableString) itfcomparable).compareToComparableString(itfcomparable1) == 0;
			} catch (ClassCastException _ex) {
				matches = itfcomparable.compareTo(itfcomparable1) == 0;
			}
		else if (s.equals(LOWER))
			matches = itfcomparable.compareTo(itfcomparable1) < 0;
		else if (s.equals(HIGHER))
			matches = itfcomparable.compareTo(itfcomparable1) > 0;
		else if (s.equals(LOWER_EQUAL))
			matches = itfcomparable.compareTo(itfcomparable1) <= 0;
		else if (s.equals(HIGHER_EQUAL))
			matches = itfcomparable.compareTo(itfcomparable1) >= 0;
		else if (s.equals(EQUAL_IC))
			matches = ((ComparableString) itfcomparable).compareToIgnoreCase((ComparableString) itfcomparable1) == 0;
		else if (s.equals(LOWER_IC))
			matches = ((ComparableString) itfcomparable).compareToIgnoreCase((ComparableString) itfcomparable1) < 0;
		else if (s.equals(HIGHER_IC))
			matches = ((ComparableString) itfcomparable).compareToIgnoreCase((ComparableString) itfcomparable1) > 0;
		else if (s.equals(LOWER_EQUAL_IC))
			matches = ((ComparableString) itfcomparable).compareToIgnoreCase((ComparableString) itfcomparable1) <= 0;
		else if (s.equals(HIGHER_EQUAL_IC))
			matches = ((ComparableString) itfcomparable).compareToIgnoreCase((ComparableString) itfcomparable1) >= 0;
		cfgTraces.trace(new StringBuffer().append("Result ").append(matches).toString());
		cfgTraces.trace_out();
		return matches;
	}

	/**
	 * Keeps the first vector's order and duplicates and drops elements missing from the second.
	 * Example: [4, 2, 7] and [7, 4] give [4, 7].
	 */
	private Vector intersect(Vector vector, Vector vector1) {
		Vector vector2 = new Vector();
		for (int i = 0; i < vector.size(); i++)
			if (vector1.contains(vector.elementAt(i)))
				vector2.addElement(vector.elementAt(i));

		return vector2;
	}

	/**
	 * Lists the second vector first, then the elements of the first vector not already present.
	 * Example: [1, 5] and [3, 5] give [3, 5, 1].
	 */
	private Vector union(Vector vector, Vector vector1) {
		Vector vector2 = new Vector();
		for (int i = 0; i < vector1.size(); i++)
			vector2.addElement(vector1.elementAt(i));

		for (int j = 0; j < vector.size(); j++)
			if (!vector2.contains(vector.elementAt(j)))
				vector2.addElement(vector.elementAt(j));

		return vector2;
	}

	// Nested Class TableCellRenderer

	private static class MyTableCellRenderer extends PortalDefaultTableCellRenderer {
		private final CfgViewFindInTable _owner;

		/**
		 * A new text field is returned for each cell. It takes the colours of the default renderer
		 * so that selection still shows.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JTextField jtextfield = new JTextField();
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Color background = component.getBackground();
			Color foreground = component.getForeground();
			if (value != null)
				jtextfield.setText(value.toString());
			jtextfield.setBackground(background);
			jtextfield.setForeground(foreground);
			jtextfield.setHorizontalAlignment(JTextField.CENTER);
			return jtextfield;
		}

		private MyTableCellRenderer(CfgViewFindInTable owner) {
			_owner = owner;
		}

	}

	// Nested class TableModel
	 
    private static class MyTableModel extends AbstractTableModelTRC
	{
		/**
		 * _nbRows must equal the size of _data; addRow and removeRow change both.
		 */
		private int _nbRows;
		private Vector _data;
		private final CfgViewFindInTable _owner;

		/**
		 * Starts with a single empty criteria row under the four headers added to the column tree.
		 */
		public MyTableModel(CfgViewFindInTable owner)
		{
			_owner = owner;
			_nbRows = 1;
			_data = null;
			ArboMutableTreeNodeHeader arbomutabletreenodeheader = getColumnTree();
			arbomutabletreenodeheader.add(new ArboMutableTreeNodeHeader(_OrAndString));
			arbomutabletreenodeheader.add(new ArboMutableTreeNodeHeader(_AttributeString));
			arbomutabletreenodeheader.add(new ArboMutableTreeNodeHeader(_OperatorString));
			arbomutabletreenodeheader.add(new ArboMutableTreeNodeHeader(_ValueString));
			_data = new Vector(_nbRows);
			for (int i = 0; i < _nbRows; i++)
				_data.addElement(new Object[getColumnCount()]);

		}

		/**
		 * Writes to row 0's Or/And cell are dropped without an event, so that cell stays null.
		 * Column 3 values are wrapped into the comparable types compare works on, and other
		 * objects are stored as given. Each write fires a one-cell update that reaches
		 * tableChanged.
		 */
		public void setValueAt(Object obj, int i, int j)
		{
			if (j == 0 && i == 0)
				return;
			if (j == 3)
			{
				if (obj instanceof Date)
					obj = new CfgImplComparableDate((Date)obj);
				else if (obj instanceof String)
					obj = new ComparableString((String)obj);
				else if (obj instanceof Integer)
					obj = new CfgImplComparableInteger((Integer)obj);
				else if (obj instanceof Double)
					obj = new CfgImplComparableDouble((Double)obj);
			}
			Object aobj[] = (Object[])_data.elementAt(i);
			aobj[j] = obj;
			fireTableChanged(new TableModelEvent(this, i, i, j));
		}

		public int getRowCount()
		{
			return _nbRows;
		}

		public Object getValueAt(int i, int j)
		{
			Object aobj[] = (Object[])_data.elementAt(i);
			return aobj[j];
		}

		/**
		 * Row 0's Or/And cell is never editable, while the Or/And and attribute cells of other
		 * rows always are. Operator and value open only once an attribute is chosen, since their
		 * editors depend on its type.
		 */
		public boolean isCellEditable(int i, int j)
		{
			if (j == 0 && i == 0)
				return false;
			return j <= 1 || getValueAt(i, 1) != null;
		}

		/**
		 * The argument is ignored: a row of null cells is appended and an insert event is fired.
		 * On that event, tableChanged installs the editors and sets Or.
		 */
		public void addRow(Vector vector)
		{
			_nbRows++;
			Object aobj[] = new Object[getColumnCount()];
			_data.addElement(aobj);
			fireTableRowsInserted(_nbRows - 1, _nbRows - 1);
		}

		/**
		 * The deletion is announced before the row leaves _data. tableChanged only sets the stale
		 * flag for it, because the event has no single column and is not an insert.
		 */
		public void removeRow(int i)
		{
			fireTableRowsDeleted(i, i);
			_nbRows--;
			_data.removeElementAt(i);
		}
	}
}
