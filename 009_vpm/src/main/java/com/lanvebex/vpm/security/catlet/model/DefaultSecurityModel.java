/*
 * Builds a language and country pair from the current Language locale and starts a server process
 * with it through launchServer, using a fixed script name. Both names are English display names.
 * When the locale has no country, a default country is filled in for four languages. Spaces in the
 * country become underscores. The marker returned by launchServer is kept in a static field shared
 * by every instance of every subclass and is also returned to the caller.
 */
package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;

import java.util.Locale;

/**
 * Superclass for all specific CAT<i>X</i>SecurityModel models.
 */
public abstract class DefaultSecurityModel extends Model {

    ////////////////////////////////////////////////////////////////////////////	
	// STATIC VARIABLES
	////////////////////////////////////////////////////////////////////////////

    /** 
    *  Current VPM server marker. 
    */
    private static String currServerMarker = null;

    private static Trace trace 	= Trace.getInstance("DefaultSecurityModel");

    ////////////////////////////////////////////////////////////////////////////	
	// constructor
	////////////////////////////////////////////////////////////////////////////

    public DefaultSecurityModel(String  ClientID, String  serverHostName) {
        super(ClientID, serverHostName); 
    }

    ////////////////////////////////////////////////////////////////////////////	
	// protected methods
	////////////////////////////////////////////////////////////////////////////

    /**
     * Launch VPM server and return server marker pattern.
     */
    protected final synchronized String launchVPMServer() {

        // Display names are asked for in English so the comparisons below match "French",
        // "English" and the rest whatever the default locale is.
        Locale l 		= Locale.ENGLISH;
        String lang[]	= new String[2];
        lang[0]         = Language.getLocale().getDisplayLanguage(l);
        lang[1]         = Language.getLocale().getDisplayCountry(l);
        // A locale with a language but no country gives an empty display country; for example, a
        // plain French locale gets "FRANCE", while a language outside these four keeps an empty
        // country.
        if (lang[1].length() <= 0) {
            if (0 == lang[0].compareTo("French")) {
                lang[1] = "FRANCE";
            }
            else if (0 == lang[0].compareTo("English")) {
                lang[1] = "UNITED STATES";
            }
            else if (0 == lang[0].compareTo("German")) {
                lang[1] = "GERMANY";
            }
            else if (0 == lang[0].compareTo("Spanish")) {
                lang[1] = "SPAIN";
            }
        }
        // For example "United States" becomes "United_States" and the default "UNITED STATES"
        // becomes "UNITED_STATES".
        lang[1] = lang[1].replace(' ','_');
        
        trace.println("DefaultSecurityModel: current server marker: "+ currServerMarker);
        // The new marker overwrites the previous one, which was traced just before, for all
        // instances at once.
        currServerMarker = launchServer("runServerVPM_CXR1.sh", lang);
        trace.println("DefaultSecurityModel: new server marker: "+ currServerMarker);
        return currServerMarker;
    }
}
