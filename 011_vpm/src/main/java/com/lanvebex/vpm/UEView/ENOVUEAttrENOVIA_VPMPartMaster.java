package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.model.ENOVIUEAttrProcess;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * The ENOVIA_VPMPartMaster attributes UEView, base of the UEViews of the part models: the part
 * master attributes are shown as the server describes them; subclasses adjust their own.
 */
public class ENOVUEAttrENOVIA_VPMPartMaster implements ENOVIUEAttrProcess
{
	protected Trace trace = Trace.getInstance("ENOVUEAttrTrace");

	/**
	 * Create the viewer
	 */
	public ENOVUEAttrENOVIA_VPMPartMaster()
	{
		trace.println("ENOVUEAttrENOVIA_VPMPartMaster::constructor");
	}

	/**
	 * Leaves the descriptions unchanged.
	 * @param action the operation the attributes are shown for ("create", "read"...)
	 * @param mode the attribute level asked
	 * @param iAttrList the attribute descriptions
	 */
	public void processAttributeList(String action, int mode, AttributeIDL[] iAttrList)
	{
		trace.println("ENOVUEAttrENOVIA_VPMPartMaster::processAttributeList");
	}
}
