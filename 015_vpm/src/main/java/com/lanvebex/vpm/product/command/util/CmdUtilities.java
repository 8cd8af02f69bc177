package com.lanvebex.vpm.product.command.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Checks of the elementary part attributes of a part master (V511_PartType, V511_ControlledBy)
 * before its structure is changed: the structure of a part controlled by CATIA is kept by the
 * CAD system, not by ENOVIA.
 */
public class CmdUtilities {

	private static final String PART_MASTER = "ENOVIA_VPMPartMaster";

	/**
	 * True when the structure under the object may be changed from ENOVIA V5: the object says
	 * nothing about who controls it, or it is controlled by ENOVIA.
	 */
	public static boolean maybeControlledByEV5(XNode xnode) {
		String controlledBy = VpmUtilities.getAttributeValue("V511_ControlledBy", PART_MASTER, xnode);
		return controlledBy == null || controlledBy.trim().length() == 0
			|| controlledBy.toUpperCase().startsWith("ENOVIA");
	}

	/**
	 * False for an assembly whose structure is controlled by CATIA: nothing may be inserted or
	 * pasted under it from ENOVIA.
	 */
	public static boolean elemPartCheck(XNode xnode) {
		String partType = VpmUtilities.getAttributeValue("V511_PartType", PART_MASTER, xnode);
		boolean assembly = partType != null && partType.toUpperCase().startsWith("ASSEMBLY");
		return !assembly || maybeControlledByEV5(xnode);
	}
}
