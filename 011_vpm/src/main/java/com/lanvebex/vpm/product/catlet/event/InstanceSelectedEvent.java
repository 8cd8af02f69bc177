package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Tells the listeners of the instance model that the selection of the instance tree changed.
 * Type 1 is a selection, 2 a deselection (no cells), 11 an expand about to be done on the
 * XNodes given as fathers.
 */
public class InstanceSelectedEvent extends EventObject {

	private Node[] objectList;
	private XNode[] fatherList;
	private XNode[] nextList;
	private CellTree[] cellsSelected;
	private int type;
	/**
	 * Whether the action announced may go on (see ItemInstanceModel.expand).
	 */
	private boolean execute = true;

	public InstanceSelectedEvent(Object source, Node[] objectList, XNode[] fatherList, int type) {
		this(source, objectList, fatherList, type, null, null);
	}

	/**
	 * @param objectList the Node of each selected line
	 * @param fatherList the XNodes of the selected lines (their path from the root)
	 * @param nextList   the XNodes following the selected lines, or null
	 * @param cells      the selected lines
	 */
	public InstanceSelectedEvent(Object source, Node[] objectList, XNode[] fatherList, int type,
			XNode[] nextList, CellTree[] cells) {
		super(source);
		this.objectList = objectList;
		this.fatherList = fatherList;
		this.type = type;
		this.nextList = nextList;
		this.cellsSelected = cells;
	}

	public int getType() {
		return type;
	}

	/**
	 * The selected lines; null for a deselection.
	 */
	public CellTree[] getCellsSelected() {
		return cellsSelected;
	}

	public boolean doExecute() {
		return execute;
	}

	public void setExecute(boolean execute) {
		this.execute = execute;
	}
}
