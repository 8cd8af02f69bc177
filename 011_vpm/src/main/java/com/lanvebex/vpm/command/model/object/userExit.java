/*
 * Holds the attribute array and the error text returned by a user exit.
 */
package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * <p>Title: userExit </p>
 * <p>Description: Interne de stockage du user exit</p>
 */

public class userExit{
 	AttributeIDL[] lstAttribute ;
 	String uError ;

	public userExit(AttributeIDL[] lstAttr,String userError){
		lstAttribute = lstAttr ;
		uError = userError ;
	}

	/**
	 * A null text and "NOERROR" both mean no error. Any other string, for example "X", counts as
	 * an error.
	 */
	public boolean isError(){
   		return (uError==null)?false:!uError.equals("NOERROR");
	}

	public String getError(){
		return uError ;
	}

	public com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL[] getAttributes(){
		return lstAttribute ;
	}
 
}
