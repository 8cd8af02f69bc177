package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Reads and builds the portal URLs that name ENOVIA objects ("enovia" protocol). The object's UUID
 * is in hexadecimal in the "UUID" argument, or else is the data origin (a leading '/' and any
 * extension left out). An object reached from another one (e.g. a part from its action) names it
 * in the "OrigineUUID" argument.
 */
public class EnoviaURL {

	public static byte[] getUUID(PortalURL url) {
		if (url == null)
			return null;
		String hex = url.getValueOfArgument("UUID");
		if (hex == null) {
			hex = url.getDataOrigin();
			if (hex == null)
				return null;
			if (hex.startsWith("/"))
				hex = hex.substring(1);
			int dot = hex.indexOf('.');
			if (dot != -1)
				hex = hex.substring(0, dot);
		}
		return UUIDServices.stringToSeq(hex.trim());
	}

	/**
	 * The UUID of the object this URL was reached from, or null when it names none.
	 */
	public static byte[] getOrigineUUID(PortalURL url) {
		if (url == null)
			return null;
		String hex = url.getValueOfArgument("OrigineUUID");
		if (hex == null)
			return null;
		return UUIDServices.stringToSeq(hex.trim());
	}

	/**
	 * The URL of the object the XNode ends with, e.g.
	 * "enovia://localhost/1AFF?UUID=1AFF&MIMEType=application/ENOVIA_VPMPartVersion".
	 */
	public static String CreateURLfromXNode(XNode xnode) {
		String uuid = UUIDServices.seqToString(xnode.Nodes[xnode.Nodes.length - 1].UUID);
		return "enovia://localhost/" + uuid + "?UUID=" + uuid + "&MIMEType=application/" + xnode.Type;
	}
}
