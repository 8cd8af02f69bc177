package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Rules of the documents of an as-designed product structure (only when the setting
 * ENOVIA_R17PS_AsSupported is on).
 */
class AsDesignedPSUtils {

	/**
	 * True when the document hangs under a product instance that designates an as-designed
	 * product structure (its V_design_PS attribute is set).
	 */
	static boolean isAsDesPSRelated(DocTreeNode node) {
		if (CommonSupport.getParameter("ENOVIA_R17PS_AsSupported") == null || node == null)
			return false;
		XNode owner = node.getParentXNode() != null ? node.getParentXNode() : node.getOrigin();
		String designPS = VpmUtilities.getAttributeValue("V_design_PS", "VPMBOProductInstance", owner);
		return designPS != null && designPS.trim().length() > 0 && !designPS.equalsIgnoreCase("FALSE");
	}
}
