/*
 * JTable cell editor that gives out one shared Spinner for integer cells and remembers the row and
 * column it was last asked for. Listener registration, cancel and stop do nothing, and editing is
 * always allowed, so no cell editor listener is kept or told anything. The property listeners are
 * passed on to the spinner.
 */
package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.vpm.base.awt.Spinner;

import javax.swing.JTable;

public class tableIntegerEditor implements javax.swing.table.TableCellEditor 
{
   	protected Spinner editor;
 
	private boolean attach = true;
	/**
	 * Both -1 means no cell has been handed out, and reset returns them to this state.
	 */
	int rowEditor = -1;
    int colEditor = -1;

    
    public tableIntegerEditor() {
        editor = new Spinner(0);
    }
    
    public void reset()
    {
        rowEditor = -1;
        colEditor = -1;
    }
    
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        editor.addPropertyChangeListener(listener);
    }
	
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        editor.removePropertyChangeListener(listener);
    }
	
	public void addCellEditorListener(javax.swing.event.CellEditorListener listener) {
        return;
    }
	public void cancelCellEditing() {
        return;
    }
	public Object getCellEditorValue() {
        // Wraps the spinner's current value in a new Integer each time.
        return  new Integer(editor.getValue());
    }
	public boolean isCellEditable(java.util.EventObject event) {
        return  true;
    }
	public void removeCellEditorListener(javax.swing.event.CellEditorListener listener) {
        return;
    }
    public boolean shouldSelectCell(java.util.EventObject event) {
        return true;
    }
    public boolean stopCellEditing() {
        return true;
    }
    
    public int getColumn() {
        return colEditor;
    }
    public int getRow() {
        return rowEditor;
    }

	
    public void resetValue(int value) {
        editor.initializeValue(value);
    }
    
	/**
	 * The value must be an Integer, or the cast fails; the same spinner object is returned for
	 * every cell.
	 */
	public java.awt.Component getTableCellEditorComponent(JTable table,
                                                        java.lang.Object value,
                                                        boolean isSelected,
                                                        int row,
                                                        int column)
    {
        rowEditor = row;
        colEditor = column;
        editor.initializeValue(((Integer)value));
		return editor;
	}
}
