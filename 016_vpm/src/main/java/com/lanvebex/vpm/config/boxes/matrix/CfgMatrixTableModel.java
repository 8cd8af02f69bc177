/*
 * Adapts a CfgSOMatrix to a table whose visible rows live in andExpVector as Row entries, each
 * pointing at a matrix row index, mixed with "BlankRow" marker strings. Column specs come from the
 * matrix column objects, sorted through the inherited model, and each visible column is matched
 * back to a matrix column by name when a cell is read. showRows and sort reorder rows by a UUID
 * list, keeping one row per distinct matrix line for each UUID; showRows parks the rest in
 * hiddenAndExpVector while sort drops them. Both finish with an identity mapping through
 * setRowMapping.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.infra.CfgSOFilterableItem;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import java.util.Vector;

public class CfgMatrixTableModel extends AbstractTableModelFSTRC {

	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgMatrixTableModel");
	/**
	 * Visible rows in display order: Row objects and BLANK_ROW strings.
	 */
	private Vector andExpVector = null;
	/**
	 * Rows taken out of view by showRows; created on the first call, and a row comes back when a
	 * later showRows names its UUID.
	 */
	private Vector hiddenAndExpVector = null;
	/**
	 * Column specifications in display order, read from the inherited model after setSpecs.
	 */
	private Vector specsVector = null;
	private static final String BLANK_ROW = "BlankRow";
	private CfgSOMatrix matrix = null;
	private boolean categorySortingIsEnabled = true;

	/**
	 * A null matrix leaves an empty model without throwing; otherwise a matrix with no rows raises
	 * EmptyMatrixException after the rows are built.
	 */
	public CfgMatrixTableModel(CfgSOMatrix matrix, boolean categorySortingIsEnabled) throws EmptyMatrixException{
		cfgTraces.trace_in("Constructeur");
		
		if (matrix == null) {
			cfgTraces.trace_out();
			return;
		}

		this.matrix = matrix;
		this.categorySortingIsEnabled = categorySortingIsEnabled;
		setSpecs();
		// Must follow setSpecs, which fills the inherited model this sorted list is read from.
		specsVector = model.getSortedElements(true);
		andExpVector = new Vector();
		for (int i = 0; i < (matrix.getRowCount()); i++) {
			Row element = new Row(matrix.getRowObject(i), i);
				andExpVector.addElement(element);
		}

		if (getRowCount() <= 0) {
			throw new EmptyMatrixException();
		}

		cfgTraces.trace_out();			
	}

	/**
	 * Returns "" for a column beyond the specs; the alias wins over the spec name, which also
	 * affects the name matching in convertColumnIndex.
	 */
	public String getSpecName(int column) {
		if (specsVector == null || specsVector.size() <= column) {
			return "";
		}
		
		CfgSOSpecification s = (CfgSOSpecification)specsVector.elementAt(column);
		String alias = s.getAlias();
	
		if (alias != null) {
			return alias;
		} else { 
			return s.getSpecName();
		}
	}
	
	public String getCategoryName(int column) {
		if (specsVector == null || specsVector.size() <= column) {
			return "";
		}

		// Level 0 of the spec is used as the category.
		return ((ComparableString)((CfgSOSpecification)specsVector.elementAt(column)).getLevelElement(0)).toString();
	}


	/**
	 * Replaces the inherited mapping, fires an update for rows 0 to length-1, and resets the
	 * header value of each row column i to getRowObject(i).
	 */
	public void setRowMapping(int[] newRowMapping,Vector selectedIndices) {
		mapping = newRowMapping;
		fireTableRowsUpdated(0, (newRowMapping.length - 1));
		for (int i = 0; i < newRowMapping.length; i++) {
			rowModel.getColumn(i).setHeaderValue(getRowObject(i));
		}
	}


	public int getRowCount() {
		if (andExpVector == null) {
			return 0;
		} else {
			return andExpVector.size();
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public Object getValueAt(int rowNumber, int columnNumber) {  
		// A blank marker shows as an empty cell in every column.
		Object vin = andExpVector.elementAt(rowNumber);
		if (vin instanceof String && ((String)vin).equals(BLANK_ROW))
		{
			return "";
		}

		int trueRow = ((Row)vin).getIndex();
		// The visible column is translated to a matrix column by name; a result of -1 (no match)
		// shows as an empty cell.
		int trueCol = convertColumnIndex(columnNumber);
		if (trueCol >= 0)
			return matrix.getValueAt(trueRow, trueCol);

		return ""; 
	}
	
	/**
	 * Builds "category|spec" and returns the first matrix column whose name ends that string; e.g.
	 * category "Engine" and spec "V8" give "Engine|V8", matched by a column named "V8" or
	 * "Engine|V8". Returns -1 when no column matches.
	 */
	private int convertColumnIndex(int columnNumber) {
		 String searchString = 
			  getCategoryName(columnNumber) + "|" + getSpecName(columnNumber);
		 
		 int columns = matrix.getColumnCount();
		 for (int i = 0; i < columns; i++) {
			String columnName = matrix.getColumnName(i);	
			if (searchString.endsWith(columnName)) {
			   return i;
			}
		 }
	
		return -1;
	}

	/**
	 * Like getValueAt, these use the Row index of the visible row. Blank rows fall back to the
	 * inherited row mapping.
	 */
	public String getRowName(int rowIndex) {
		return matrix.getRowName(getMatrixRow(rowIndex));
	}
	
	public Object getRowObject(int rowIndex) {
		return matrix.getRowObject(getMatrixRow(rowIndex));
	}

	private int getMatrixRow(int rowIndex) {
		Object vin = andExpVector.elementAt(rowIndex);
		return (vin instanceof Row) ? ((Row)vin).getIndex() : getRowMapping(rowIndex);
	}
	
	/**
	 * Returns the field itself, not a copy, so changes made by the caller alter the visible rows.
	 */
	public Vector getAllRowObjects() {
		return this.andExpVector;
	}

	/**
	 * The row index goes to the matrix unchanged, without the Row lookup that getValueAt uses.
	 */
	public RowAttributesRC getRowAttributes(int row) {
		return matrix.getRowAttributes(row);
	}


	private void setSpecs() {
		cfgTraces.trace_in("setSpecs");
		// Columns are added last to first; the display order comes from getSortedElements, not
		// from this loop.
		for(int i = matrix.getColumnCount()-1 ; i >= 0; i--) {
			model.add(
				(ItfArboable) (matrix.getColumnObject(i)), categorySortingIsEnabled);
		}
	} 

	/**
	 * Counts unchecked rows for the UUID, skipping rows whose matrix line equals one already
	 * counted, and marks counted rows checked so a repeated call returns only what is left. E.g.
	 * unchecked rows for U with lines [1,0], [1] and [0,1] give 2, because [1] equals [1,0] under
	 * areByteLinesEqual. setAllRowsChecked(false) clears the marks.
	 */
	public int getNumRows(byte[] uuid) {
		int nbRowsFound = 0;

		if (uuid == null || andExpVector == null)
		{
			return nbRowsFound;
		}

		Vector uuids = new Vector();
		Vector byteLines = new Vector();

		byte[] partUuid;
		Row temp;
		byte[] byteLine;

		for(int k=0;k< andExpVector.size();k++)
		{
			if (andExpVector.elementAt(k) instanceof Row)
			{
				temp = (Row) andExpVector.elementAt(k);
				partUuid = ((CfgSOFilterableItem)temp.getObject()).getUuid();
				byteLine = matrix.getMatrixLine(temp.getIndex())	;
				if (VpmUtilities.areByteArraysEqual(uuid,partUuid) && !temp.isChecked())
				{
					boolean found = false;

					for (int j=0; j<uuids.size(); j++)
					{
						byte[] oldUuid = (byte[])uuids.elementAt(j);
						byte[] oldByteLine = (byte[])byteLines.elementAt(j);

						if(VpmUtilities.areByteArraysEqual(oldUuid, uuid) && 
								areByteLinesEqual(oldByteLine,byteLine))
						{
							found = true;
							break;
						}
					}

					if (!found)
					{      
						temp.setChecked(true);
						uuids.addElement(partUuid);
						byteLines.addElement(byteLine);
						nbRowsFound++;
					}
				}
			
			}

		}

		System.out.println("Number of rows in config matrix table for object is " + nbRowsFound);
		return nbRowsFound;
	}

	/**
	 * Sets the flag on every Row in both the visible and hidden lists, skipping blank markers; a
	 * null visible list returns early and leaves hidden rows unchanged.
	 */
	public void setAllRowsChecked(boolean checked)
	{
		if(andExpVector == null)
			return;

		if (andExpVector != null)
		{
			int size = andExpVector.size();
			for (int i=0; i<size; i++)
			{
				Object obj = andExpVector.elementAt(i);
				if (obj instanceof Row)
					((Row)obj).setChecked(checked);	
			}
		}

		if (hiddenAndExpVector != null)
		{
			int size = hiddenAndExpVector.size();
			for (int i=0; i<size; i++)
			{
				Object obj = hiddenAndExpVector.elementAt(i);
				if (obj instanceof Row)
					((Row)obj).setChecked(checked);	
			}
		}
		
		
	}

	/**
	 * For each UUID in order, moves the first row of each distinct matrix line from the visible
	 * list, then from the hidden list, into a new list. A hidden row is not moved if the visible
	 * list already supplied its line. All rows left visible are then hidden, so a row stays
	 * visible only if its UUID was named. uuidsToSearchFor must not be null.
	 */
	public void showRows(byte[][] uuidsToSearchFor) 
	{
		System.out.println("CfgMatrixTableModel::showRows() called");
		// Clearing markers first keeps them out of the hidden list, which receives every leftover
		// visible element below.
		removeBlankRows();

		if (hiddenAndExpVector == null)
		{
			hiddenAndExpVector = new Vector();
		}

		Vector newExpVector = new Vector();
		
		for (int i=0; i<uuidsToSearchFor.length; i++)
		{ 
			Vector allUuids = new Vector();
			Vector byteLines = new Vector();

			for(int j=0;j< andExpVector.size();j++)
			{
				if (andExpVector.elementAt(j) instanceof Row)
				{
					byte[] uuid = ((CfgSOFilterableItem)((Row)andExpVector.elementAt(j)).getObject()).getUuid();
					byte[] byteLine = matrix.getMatrixLine(((Row)andExpVector.elementAt(j)).getIndex());
					
					if (VpmUtilities.areByteArraysEqual(uuidsToSearchFor[i], uuid))
					{
						boolean found = false;

						for (int k=0; k<allUuids.size(); k++)
						{
							byte[] oldUuid = (byte[])allUuids.elementAt(k);
							byte[] oldByteLine = (byte[])byteLines.elementAt(k);

							if(VpmUtilities.areByteArraysEqual(oldUuid, uuid) && 
							   areByteLinesEqual(oldByteLine,byteLine))
							{
								found = true;
								break;
							}
						}

						if (!found) 
						{      
							allUuids.addElement(uuid);
							byteLines.addElement(byteLine);
							Object temp = andExpVector.elementAt(j);
							andExpVector.removeElementAt(j);
							fireTableRowsDeleted(j,j);
							newExpVector.addElement(temp);
							// Steps back so the element that shifted into position j is examined.
							j--;
						}
					}
				}
			}

			for (int l=0; l<hiddenAndExpVector.size(); l++)
			{           
				if (hiddenAndExpVector.elementAt(l) instanceof Row)
				{
					byte[] uuid = ((CfgSOFilterableItem)((Row)hiddenAndExpVector.elementAt(l)).getObject()).getUuid();
					byte[] byteLine = matrix.getMatrixLine(((Row)hiddenAndExpVector.elementAt(l)).getIndex() );

					if (VpmUtilities.areByteArraysEqual(uuidsToSearchFor[i], uuid))
					{
						boolean found = false;
						for (int m=0; m<allUuids.size(); m++)
						{
							byte[] oldUuid = (byte[])allUuids.elementAt(m);
							byte[] oldByteLine = (byte[])byteLines.elementAt(m);
							if (VpmUtilities.areByteArraysEqual(oldUuid, uuid) && 
								areByteLinesEqual(oldByteLine,byteLine))
							{
								found = true;
								break;
							}
						}

						if (!found)
						{	    
							allUuids.addElement(uuid);
							byteLines.addElement(byteLine);
							Object temp = hiddenAndExpVector.elementAt(l);
							hiddenAndExpVector.removeElementAt(l);
							newExpVector.addElement(temp);    
							l--;
						}
					}
				}
			}
		}

		// Leftover visible rows, including repeats of lines already moved, join the hidden list.
		for (int i=0; i<andExpVector.size(); i++ )
		{
			hiddenAndExpVector.addElement(andExpVector.elementAt(i));
		}

		// The new list becomes visible first, then the mapping is built from it, and the insert
		// and update events cover rows 0 to size-1.
		andExpVector.removeAllElements();
		andExpVector = newExpVector;
		fireTableRowsInserted(0,andExpVector.size()-1);
		int[] newRowMapping = new int[andExpVector.size()];
		for (int i = 0; i < newRowMapping.length; i++) {
				newRowMapping[i] = i;
		}
		setRowMapping(newRowMapping,null);
		
		fireTableRowsUpdated(0,andExpVector.size()-1);
	}

   
    /**
     * An index inside the list inserts the marker before that row; any other index, such as -1 or
     * size(), appends it.
     */
    public void insertBlankRow(int rowIndex)
    {
		
		if (rowIndex >= 0 && rowIndex < andExpVector.size())
		{
			andExpVector.insertElementAt(BLANK_ROW,rowIndex);
			fireTableRowsInserted(rowIndex,rowIndex);
		}
		else
		{
			andExpVector.addElement(BLANK_ROW);
			fireTableRowsInserted(andExpVector.size()-1,andExpVector.size()-1);
		}

    }

    public void removeBlankRows()
	{
		if(andExpVector == null)
			return;

		// After a removal, i steps back so the shifted element is checked too.
		for (int i=0; i<andExpVector.size(); i++)
		{
			if (andExpVector.elementAt(i) instanceof String &&
				andExpVector.elementAt(i).toString().equals(BLANK_ROW))
			{
                System.out.println("Removing blank row at i " + i);
				andExpVector.removeElementAt(i);
				fireTableRowsDeleted(i,i);
				i--;
			}
		}
	}
	
	/**
	 * Rebuilds the visible list in the given UUID order, one row per distinct matrix line per
	 * UUID; rows whose UUID is not listed, and repeated lines, are dropped rather than hidden. A
	 * null array leaves the visible list empty.
	 */
	public void sort(byte[][] uuidsInPrecedenceOrder)
	{
		// Required because every element below is cast to Row.
		removeBlankRows();
		Vector newExpVector = new Vector();
		byte[] partUuid = null;

		for(int i=0;uuidsInPrecedenceOrder!=null && i < uuidsInPrecedenceOrder.length; i++)
		{
			Vector allUuids = new Vector();
			Vector byteLines = new Vector();

			byte[] byteLine = null;

			for(int j=0; andExpVector!= null && j < andExpVector.size(); j++)
			{
				byteLine = matrix.getMatrixLine(((Row)andExpVector.elementAt(j)).getIndex());
				partUuid = ((CfgSOFilterableItem)((Row)andExpVector.elementAt(j)).getObject()).getUuid();

				if (VpmUtilities.areByteArraysEqual(uuidsInPrecedenceOrder[i], partUuid))
				{
					boolean found = false;

					for (int k=0; k<allUuids.size(); k++)
					{

						byte[] oldUuid = (byte[])allUuids.elementAt(k);
						byte[] oldByteLine = (byte[])byteLines.elementAt(k);

						if(VpmUtilities.areByteArraysEqual(oldUuid,partUuid )&& 
						   areByteLinesEqual(oldByteLine,byteLine))
						{
							found = true;
							break;
						}
					}
					if (!found)
					{      
						allUuids.addElement(uuidsInPrecedenceOrder[i]);
						byteLines.addElement(byteLine);
						Object temp = andExpVector.elementAt(j);
						andExpVector.removeElementAt(j);
						newExpVector.addElement(temp);
						j=j-1;                   
					}
				}
			}

			// Stops once every visible row has been moved.
			if (andExpVector == null || andExpVector.size() == 0)
			{
				System.out.println("There is nothing left in andExpVector"); 
				break;
			}

		}

		andExpVector= newExpVector;
		int[] newRowMapping = new int[andExpVector.size()];
		for (int i = 0; i < newRowMapping.length; i++) {
				newRowMapping[i] = i;
		}

		setRowMapping(newRowMapping,null);
		fireTableRowsUpdated(0,andExpVector.size()-1);

	}

	/**
	 * Null on either side compares unequal; lines of different length are equal when the shared
	 * prefix matches and the longer line's extra bytes are all zero. E.g. [1,0,0] equals [1], but
	 * [1,0,2] does not.
	 */
	private boolean areByteLinesEqual(byte[] byteLine1, byte[] byteLine2) {
		if (byteLine1 == null || byteLine2 == null) {
			return false;
		} else if (byteLine1.length == byteLine2.length) {
			return VpmUtilities.areByteArraysEqual(byteLine1, byteLine2);
		} else if (byteLine1.length > byteLine2.length){
			for (int i = 0 ; i < byteLine1.length; i++) {
				if (i < byteLine2.length) {
					if (byteLine1[i] == byteLine2[i]) {
						continue;
					} else {
						return false;
					}
				} else {
					if (byteLine1[i] == 0) {
						continue;
					} else {
						return false;
					}
				}
			}
			return true;
		} else {
			for (int i = 0 ; i < byteLine2.length; i++) {
				if (i < byteLine1.length) {
					if (byteLine2[i] == byteLine1[i]) {
						continue;
					} else {
						return false;
					}
				} else {
					if (byteLine2[i] == 0) {
						continue;
					} else {
						return false;
					}
				}
			}
			return true;
		} 
	}
}
