/*
 * Keeps one SecurityLanguage, created in a static initializer with the "VPMSecurity" catalog
 * names, and offers static methods that pass widget and message string IDs to it.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.tools.resource.Language;

public class SecurityLanguage extends Language {

	static SecurityLanguage instance	= null;

    static {
        instance = new SecurityLanguage("VPMSecurity","VPMSecurity");
    }

	SecurityLanguage(String catalog, String catalog1){
		super(catalog,catalog1);
	}
	
	public static String getWidgetsString(String strID){
		return(instance._getWidgetsString(strID));
	}
	public static String getMessagesString(String strID){
		return(instance._getMessagesString(strID));
	}

}
