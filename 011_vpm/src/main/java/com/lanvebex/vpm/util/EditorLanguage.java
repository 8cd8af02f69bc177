package com.lanvebex.vpm.util;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Texts of the CAD editor interoperability (start, timeout and failure messages).
 */
public class EditorLanguage extends Language {

	static EditorLanguage instance	= null;

    static {
        instance = new EditorLanguage("VPMEditor","VPMEditor");
    }

	EditorLanguage(String catalog, String catalog1){
		super(catalog,catalog1);
	}
	
	public static String getWidgetsString(String strID){
		return(instance._getWidgetsString(strID));
	}

}
