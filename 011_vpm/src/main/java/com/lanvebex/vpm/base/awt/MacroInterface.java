package com.lanvebex.vpm.base.awt;

/**
 * A macro attached to a column of a CATTableTree. It is created by name from the customization
 * properties, given its sheet, and run when the user clicks the macro cell of its column.
 */
public interface MacroInterface
{
	public void setObjectTree(CATTableTree tree);

	/**
	 * @param column model index of the column whose macro cell was clicked
	 */
	public void runMacro(int column);
}
