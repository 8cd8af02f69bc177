/*
 * Shows a table whose first column holds a row type picked from a popup menu, while the other
 * cells of each row get the editors and renderers registered for that type. addType stores a
 * vector of editors and a vector of renderers under each type name and adds the name to the popup.
 * When column 0 changes, tableChanged installs that type's editors and renderers on the row and
 * clears its other cells. Rows with no chosen type hold an UndefinedType marker, which makes their
 * other cells read-only. Listeners track the selected row and column so the Delete key can reset a
 * row or clear a cell, and column widths are recomputed from content after edits and when the
 * table is shown or hidden.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class JTableTypedRow extends JTableMultiEditor 
                            implements KeyListener,TableModelListener, ComponentListener
{
    /**
     * Holds the registered type names. When init builds the type editor from it, it is still
     * empty, so every popup entry arrives later through addType.
     */
    private JComboBox _typeCombo = new JComboBox();

    private AbstractTableModelTRC _model = null;

    /**
     * Lowest selected row, or -1 when nothing is selected. The constructor's listener keeps it
     * current and keyPressed reads it.
     */
    private int _selectedRow = -1;

    /**
     * Lowest selected column, or -1 when none; maintained by the column-selection listener.
     */
    private int _selectedCol = -1;

    /**
     * Maps a type name to a Vector of cell editors, where element k serves column k+1.
     */
    private Hashtable _editors = new Hashtable();

    /**
     * Maps a type name to a Vector of renderers, using the same element-to-column rule as
     * _editors.
     */
    private Hashtable _renderers = new Hashtable();

    /**
     * setAliasForType stores aliasname as the key and typename as the value. The renderer, the
     * editor and the width calculation look up the cell's value as the key and display the stored
     * value.
     */
    private Hashtable _typeAlias = new Hashtable();

    /**
     * addRemForType stores rem as the key and typename as the value, and getRemForType looks up by
     * its argument.
     */
    private Hashtable _rem = new Hashtable();

    private TypeEditor _typeEditor = null;

    private TypeRenderer _typeRenderer = null;

    private String _emptyString = new String();

    private String _defaultType = null;

    /**
     * Text shown for undefined rows, returned by UndefinedType.toString.
     */
    private String _undefinedType = new String("???");

    /**
     * Tooltip the type renderer shows for a non-String value such as the undefined marker. It is
     * resolved once, at construction, through the inherited getString.
     */
    private String _chooseType = new String(JTableTypedRow.this.getString("ChooseTypeToolTip"));

    private String _clickToChooseType = new String("Click to choose a type");

    /**
     * Shared marker that emptyTable writes. Checks use instanceof, so this instance and the fresh
     * ones made in keyPressed and tableChanged all count as undefined.
     */
    private UndefinedType _undefinedValue = new UndefinedType();
    
    /**
     * Found lazily on the first paint. It is used for sharing spare width and for adding filler
     * rows.
     */
    private JScrollPane _scrollPane = null;
    
    /**
     * Column, counting from 1, that tableChanged leaves unerased when a row's type changes; -1
     * erases every column.
     */
    private int _doesNotEraseThisCol = -1;

    
    public JTableTypedRow (AbstractTableModelTRC tableModel) 
    {
        super(tableModel);
        // With auto-resize off, columns keep the preferred widths that setPrefSizeTableColumn
        // assigns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _model = tableModel;
        // init runs only after _model is set, because emptyTable reads row and column counts from
        // it.
        init();

        addKeyListener(this);
        // Makes tableChanged below run for every model event, including inserts and type changes.
        _model.addTableModelListener(this);
        this.addComponentListener(this);
        setCellSelectionEnabled(true);

        this.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() 
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    // Events from a selection still in progress are skipped; only the settled
                    // selection is recorded.
                    if (e.getValueIsAdjusting()) return;

                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        _selectedRow = -1;
                    } 
                    else 
                    {
                        // With several rows selected only the lowest is kept, so Delete acts on
                        // that one row.
                        _selectedRow = lsm.getMinSelectionIndex();
                    }
                }
            }
        );
        
        this.getColumnModel().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() 
                {
                    public void valueChanged(ListSelectionEvent e) 
                    {
                        if (e.getValueIsAdjusting()) return;
    
                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        if (lsm.isSelectionEmpty()) 
                        {
                            _selectedCol = -1;
                        } 
                        else 
                        {
                            // Likewise only the leftmost selected column is kept.
                            _selectedCol = lsm.getMinSelectionIndex();
                        }
                    }
                }
            );
    }


    public void setPrefSizeTableColumn() 
    {
        DefaultTableCellRenderer renderer = null;
        try 
        {
            FontMetrics fontMetrics = getFontMetrics(getFont());
            int width = 0;
            int totalWidth = 0;
            for (int j = 0; j < _model.getColumnCount(); j++) 
            {
                // Header titles come from the column tree's leaf at this index and are measured
                // with the header font, while cell text uses the table font.
                String title = _model.getColumnTree().getLeafAt(j).toString();
                width = getTableHeader().getFontMetrics(getTableHeader().getFont()).stringWidth(title);
                for (int i = 0; i < _model.getRowCount(); i++) 
                {
                    Object tmp = _model.getValueAt(i, j);
                    String cellvalue = null;
                    if (tmp != null)
                    {
                        cellvalue = tmp.toString();
                        // In the type column, a value that is an alias key is measured by its
                        // mapped text, which is what the renderer shows.
                        if (j == 0 && _typeAlias.get(cellvalue) != null)
                            cellvalue = (String) _typeAlias.get(cellvalue);

                        if (fontMetrics.stringWidth(cellvalue) > width)
                        {
                            width = fontMetrics.stringWidth(cellvalue);
                        }
                    }
                }
                TableColumn column = getColumnModel().getColumn(j);
                // Adds 5 pixels of padding; for example, a widest text of 60 gives a preferred
                // width of 65.
                column.setPreferredWidth(width + 5);
                // The type column is capped at its content width, so later widening only affects
                // the other columns.
                if (j == 0)
                    column.setMaxWidth(width + 5);
                
                totalWidth += width + 5;
            }
            
            // Spare pane width is split evenly over columns 1 onward. For example, a pane 500 wide
            // with totalWidth 300 and 3 columns gives size 195, so columns 1 and 2 each gain 97
            // and integer division drops the remainder. A single-column table skips the loop.
            if (_scrollPane != null)
            {
            	int size = _scrollPane.getWidth() - totalWidth - 5;
            	if (size > 0)
            	{
            		for (int i = 1; i < _model.getColumnCount(); ++i)
            		{
            			TableColumn column = getColumnModel().getColumn(i);
            			column.setPreferredWidth(column.getPreferredWidth() + size / (_model.getColumnCount() - 1));
            		}
            	}
            }
        } 
        catch (Exception e) 
        {
        }
        // Reached even when an exception cut sizing short, so body and header lay out with
        // whatever widths were set.
        revalidate();
        getTableHeader().revalidate();
        repaint();
        getTableHeader().repaint();
    }

    private void init() 
    {
        // The editor and renderer must exist before emptyTable, which installs them when there is
        // no default type.
        _typeEditor = new TypeEditor(this, _typeCombo);
        _typeRenderer = new TypeRenderer(this);
        emptyTable();
    }

    public void paint(Graphics g)
    {
    	super.paint(g);
    	
    	// The scroll pane can only be found once the table sits in a viewport. Its first discovery
    	// also turns on vertical scrolling as needed and sizes the columns.
    	if (_scrollPane == null)
    	{
    		Component compo = getParent();
    		if (compo instanceof JViewport)
    		{
    			Container container = compo.getParent();
    			if (container instanceof JScrollPane)
    			{
    				_scrollPane = (JScrollPane)container;
    				_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    				setPrefSizeTableColumn();
    			}
    		}
    	}
    	
    	// Each row is counted as 4 pixels taller than the row height.
    	int rowHeight = getRowHeight() + 4;
    	int scrollHeight = 0;
    	if (_scrollPane != null)
    		scrollHeight = _scrollPane.getHeight();

    	// Adds rows until the visible height is filled. For example, row height 16 counts as 20,
    	// so a pane 200 high holding 3 rows gets (200-60)/20 = 7 new rows. Without a scroll pane
    	// the height is 0, the result is not positive and no rows are added.
    	int rowNumber = (scrollHeight - (rowHeight * _model.getRowCount())) / rowHeight;
    	for (int i = 0;i < rowNumber;++i)
    	{
    		_model.addRow(new Vector());
    	}
	}
    
    public void emptyTable() 
    {
        int rowNumber = _model.getRowCount();
        for (int i = 0; i < rowNumber; i++) 
        {
            // Without a default type, column 0 gets the popup editor and renderer plus the
            // undefined marker. With a default type, only the value is written.
            if (_defaultType == null) 
            {
                setEditorAt(_typeEditor, i, 0);
                setRendererAt(_typeRenderer, i, 0);
                setValueAt(_undefinedValue, i, 0);
            } 
            else 
            {
                setValueAt(_defaultType, i, 0);
            }
            for (int j = 1; j < _model.getColumnCount(); j++) 
            {
                setValueAt(null, i, j);
            }
        }
    }

    /**
     * -1 is the no-selection value of _selectedRow, so it reports false instead of reading the
     * model.
     */
    public boolean isUndefined(int row) 
    {
        if(row == -1)
            return false;

        Object obj = _model.getValueAt(row,0);
        return obj instanceof UndefinedType;
    }

    /**
     * The type column is always editable so a type can be chosen. Other cells are locked while the
     * row holds an UndefinedType, and a row whose type is a String, the default type included, is
     * editable.
     */
    public boolean isCellEditable(int row, int column) 
    {
        if (column > 0) 
        {
            Object obj = _model.getValueAt(row,0);
            return !(obj instanceof UndefinedType);
        } 
        else 
        {
            return true;
        }
    }

    /**
     * Registers a type with one text-field editor and one renderer, each repeated once per model
     * column; for example, 4 columns give two vectors of 4 shared entries.
     */
    public void addType(String type) 
    {
        int size = _model.getColumnCount();
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        PortalDefaultTableCellRenderer renderer = new PortalDefaultTableCellRenderer();
        Vector vecEditors = new Vector();
        Vector vecRenderers = new Vector();
        for (int i = 1; i <= size; i++) 
        {
            vecEditors.addElement(editor);
            vecRenderers.addElement(renderer);
        }
        addType(type, vecEditors, vecRenderers);
    }
    
    /**
     * Adding the same name twice appends a second combo item and a second menu item, while the
     * stored vectors are replaced.
     */
    public void addType(String type, Vector vecEditors, Vector vecRenderers) 
    {
        _typeCombo.addItem(type);
        _typeEditor.addType(type);
        _editors.put(type, vecEditors);
        _renderers.put(type, vecRenderers);
    }
    
    /**
     * Only rows still holding an UndefinedType are converted; rows with a chosen type keep it.
     * Later resets and inserted rows use this default.
     */
    public void setDefaultType(String type) 
    {
        _defaultType = type;
        
        for (int row = 0; row < _model.getRowCount(); ++row)
        	if (_model.getValueAt(row, 0) instanceof UndefinedType) 
        		_model.setValueAt(_defaultType, row, 0);
    }
    
    /**
     * Appends one more column's editor and renderer to the type's existing vectors. The type must
     * already be registered, because an unknown name gives null vectors and addElement then throws
     * NullPointerException.
     */
    public void addForType(String type, DefaultCellEditor editor,
            DefaultTableCellRenderer renderer) 
    {
        Vector vecEditors = getEditorsForType(type);
        vecEditors.addElement(editor);
        Vector vecRenderers = getRenderersForType(type);
        vecRenderers.addElement(renderer);

        _editors.put(type, vecEditors);
        _renderers.put(type, vecRenderers);
    }

    /**
     * Rows already set to this type keep the editors and renderers installed on their cells.
     */
    public void removeType(String type) 
    {
        _typeCombo.removeItem(type);
        _editors.remove(type);
        _renderers.remove(type);
    }

    /**
     * Returns the cell's text: an undefined row gives the _undefinedType text, and an empty cell
     * gives an empty string.
     */
    public String getTypeAt(int row) 
    {
        if (_model.getValueAt(row,0) != null) 
        {
            return _model.getValueAt(row,0).toString();
        } 
        else 
        {
            return "";
        }
    }

    /**
     * Lists only types still in _editors, in Hashtable order rather than insertion order.
     */
    public Enumeration getTypes() 
    {
        return _editors.keys();
    }

    public Vector getEditorsForType(String typename) 
    {
        return (Vector) _editors.get(typename);
    }

    public Vector getRenderersForType(String typename) 
    {
        return (Vector) _renderers.get(typename);
    }

    public void setAliasForType(String typename, String aliasname) 
    {
        _typeAlias.put(aliasname, typename);
    }

    public void addRemForType(String typename, String rem) 
    {
        _rem.put(rem, typename);
    }

    public String getRemForType(String typename) 
    {
        return (String) _rem.get(typename);
    }

    /**
     * Widths are recomputed when the table is hidden or shown; resizing does not trigger it.
     */
    public void componentHidden(ComponentEvent e) 
    {
        setPrefSizeTableColumn();
    }

    public void componentMoved(ComponentEvent e) 
    {
    }

    public void componentResized(ComponentEvent e) 
    {
        System.out.println( "inside Component Resized" );
    }

    public void componentShown(ComponentEvent e) 
    {
        setPrefSizeTableColumn();
    }

    public void keyTyped(KeyEvent e) 
    {
        super.keyTyped(e);
    }

    public void keyPressed(KeyEvent e) 
    {
        // While the inherited _isGrisen flag is set, key presses are not handled at all.
        if( false == super._isGrisen )
        {
		    super.keyPressed(e);
		    // Delete with a selected row works in two ways. If the selected column is the type
		    // column or none (-1), the whole row is reset to the default type or a fresh undefined
		    // marker and its other cells are cleared. Otherwise only the selected cell is cleared.
		    if (_selectedRow != -1 && e.getKeyCode() == KeyEvent.VK_DELETE) 
		    {
		        // Cancelling discards the open editor without writing its value back, so it cannot
		        // overwrite the cleared cell.
		        cancelCellEditing();
		        if (_selectedCol <= 0) 
		        {
		            // Reinstalls the popup editor and renderer on the reset row's type cell.
		            setEditorAt(_typeEditor, _selectedRow, 0);
		            setRendererAt(_typeRenderer, _selectedRow, 0);
		            if (_defaultType != null) 
		            {
		                _model.setValueAt(_defaultType, _selectedRow, 0);
		            } 
		            else 
		            {
		                _model.setValueAt(new UndefinedType(), _selectedRow, 0);
		            }
		            for (int i = 1; i < _model.getColumnCount(); i++) 
		            {
		                _model.setValueAt(null, _selectedRow, i);
		            }
		        } 
		        else 
		        {
		            _model.setValueAt(null, _selectedRow, _selectedCol);
		        }
		        cancelCellEditing();
		        repaint();
		    }
        }
    }

    public void keyReleased(KeyEvent e) 
    {
        super.keyReleased(e);
    }

    private void cancelCellEditing() 
    {
        CellEditor cellEditor = getCellEditor();
        if (cellEditor != null) 
        {
            cellEditor.cancelCellEditing();
        }
    }

    public void editingStopped(ChangeEvent e) 
    {
        // After each committed edit, widths are recomputed so the new value fits.
        super.editingStopped(e);

        setPrefSizeTableColumn();
    }

    public void doesNotEraseColAtTableChanged( int col )
    {
    	// Applies to every later type change until it is called again; pass -1 to erase all
    	// columns.
    	_doesNotEraseThisCol = col;
    }
    
    public void tableChanged(TableModelEvent e) 
    {
        super.tableChanged(e);

        int row1 = e.getFirstRow();
        int row2 = e.getLastRow();
        int col = e.getColumn();
        // A change in column 0 means a row's type was set. Only the event's first row is handled.
        if (col == 0) 
        {
            try 
            {
                // A non-String value such as the UndefinedType marker fails this cast, and the
                // ClassCastException skips the whole update.
                String type = (String) _model.getValueAt(row1,col);
                if (type != null) 
                {
                    Vector vecEditors = (Vector) _editors.get(type);
                    Vector vecRenderers = (Vector) _renderers.get(type);
                    if (vecEditors != null) 
                    {
                        try 
                        {
                            // Editor element i-1 goes to column i, and that cell is cleared unless
                            // it is the column kept by doesNotEraseColAtTableChanged. An
                            // ArrayIndexOutOfBoundsException ends the loop and leaves later
                            // columns unchanged.
                            for (int i = 1; i <= vecEditors.size(); i++) 
                            {
                            	TableCellEditor typeEditor = (TableCellEditor) vecEditors.elementAt(i - 1);
		                        getCellEditor(row1, i); 
		                        setEditorAt((TableCellEditor) vecEditors.elementAt(i - 1), row1, i);
		                        	
		                        if( _doesNotEraseThisCol != i )
		                        	_model.setValueAt(null, row1, i);
                            }
                        } catch (ArrayIndexOutOfBoundsException exc) {
                        }
                    }
                    if (vecRenderers != null) {
                        try {
                            for (int i = 1; i <= vecEditors.size(); i++) {
                                // Renderers are placed on the same columns as the editors.
                                setRendererAt((TableCellRenderer) vecRenderers.elementAt(i - 1), row1, i);
                            }
                        } catch (ArrayIndexOutOfBoundsException exc) {
                        }
                    }

                }
            } catch (ClassCastException exc) {
            }

        } 
        else 
        {

            // Row inserts carry TableModelEvent.ALL_COLUMNS (-1), so they land here; DELETE and
            // UPDATE are ignored.
            switch (e.getType()) 
            {
                case TableModelEvent.INSERT:
                    // Each inserted row, first to last, first gets the inherited rowAdded call and
                    // is then initialized. Unlike emptyTable, column 0 always gets the popup
                    // editor and renderer, even with a default type. For example, rows 3 to 5 give
                    // three passes.
                    for (int i = row1; i <= row2; i++) 
                    {
                    	((JTableMultiEditor)(this)).rowAdded();
                        if (_defaultType != null) 
                        {
                            _model.setValueAt(_defaultType, i, 0);
                        } 
                        else 
                        {
                            _model.setValueAt(new UndefinedType(), i, 0);
                        }
                        setEditorAt(_typeEditor, i, 0);
                        setRendererAt(_typeRenderer, i, 0);
                        for (int j = 1; j < _model.getColumnCount(); j++) 
                        {
                            _model.setValueAt(null, i, j);
                        }
                    }
                    break;
                case TableModelEvent.DELETE:
                    break;
                case TableModelEvent.UPDATE:
                    break;
            }
        }
    }

    /**
     * Non-static so that toString can return the owning table's marker text.
     */
    class UndefinedType 
    {
    	public String toString() {
			return _undefinedType;
		}
    }

    static class TypeRenderer extends PortalDefaultTableCellRenderer {

        private final JTableTypedRow owner;

        TypeRenderer(JTableTypedRow v5JTableTypedRow) {
            owner = v5JTableTypedRow;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocus, 
                                                       int row, int column) {
            JLabel comp = (JLabel) super.getTableCellRendererComponent(table,
                    value, isSelected, isFocus, row, column);
            
            if (value != null)
            {
                try
                {
                	// A String type shows its alias when one is mapped and uses the raw type as
                	// its tooltip. A non-String value such as the undefined marker fails the cast,
                	// keeps its own text and gets the choose-type tooltip.
                	String val = (String) value;
                	String alias = (String) owner._typeAlias.get(val);
                	if (alias != null) comp.setText(alias);
                	comp.setToolTipText(val);
                }
                catch (ClassCastException exc)
                {
                	comp.setToolTipText(owner._chooseType);
                }
            } else {
                // The renderer component is reused across cells, so a null value must clear the
                // previous tooltip.
                comp.setToolTipText(null);
            }
            return comp;
        }
    }

    /**
     * Edits the type cell with a button. Clicking the button opens a menu of type names, and
     * choosing one stops editing with that name as the value.
     */
    static class TypeEditor extends DefaultCellEditor implements ActionListener {

        private JButton _button;

        private JComboBox _combo = null;

        private JXPopupMenu _popup = null;

        Object _selectedItem = null;

        private boolean _valueEntered = false;

        private Object _oldValue = null;

        private final JTableTypedRow owner;

        public TypeEditor(JTableTypedRow v5JTableTypedRow,
		        JComboBox combo) 
		{
            // The check box only satisfies the DefaultCellEditor constructor; the button then
            // replaces editorComponent.
            super(new JCheckBox());
            owner = v5JTableTypedRow;
            _button = new JButton();

            _button.setBackground(Color.white);
            _button.setForeground(Color.black);
            _button.setBorderPainted(false);
            _button.setMargin(new Insets(0, 0, 0, 0));
            editorComponent = _button;
            // A single click starts editing, so the button appears on the first click.
            setClickCountToStart(1);
            _button.addActionListener(this);
            _popup = new JXPopupMenu();
            int i = 0;
            // Copies any names already in the combo; later names arrive through addType.
            while (i < combo.getItemCount()) {
                String str = (String) combo.getItemAt(i);
                addType(str);
                i++;
            }

        }

        public void addType(String typename) {
            String toAdd = typename;
            JMenuItem mni = new JMenuItem(typename);
            ((JPopupMenu) _popup).add(mni);
            mni.addActionListener(this);
        }

        /**
         * A button click opens the popup at the button's top-left corner. The cast requires the
         * JXPopupMenu to be a CATJPopupMenu.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource().equals(_button))
                ((CATJPopupMenu) _popup).show(editorComponent, 0, 0);
            if (e.getSource() instanceof JMenuItem) {
                // A menu choice records the item's text and stops editing, and the table then
                // stores that value in column 0.
                _selectedItem = ((JMenuItem) e.getSource()).getText();
                _valueEntered = true;
                fireEditingStopped();
            }
        }

        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }

        public Object getCellEditorValue() {
            if (_valueEntered) {
                return _selectedItem;
            } else {
                // If no menu choice was made, the value the cell had when editing began comes
                // back, so the cell, undefined marker included, stays unchanged.
                return _oldValue;
            }

        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The flag is reset each time editing starts, so an earlier choice cannot carry over
            // to another cell.
            _valueEntered = false;
            _oldValue = value;
            if (value != null) {
                String type = value.toString();
                String alias = (String) owner._typeAlias.get(type);
                if (alias != null) {
                    ((JButton) editorComponent).setText(alias);
                } else {
                    ((JButton) editorComponent).setText(type);
                }
                // Undefined rows get the click-to-choose hint. Other types get the type name plus
                // any text from getRemForType, separated by a space.
                if( value instanceof UndefinedType )
                { 
                	((JButton) editorComponent).setToolTipText(owner._clickToChooseType);                
                }
                else
                {
	                String tip = owner.getRemForType(type);
	                if (tip != null) {
	                    ((JButton) editorComponent).setToolTipText(new StringBuffer().append(type).append(" ").append(tip).
	                                                               toString());
	                } else {
	                    ((JButton) editorComponent).setToolTipText(type);
	                }
                }
            } else {
                ((JButton) editorComponent).setText(null);
                ((JButton) editorComponent).setToolTipText(null);
            }
            return editorComponent;
        }
    }
}
