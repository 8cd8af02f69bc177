package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.CATJTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class manages the table rows, row headers.
 *
 * @see JTable */

public class JTableRC extends CATJTable {
    /** The row model for this table. */
    protected TableColumnModel rowModel;

    /** The table rows header */
    protected JTableHeader rowHeader;

    /** If true, on a data model creation, rows are auto created. */
    protected boolean autoCreateRowsFromModel;

    /** Boolean for row header visibility. */
    private boolean rowHeadersAreVisible = true;

    /** The current row index. */
    private int Currentrowindex = 0;

    /** Constructor. */
    public JTableRC () {
        // All constructors delegate to the three-argument one, which installs the row model and
        // the row header.
        this(null, null, null);
    }

    /** Constructor.
     * @param dm The table model */
    public JTableRC (final TableModel dm) {
        this(dm, null, null);
    }

    /** Constructor.
     * @param dm The table model.
     * @param cm The columns model. */
    public JTableRC (final TableModel dm, final TableColumnModel cm) {
        this(dm, cm, null);
    }

    /** Constructor.
     * @param dm The table model.
     * @param cm The columns model. 
     * @param sm The table selection model. */
    public JTableRC (final TableModel dm, final TableColumnModel cm, final ListSelectionModel sm) {
        // While this super constructor runs, autoCreateRowsFromModel is still false, so the
        // tableChanged override skips building rows before the row model exists.
        super(dm, cm, sm);
        autoCreateRowsFromModel = true;
        setRowModel(createDefaultRowModel());
        setRowHeader(createDefaultRowHeader());
        // Header-row event that builds one row-model entry per model row once the row model and
        // the row header are in place.
        tableChanged(new TableModelEvent(dataModel, TableModelEvent.HEADER_ROW));

        // Single cell selection with rows not selectable as a whole.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowSelectionAllowed(false);
    }

    /** Sets the rows model for this table. */
    public void setRowModel(final TableColumnModel newRowModel) {
        if (newRowModel == null) {
            throw new IllegalArgumentException("Cannot set a null RowModel");
        }
        if (newRowModel != rowModel) {
            // The table listens only to the current row model, so the listener moves from the old
            // model to the new one.
            TableColumnModel old = rowModel;
            if (rowModel != null) {
                rowModel.removeColumnModelListener(this);
            }
            rowModel = newRowModel;
            rowModel.addColumnModelListener(this);

            if (rowHeader != null) {
                rowHeader.setColumnModel(newRowModel);
            }

            firePropertyChange("rowModel", old, newRowModel);
            resizeAndRepaint();
        }
    }

    /** Sets rows header. */
    public void setRowHeader(final JTableHeader rowHeader) {

        if (this.rowHeader != rowHeader) {

            if (this.rowHeader != null) {
                this.rowHeader.setTable(null);
            }

            this.rowHeader = rowHeader;

            if (this.rowHeader != null) {
                this.rowHeader.setTable(this);
            }
        }
    }

    /** Sets the value for the cell in the table model at <I>rowIndex</I>
     *  and <I>colIndex</I>. */
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        // The view row index is stored, before it is mapped to a model row.
        setCurrentrowindex(rowIndex);
        super.setValueAt(aValue, convertRowIndexToModel(rowIndex),
                         columnIndex);
    }

    /** <P>Returns the rows header.</P>*/
    public JTableHeader getRowHeader() {
        return rowHeader;
    }

    /** Returns true if rows are automatically created from the datas. */
    public boolean getAutoCreateRowsFromModel() {
        return autoCreateRowsFromModel;
    }

    /** Returns the rows model for this table. */
    public TableColumnModel getRowModel() {
        return rowModel;
    }

    /** Returns the value for the cell in the data model at
     * <I>rowIndex</I> and <I>colIndex</I>.*/
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        return super.getValueAt(convertRowIndexToModel(rowIndex),
                                columnIndex);
    }

    /** Returns whether the cell is editable, after mapping the view row
     * to the model row. */
    public boolean isCellEditable(final int rowIndex, final int vColIndex) {
        return super.isCellEditable(convertRowIndexToModel(rowIndex), vColIndex);
    }

    /** <P>Creates a multi-line tool tip object.</P> */
    public javax.swing.JToolTip createToolTip () {
        JToolTip tip = new JMultiLineToolTip();
        tip.setComponent(this);
        return tip;
    }

    /** Adds a row to the row model. */
    public void addRow(final javax.swing.table.TableColumn rowTableColumn) {
        String defaultName;
        int modelColumn = rowTableColumn.getModelIndex();
        if (getModel() instanceof AbstractTableModelRC) {
            defaultName = ((AbstractTableModelRC) getModel())
                .getRowName(modelColumn);
        } else {
            defaultName = new String ("Default Row Name");
        }
        if (rowTableColumn.getHeaderValue() == null) {
            rowTableColumn.setHeaderValue(defaultName);
        }
        getRowModel().addColumn(rowTableColumn);
    }

    /** Creates default rows for columns, based on the data model for this
     * table. */
    public void createDefaultRowsFromModel() {
        // Rebuilds the row model as one entry per model row, each as wide as the row height.
        TableModel dataModel = getModel();
        if (dataModel != null) {
            TableColumnModel rowModel = getRowModel();
            // The listener is removed so that removing and adding each entry is not reported back
            // to this table one at a time.
            rowModel.removeColumnModelListener(this);
            int localColumnModelCount = rowModel.getColumnCount();
            for (int i = 0; i < localColumnModelCount; i++) {
                // Index 0 each time, because every removal shifts the remaining entries down.
                rowModel.removeColumn(rowModel.getColumn(0));
            }
            for (int i = 0; i < dataModel.getRowCount(); i++) {
                addRow(new TableColumn(i, getRowHeight()));
            }
            rowModel.addColumnModelListener(this);
        }
    }

    /** Sets up rows from the model data. */
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // A null event or a HEADER_ROW event counts as a structure change; data updates keep the
        // existing rows and selection.
        if (e != null && e.getFirstRow() != TableModelEvent.HEADER_ROW
            && e.getType() == TableModelEvent.UPDATE) {
            // Rows are only rebuilt on structure changes, inserts and deletes
            return;
        }

        // Inserts and deletes keep the selection, which JTable has already moved with the rows.
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW)
            clearSelection();
        if (getAutoCreateRowsFromModel()) {
            createDefaultRowsFromModel();
        }
        resizeAndRepaint();

        if (rowHeader != null) {
            rowHeader.resizeAndRepaint();
        }
    }

    /** Maps the index of the row in the view to the
     * corresponding row in the table model.
     * @return the index of the corresponding model row, or the given
     *         index if it is negative or row headers are hidden.
     * @see JTable#convertRowIndexToModel */
    public int convertRowIndexToModel(final int viewRowIndex) {
        // Negative indexes and hidden row headers map to themselves. Otherwise the row model sets
        // the order, e.g. view row 0 holding the entry with model index 2 reads model row 2. An
        // index past the last entry throws.
        if (viewRowIndex < 0 || !rowHeadersAreVisible) {
            return viewRowIndex;
        } else {
            return getRowModel().getColumn(viewRowIndex).getModelIndex();
        }
    }

    /** Builds default columns from model. */
    protected TableColumnModel createDefaultRowModel() {
        // Every entry added to this model, including those from addRow, gets a multi-line header
        // renderer.
        TableColumnModel rowModel = new DefaultTableColumnModel() {
                /** Redefine the addColumn method. */
                public void addColumn(TableColumn tc) {
                    tc.setHeaderRenderer(new MultiLineHeaderRenderer());

                    super.addColumn(tc);
                }
            };

        // A model that cannot take the row model throws, and the exception is ignored.
        if (dataModel instanceof AbstractTableModelTRC) {
            try {
                ((AbstractTableModelTRC) dataModel).setRowModel(rowModel);
            }
            catch (Exception e) {
                // The data model does not take a row model
            }
        }
        return rowModel;
    }

    /** Create the default row header. */
    protected JTableHeader createDefaultRowHeader() {
        // Built on the rowModel field, so the row model must be set before this is called.
        JTableHeader tableHeader = new JTableHeader(rowModel) {
                /** Overloads the getToolTipText method to return the
                 * row name. */
                public String getToolTipText(MouseEvent e) {
                    int index = columnModel.getColumnIndexAtX(e.getX());
                    // getColumnIndexAtX returns -1 outside every entry, and then no tool tip is
                    // shown.
                    if (index > -1) {
                        TableColumn tc = columnModel.getColumn(index);
                        return (String) tc.getHeaderValue();
                    }
                    return null;
                }
            };
        if (rowHeadersAreVisible) {
            tableHeader.setUI(new JRowHeaderUI());
        } else {
            tableHeader.setUI(null);
        }

        return tableHeader;
    }

    /** Show RowHeaders ? */
    public void setRowHeadersVisible(final boolean visible) {
        // Also switches convertRowIndexToModel between identity and row-model order.
        rowHeadersAreVisible = visible;
        if (!visible) {
            getRowHeader().setUI(null);
        } else {
            getRowHeader().setUI(new JRowHeaderUI());
        }
    }

    /** @see javax.swing.JTable#configureEnclosingScrollPane() */
    protected void configureEnclosingScrollPane() {
        Component p = getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) gp;
                // Make certain we are the viewPort's view.
                JViewport viewport = scrollPane.getViewport();
                // Headers are installed only when this table is the viewport's view.
                if (viewport == null || viewport.getView() != this) {
                    return;
                }
                scrollPane.setColumnHeaderView(getTableHeader());
                // The row header becomes the scroll pane's row header view, next to the column
                // header.
                scrollPane.setRowHeaderView(getRowHeader());
                scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
            }
        }
    }

    public void valueChanged(ListSelectionEvent e) { 
        super.valueChanged(e);
        int row = getSelectedRow();
        // This event is fired to emulate a row selection handling
        firePropertyChange ("rowSelection", null, new Integer (row));
    }

    /** Sets the current row index.
     * @param rowindex The new current row index. */
    private void setCurrentrowindex(final int rowindex) {
        Currentrowindex = rowindex;
    }

    /** Returns the current row index.
     * @return the current row index. */
    public int getCurrentrowindex() {
        return Currentrowindex;
    }
}
