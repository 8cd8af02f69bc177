/*
 * Presents the rows of a VPMSheetModel in a sortable order through a list of FilterModelRow
 * entries, each pointing back to a sheet-model row. Cell reads, editability checks and selection
 * lookups translate a view row through that list, and use the same index when no entry is found.
 * Sorting works either one column at a time, toggling direction on a repeated column, or
 * cumulatively. In cumulative mode each sorted column is remembered as a Sort, and equal values
 * are grouped after every sort. add and removeSorting rebuild the list in natural sheet order.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.objects.Sort;
import com.lanvebex.vpm.util.QSortGeneric;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VPMSheetFilterModel extends AbstractTableModel
{   
	protected static Trace trace = Trace.getInstance("SheetEditor");
	
	protected VPMSheetModel SheetModel = null;
    protected ListOfFilterModelRow FilterRows = null;
    
    private int ColumnToSort = 0;
    private int LastColumn = 0;
    /**
     * Only the non-cumulative path uses this field. It flips when the same column is sorted twice
     * in a row and is otherwise kept, so after a descending sort on one column a newly chosen
     * column also sorts descending.
     */
    private boolean ascending = true;
    private boolean isSortingCumulative = false;
    /**
     * Holds a Sort for each column in the order it was first sorted in cumulative mode; a re-click
     * replays them in this order.
     */
    private Vector sorts = new Vector();

    public VPMSheetFilterModel() 
    {
    	trace.println("VPMSheetFilterModel.constructor");
    	// FilterRows is created before the sheet model, which receives this filter model in its
    	// constructor.
    	FilterRows = new ListOfFilterModelRow();
    	initializeSheetModel();	
    	// -1 matches no column, so the first non-cumulative sort runs ascending.
    	LastColumn = -1;
    }
    
    public void removeSorting() 
    {
    	for(int i = 0; i < getColumnCount(); i++)
    	    SheetModel.getColumnDescription(i).setSorted(false);
    	sorts.removeAllElements();
    	FilterRows.clear();
    	// Rebuilds an identity mapping in which view row i shows sheet row i; for example, three
    	// rows give entries for 0, 1 and 2.
    	int size = getRowCount();
        for (int i = 0; i < size; i++) 
        { 
    	    FilterModelRow r = new FilterModelRow(i, SheetModel);
    	    FilterRows.add(r);
    	}
    	fireTableDataChanged();
    }
    protected void initializeSheetModel()
    {
		// A subclass can override this to supply its own sheet model; it runs during construction.
		SheetModel = new VPMSheetModel(this); 	
    }
    
    public void setSortingCumulative(boolean isSortingCumulative)
    {
    	this.isSortingCumulative = isSortingCumulative;
    }
    
    public void setCheckForAttributesInMask(boolean value)
    {
    	SheetModel.setCheckForAttributesInMask(value);
    }
    
    public VPMSheetModel getSheetModel()
    {
    	return SheetModel;
    }

	public int getRowCount() 
	{
		return SheetModel.getRowCount();
	}

	public int getColumnCount() 
	{
		return SheetModel.getColumnCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{    
	    // If the list has no entry at this position, the view row is used unchanged as the sheet
	    // row.
	    FilterModelRow r = (FilterModelRow) FilterRows.getObjectChildAt(null, rowIndex);
	    int row = rowIndex;
	    if(r != null)
	        row = r.index;
	    return SheetModel.getValueAt(row, columnIndex); 
	}
	
	public String getColumnName(int column)
	{
	    return SheetModel.getColumnName(column);
	}
	
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
	    FilterModelRow r = (FilterModelRow) FilterRows.getObjectChildAt(null, rowIndex);
	    int row = rowIndex;
	    if(r != null)
	        row = r.index;
	    return SheetModel.isCellEditable(row, columnIndex);
	}

	public void add(XNode xn) 
	{
	    SheetModel.add(xn);
	    // The mapping is rebuilt in natural order after each add, so any earlier sort order leaves
	    // the view, while the sorted flags and the sorts list keep their values.
	    FilterRows.clear();
	    int size = getRowCount();
        for (int i = 0; i < size; i++) 
        { 
    	    FilterModelRow r = new FilterModelRow(i, SheetModel);
    	    FilterRows.add(r);
    	}
	}


	public void clear() 
	{
	    SheetModel.clear();
	}
	
	public void sort(int columnNumber)
	{
		  ColumnDescription c = SheetModel.getColumnDescription(columnNumber);
		  boolean isAlreadySorted = c.isSorted();
		  
	      // In non-cumulative mode, clicking column 2 twice sorts it ascending and then
	      // descending; the column's sorted flag and the sorts list are not touched here.
	      if(!isSortingCumulative)
		  {
	          if(LastColumn == columnNumber)
	              ascending = !ascending;
			  sort(columnNumber, ascending);
		  }
          else if(isAlreadySorted)
          {
              // A cumulative re-click clears the groups and replays every stored sort in order,
              // flipping only the clicked column and saving its new direction. The local ascending
              // hides the field, which stays unchanged.
              FilterRows.removeGroups();
              int size = sorts.size();
              for(int i = 0; i < size; i++)
              {
                  Sort sort = (Sort) sorts.elementAt(i);
                  boolean ascending = sort.isAscending();
                  int columnIndex = sort.getColumnIndex();
                  if(columnIndex == columnNumber)
                      ascending = !ascending;
			      sort(columnIndex, ascending);                      
			      FilterRows.groupEqualObjects(columnIndex);
			      sort.setAscending(ascending);
              }          	
          }
          else
          {
		      // A column sorted for the first time in cumulative mode always starts ascending and
		      // is appended to the sorts list.
		      boolean ascending = true;
		      sort(columnNumber, ascending);
		      c.setSorted(true);
		      FilterRows.groupEqualObjects(columnNumber);
		      Sort s = new Sort(columnNumber, ascending);
		      sorts.addElement(s);
          }
          fireTableDataChanged();
	}

	private void sort(int columnNumber, boolean ascending)
	{
	    trace.println("VPMSheetFilterModel.sort column number " + columnNumber);
	    // Each object list in FilterRows is sorted separately. The list number selects the current
	    // list, the sorter is given the method named compares, which takes two Objects, and the
	    // same column and direction go to both the list and the sorter.
	    int size = FilterRows.getObjectListSize();
	    for (int i = 0; i < size ; i++)
	    { 
				FilterRows.setObjectListNumber(i);
				QSortGeneric quickSort = new QSortGeneric(FilterRows);
				quickSort.setInstanceObject(FilterRows);
				FilterRows.setColumnToSort(columnNumber);
				Object temp = new Object();
				quickSort.setCompareMethod("compares", new Class [] {temp.getClass(), temp.getClass()});
				// LastColumn is only set inside this loop, so when there are no lists it keeps its
				// previous value.
				LastColumn = columnNumber;
				FilterRows.setSortMode(ascending);
				quickSort.setSortMode(ascending);
				quickSort.startSort();
		}
		// -1 is restored once every list has been sorted.
		FilterRows.setObjectListNumber(-1);				 
	}
    public XNode[] getSelectedXNodes(int[] rows)
    {
        int size = rows.length;
        XNode[] xn = new XNode[size];
        for(int i = 0; i < size; i++)
        {
    	    FilterModelRow r = (FilterModelRow) FilterRows.getObjectChildAt(null, rows[i]);
    	    // -1 is passed to the sheet model when no entry exists at that view position.
    	    int row = -1;
    	    if(r != null)
    	        row = r.index;
    	    xn[i] = SheetModel.getSelectedXNode(row);
        }
        return xn;
    }
    public Vector getSorts()
    {
    	return sorts;
    }
}
