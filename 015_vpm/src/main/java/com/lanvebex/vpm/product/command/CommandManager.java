package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Checks that a command may act on an object according to the maturity of the object: a released
 * object ("nls_REL") is frozen, so nothing may be inserted, pasted under or cut from it, while a
 * new version ("version") is made only from a released object. An object that has no status has
 * no life cycle and is never frozen.
 */
public class CommandManager {

	/**
	 * The status of a released object.
	 */
	public static final String RELEASED = "nls_REL";

	private String command;
	private String error = null;

	/**
	 * @param command "insert", "paste", "cut" or "version"
	 */
	public CommandManager(String command) {
		this.command = command;
	}

	public boolean isValidCommand(CellTree cell) {
		return isValidCommand((cell != null) ? cell.getXNode() : null);
	}

	/**
	 * Whether the command may act on the object; when not, getError tells why.
	 */
	public boolean isValidCommand(XNode xnode) {
		error = null;
		boolean released = RELEASED.equals(getStatus(xnode));
		if ("version".equals(command)) {
			if (!released)
				error = VpmLanguage.VPMInstanceEditorRB.getString("error_object_norelease");
		} else if (released) {
			error = VpmLanguage.VPMInstanceEditorRB.getString("error_object_released");
		}
		return error == null;
	}

	/**
	 * Why the last object checked was refused, or null.
	 */
	public String getError() {
		return error;
	}

	/**
	 * The status of the object: the V_status of the last node of the path that has one. A node
	 * with no attributes (a grouping node, e.g. the reports branch of a work package) has none.
	 */
	private static String getStatus(XNode xnode) {
		if (xnode == null || xnode.Nodes == null) return null;
		for (int i = xnode.Nodes.length - 1; i >= 0; i--) {
			if (xnode.Nodes[i].AttributeList == null) continue;
			String status = VpmUtilities.getAttributeValue("V_status", xnode.Nodes[i]);
			if (status != null && status.length() > 0) return status;
		}
		return null;
	}
}
