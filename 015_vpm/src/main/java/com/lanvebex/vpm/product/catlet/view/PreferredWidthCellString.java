package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellString;

import java.awt.Dimension;

/**
 * String cell with a fixed preferred width of 18
 *
 */

class PreferredWidthCellString extends CATCellString
{
    private final defaultTreeRepresentation representation;

	PreferredWidthCellString(defaultTreeRepresentation representation,String v)
	{
		super(v);
		this.representation = representation;
	}

	/**
	 * Retourne la taille preferee
	 *
	 * @return target size to place cell in treesheet
	 */
    @Override
	public Dimension getPreferredSize()
	{
		// The width is fixed at 18, the width given to the narrow icon columns, while the height
		// follows the cell's current height.
		return new Dimension(18, ((CATCell) this).getHeight());
	}
}
