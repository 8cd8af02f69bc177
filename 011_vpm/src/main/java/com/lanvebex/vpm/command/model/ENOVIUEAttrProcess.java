package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * In-process user exit on the attributes of a type: a class com.lanvebex.vpm.UEView.ENOVUEAttr
 * followed by the user exit name may change the attribute descriptions before they are shown.
 */
public interface ENOVIUEAttrProcess
{
	/**
	 * @param operation the operation the attributes are shown for ("create", "read"...)
	 * @param level the attribute level asked
	 * @param attrIDL the attribute descriptions, changed in place
	 */
	public void processAttributeList(String operation, int level, AttributeIDL[] attrIDL);
}
