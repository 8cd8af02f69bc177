package com.lanvebex.vpm.config.boxes.matrix;

/**
 * A visible row of the CfgMatrixTableModel: the item of the matrix (a CfgSOFilterableItem), its
 * index in the matrix, and whether it was already taken when grouping identical rows.
 */
class Row {

	private Object object;
	private int index;
	private boolean checked = false;

	Row(Object object, int index) {
		this.object = object;
		this.index = index;
	}

	public Object getObject() {
		return object;
	}

	public int getIndex() {
		return index;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String toString() {
		return String.valueOf(object);
	}
}
