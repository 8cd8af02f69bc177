/*
 * Role model that creates an ENOVMUSecurityModel for its client ID and server host on first
 * request and reuses it afterwards.
 */
package com.lanvebex.vpm.security.catlet.model;

public class ENOVMURoleModel extends CATVpmRoleModel {

    protected CATSecurityModel getSecurityModel() {

	    if (super.securityModel == null) {
		super.securityModel = 
		   (CATSecurityModel) new ENOVMUSecurityModel(this.getClientID(), this.getServerHost());
	    }
	    return super.securityModel;
	}


}
