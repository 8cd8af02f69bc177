package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A tab of the identity card. The card gives it the server parameters, asks whether it applies to
 * the object, then sets the object and its configuration context.
 */
public interface VPMIdentityCardInterface {

	public void setServerParameters(String name, String value);

	public boolean isEnabled(XNode object, VPMCurrentConfigContext context);

	public void setObject(XNode object, VPMCurrentConfigContext context);
}
