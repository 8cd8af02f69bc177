package com.lanvebex.vpm.base.awt;

/**
 * Order of the lines of a tree sheet sorted on its tree column: the tree is kept (a node comes
 * right after its ancestors, before its descendants), and brothers are ordered on their sort key
 * (order 1 ascending, -1 descending), equal keys keeping their display order (weight).
 */
class CellTreeComparator
{
	private final int order;

	CellTreeComparator(int order)
	{
		this.order = (order < 0) ? -1 : 1;
	}

	/**
	 * Negative when a comes before b, positive when after, 0 for the same node.
	 */
	public int compare(CellTree a, CellTree b)
	{
		if (a == b) return 0;
		CellTree[] pa = a.getCellTreePath();
		CellTree[] pb = b.getCellTreePath();
		int i = 0;
		while (i < pa.length && i < pb.length && pa[i] == pb[i]) i++;
		// One is an ancestor of the other: the ancestor comes first.
		if (i == pa.length) return -1;
		if (i == pb.length) return 1;
		// First nodes that differ on the two paths: brothers, or two tops of the tree.
		int c = pa[i].getShortKey().compareToIgnoreCase(pb[i].getShortKey()) * order;
		if (c != 0) return c;
		return pa[i].getWeight() - pb[i].getWeight();
	}
}
