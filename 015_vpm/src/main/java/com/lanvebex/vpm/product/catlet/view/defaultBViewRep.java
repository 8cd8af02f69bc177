/*
 * Builds a JTable whose rows are the children of one CellTree node and whose columns are the
 * children of another. Each cell shows how many entries link that column child to that row child.
 * getUI creates the table lazily and setColumn refills its model. Edits in the integer cells go
 * through a shared tableIntegerEditor, and its EditorValue property change becomes an
 * updateAttributEvent sent to the listener passed to the constructor. Column 0 holds the row
 * titles and is never editable.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.editor.tableIntegerEditor;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.CellTable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class defaultBViewRep implements PropertyChangeListener {
	protected  			myTableModel		myModel;
	protected 			JScrollPane			myView = null;
	protected 			JTable				myTable = null;
	protected 			tableIntegerEditor	myEditor;
	protected			updateAttributListener myListener;
	/**
	 * Created on the first edit and then reused, so a listener receiving it must copy what it
	 * needs rather than keep the event.
	 */
	protected			updateAttributEvent myEvent = null;
	/**
	 * Text of the last nodes passed to setColumn; masterLine is "None" when no line node was
	 * given.
	 */
	protected 			String				masterColumn="";
	protected 			String				masterLine="";



	public defaultBViewRep(updateAttributListener anApplyOnListener) {
		super();
		myModel		= new myTableModel();
		myEditor	= new tableIntegerEditor();
		myEditor.addPropertyChangeListener(this);
		myListener	= anApplyOnListener;
	}

	public JScrollPane getUI() {
		if (myView == null) {
			myTable = new JTable(myModel);

			// Integer columns use myEditor.
			myTable.setDefaultEditor(Integer.class,myEditor);
			myTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

			myView = new JScrollPane(myTable);
		}

		// Runs on every call and sizes the title column to the widest row node; column 0 exists
		// once setColumn or resetView has given the model column data.
		myTable.getColumnModel().getColumn(0).setPreferredWidth(getPreferredColumnTitleWidth()) ;

		return myView;
	}

	public String getMasterColumn() {
		return masterColumn;
	}

	public String getMasterLine() {
		return masterLine;
	}

	public void setColumn(CellTree aColumn,CellTree aLine) {
		masterColumn=aColumn.toString();
		if (aLine != null)
			masterLine=aLine.toString();
		else masterLine="None";
		
		if (myTable != null) {
			// Any edit in progress is dropped and the editor is reset before the data changes, so
			// an old value is not applied to rows of the new nodes.
			myTable.removeEditor();
			myEditor.reset();
		}
	
		Vector zeVector = new Vector();
		// Without a line node the table gets no rows, but it still has one column per column child
		// plus the title column.
		if (aLine != null) {
			int	limit = aLine.getNumberOfChildren(false);
			for (int j = 0;j<limit;j++) {
				zeVector.addElement(aLine.getChildren(j));
			}
		}
		int	limit = aColumn.getNumberOfChildren(false);
		Vector	zeVector2 = new Vector(limit);
		for (int i = 0;i<limit;i++) {
			zeVector2.addElement(aColumn.getChildren(i));
		}
		myModel.setDatas(zeVector2,zeVector);
	}

	public void resetView() {
		// Empty data leaves zero rows and only the title column.
		myModel.setDatas(new Vector(0),new Vector(0));
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("EditorValue")) {
			// The editor's column is a view index; converting it picks the right column node even
			// if the user reordered columns.
			int				whichColumn = myTable.convertColumnIndexToModel(myEditor.getColumn());
			CellTree		modifOn = myModel.getColumnCellTreeNode(whichColumn);
			if (myEvent == null) {
				// The column node is the event source, and the row node is what the change applies
				// to.
				myEvent = new updateAttributEvent(modifOn,myEditor,myModel.getRowCellTreeNode(myEditor.getRow()),evt.getOldValue(),evt.getNewValue());
			} else {
				myEvent.setSource(modifOn);
				myEvent.setApplyOn(myModel.getRowCellTreeNode(myEditor.getRow()));
				myEvent.setOldValue(evt.getOldValue());
				myEvent.setNewValue(evt.getNewValue());
			}

			myListener.updateAttributPerformed(myEvent);
		}
	}

	private int getPreferredColumnTitleWidth() {
		int result =  0;
		// Stays 0 when there are no rows.
		for (int i = 0; i < myModel.getRowCount(); i++) {
			if(result < myModel.getRowCellTreeNode(i).getPreferredSize().width) result = myModel.getRowCellTreeNode(i).getPreferredSize().width;
		}
		return result;
	}

	static private class myTableModel extends DefaultTableModel {
		int				rowCount;
		Vector			colDatas;
		Vector			datas;
		Integer			myIntClass;


		private myTableModel() {
			super();
			rowCount = 0;
			colDatas = null;
			myIntClass = new Integer(0);
		}

		public void setDatas(Vector colDatas,Vector datas) {
			// The row count is cached here, and the structure change makes the JTable rebuild its
			// columns from getColumnCount and getColumnName.
			rowCount = datas.size();
			this.colDatas = colDatas;
			this.datas = datas;
			fireTableStructureChanged();
		}

		public int getColumnCount() {
			if (colDatas == null) return 0;
			return (colDatas.size()+1);
		}

		public String getColumnName(int column) {
			if (colDatas == null) return "";
			if (column == 0) return "";
			if (colDatas.elementAt(column-1) == null) return "";
			return colDatas.elementAt(column-1).toString();
		}

		public Class getColumnClass(int column) {
			// Reporting Integer for the data columns makes the JTable pick myEditor, which getUI
			// sets as the default Integer editor.
			if (column > 0) return (Integer.class);
			return super.getColumnClass(column);
		}

		public CellTree getColumnCellTreeNode(int aColumn) {
			if (aColumn == 0) return null;
			return (CellTree) colDatas.elementAt(aColumn-1);
		}

		public CellTree getRowCellTreeNode(int aRow) {
			return (CellTree) datas.elementAt(aRow);
		}

		public int getRowCount() {
			return rowCount;
		}

		public boolean isCellEditable(int lineId,int columnId) {
			if (columnId == 0) return false;
			return true;
		}

		public Object getValueAt(int lineId,int columnId) {
			if (columnId == 0) return datas.elementAt(lineId).toString();

			// The second element of a column node's user object array, when set, is a CellTable of
			// linked row nodes. For a linked row, the count is the size of that entry's Vector,
			// held either directly as its user object or as the first element of its array; e.g. a
			// Vector of 3 gives 3. Any missing link or null gives 0.
			Object						userObject[] = (Object[]) (((CellTree) colDatas.elementAt(columnId-1)).getUserObject());

			if (userObject[1] != null) {
				int							index;
				CellTable					lineTable = (CellTable) userObject[1];
				if ((index = lineTable.indexOf((CellTree)datas.elementAt(lineId))) != -1) {
					CellTree				tempNode = lineTable.elementAt(index);
					Object					userObject2;

					if (tempNode.getUserObject() instanceof Vector) userObject2= tempNode.getUserObject();
					else userObject2 = ((Object[])tempNode.getUserObject())[0];
					
					if (userObject2 != null) return new Integer(((Vector)userObject2).size());
					return new Integer(0);
				}
				return new Integer(0);
			}
			return new Integer(0);
		}
	}
}
