package com.lanvebex.vpm.xswing;

import java.util.Vector;

/**
 * Table model whose rows can be shown in another order: display row i shows model row
 * mapping[i].
 */
public interface ItfSortable
{
	public void setRowMapping (int [] mapping, Vector selected);

	public int getRowMapping (int i);
}
