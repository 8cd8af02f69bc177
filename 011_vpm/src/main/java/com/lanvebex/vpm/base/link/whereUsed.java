package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;
import com.lanvebex.vpm.singleIDL.command.VDQ_WhereUsedTypes;

/**
 * Tree node of two kinds: NODE is labelled by a plain string, INFO by a where-used type. Children
 * are loaded lazily when the node is opened.
 */
public class whereUsed extends linkObject {
	public final static int INFO = 0;
	public final static int NODE = 1;

	private boolean enableNode = true;
	private boolean updateTree = true;
	private WhereUsedInfo repName;
	private String repString;
	private WhereUsedInfo[] myWhereUsedInfoSeq;
	private int nodeType;

	public whereUsed(String _name) {
		super();
		nodeType = NODE;
		repString = _name;

	}

	/**
	 * This one-slot array is refilled with this type on every INFO expansion and passed as the
	 * query filter.
	 */
	public whereUsed(WhereUsedInfo _name) {
		super();
		nodeType = INFO;
		repName = _name;
		myWhereUsedInfoSeq = new WhereUsedInfo[1];
	}

	public WhereUsedInfo getWhereUsedInfo() {
		return repName;
	}

	public int getNodeType() {
		return nodeType;
	}

	public String toString() {

		String label = "";

		switch (nodeType) {
		case INFO:
			label = repName.Alias;
			break;
		case NODE:
			label = repString;
			break;
		default:
			break;
		}

		return label;
	}

	/**
	 * Always non-leaf, so the tree shows an expand handle before any children are loaded.
	 */
	public boolean isLeaf() {

		return false;
	}

	/**
	 * A new father marks the children stale, so the next openLink queries again.
	 */
	public void setFaher(XNode _myObject) {

		super.setFaher(_myObject);
		updateTree = true;
	}

	public void openLink() {

		// Children are loaded once per father; later expansions reuse them, and a failed load is
		// tried again on the next expansion.
		if (updateTree) {
			updateTree = false;
			addChildrenOnRoot();
		}
	}

	private final void addChildrenOnRoot() {
		try {

			XNode[] xpathList = null;
			whereUsed collector = null;
			WhereUsedInfo[] rep = null;
			int compt_max;
			int compt_size;


			switch (nodeType) {
			case NODE:
				rep = VDQ_WhereUsedTypes.WhereUsedTypes(objectFather);
				if (rep == null)
					return;

				compt_max = rep.length;

				for (int compt = 0; compt < compt_max; compt++) {
					collector = new whereUsed(rep[compt]);
					collector.setFaher(objectFather);
					add(collector);
				}

				break;
			case INFO:
				myWhereUsedInfoSeq[0] = repName;
				xpathList = VDQ_GetWhereUsed.GetWhereUsed(objectFather,
						myWhereUsedInfoSeq);

				if (xpathList == null)
					return;

				compt_max = xpathList.length;

				for (int compt = 0; compt < compt_max; compt++) {

					// The label is the last node of each returned path; a path with no nodes
					// is skipped.
					compt_size = xpathList[compt].Nodes.length;
					if (compt_size == 0)
						continue;

					collector = new whereUsed(
							xpathList[compt].Nodes[compt_size - 1].Name);
					// The child's father is the whole path, so expanding it queries from that
					// path.
					collector.setFaher(xpathList[compt]);
					add(collector);
				}
			}

		} catch (Exception ex) {
			// Failures are printed and the load is tried again on the next expansion.
			ex.printStackTrace();
			updateTree = true;
		}
	}
}
