package com.lanvebex.vpm.sheeteditor.model;

/**
 * Filter model of the editable sheet (VPMSheetEditor2): its sheet model is a VPMSheetModel2, and
 * the rows the view gives are mapped to sheet rows through the sort.
 */
public class VPMSheetFilterModel2 extends VPMSheetFilterModel
{
	public VPMSheetFilterModel2()
	{
		super();
	}

	protected void initializeSheetModel()
	{
		SheetModel = new VPMSheetModel2(this);
	}

	/**
	 * Whether edited cells are sent to the server at once.
	 */
	public void setAutoUpdate(boolean enabled)
	{
		((VPMSheetModel2) SheetModel).setAutoUpdate(enabled);
	}

	/**
	 * The sheet row shown at the display row (the row itself when it is not mapped, e.g. -1).
	 */
	public int getSortedRowIndex(int row)
	{
		FilterModelRow r = (FilterModelRow) FilterRows.getObjectChildAt(null, row);
		return (r == null) ? row : r.index;
	}

	public int[] getSortedRowIndexes(int[] rows)
	{
		int[] indexes = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
			indexes[i] = getSortedRowIndex(rows[i]);
		return indexes;
	}

	public void setValueAt(Object value, int row, int column)
	{
		SheetModel.setValueAt(value, getSortedRowIndex(row), column);
	}
}
