/*
 * Obtains a server token from the session's dispatcher services and keeps it, so repeated requests
 * reuse one server until it is released. getServerToken2 fetches on first use and reports failure
 * with an exception. getServerToken wraps it and returns null on failure. releaseServerToken gives
 * the token back and clears the cache, so the next request starts a new server. Shell parameters
 * describe the client locale and an optional test mode.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.util.Locale;

public class EnoviaServerTokenProvider implements
		ServerTokenProvider {
	
	
	public EnoviaServerTokenProvider(SessionToken sessionToken) {
		_sessionToken = sessionToken;
	}
	

	/**
	 * Fetches only while no token is cached. A null result from the dispatcher becomes a
	 * NullPointerException, so a null is never cached.
	 */
	public com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken getServerToken2()
	throws com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException {
		
		if (_serverToken == null) {
			
			_serverToken = _sessionToken.getDispatcherServicesInstance().getServerToken(
						_sessionToken,
						ENOVIA_SHELL,
						getShellParms(), // Parms
						_SharingFlags,
						_ConnectionTimeOut );
			
			if (_serverToken == null) {
				throw new NullPointerException("ERROR! DispatcherServices returned null ServerToken");
			}		
		}
			
		return _serverToken;
	}
	
	
	
	
	/**
	 * Any failure is printed to System.out and turned into null, so callers must check the result.
	 */
	public com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken getServerToken() {
		
		try {
			return getServerToken2();
		}
		catch (Exception ex) {
			ex.printStackTrace(System.out);
			return null;
		}	
	}


	/**
	 * Does nothing when no token is held. The cache is cleared even if the release call throws.
	 */
	public void releaseServerToken() {
		
		if (_serverToken == null)
			return;
				
		try {
			_sessionToken.getDispatcherServicesInstance().releaseServerToken(_serverToken);			
		}
		catch (Exception ex) {
			ex.printStackTrace(System.out);
		}			

		_serverToken = null;
	}
	

	
	/**
	 * Builds three entries: the language name, the country name with spaces turned into
	 * underscores, and the test flag or an empty string. For example, an English/US locale gives
	 * "English" and "United_States". A French locale with no country gives "FRANCE". On any
	 * exception it returns null, and that null is passed on to the dispatcher.
	 */
	private static String[] getShellParms() {
				
		try {			
			
			String parm[] = new String[3];

			// The first two parms are for language and country

			parm[0] = Language.getLocale().getDisplayLanguage(Locale.ENGLISH);
			parm[1] = Language.getLocale().getDisplayCountry(Locale.ENGLISH);
			// Tells the server that the connection is for NlsTest
			if (CommonSupport.getParameter("CATNlsTest") != null)
				parm[2] = "CATNlsTest";
			else
				parm[2] = "";
			
			// Fall back to a default country for known languages when the locale has none
			if (parm[1].length() <= 0) {
				if ("French".equals(parm[0])) {	parm[1] = "FRANCE"; }
				else if ("English".equals(parm[0])) { parm[1] = "UNITED_STATES";}			
				else if ("German".equals(parm[0])) { parm[1] = "GERMANY";}
				else if ("Spanish".equals(parm[0])) { parm[1] = "SPAIN";}
			} 
			
			parm[1] = parm[1].replace(' ', '_');
			
			return parm;
		}
		catch (Exception ex) {
			ex.printStackTrace(System.out);
			return null;
		}		
	}
	

	private static final String ENOVIA_SHELL = "runServerVPM_CXR1.sh";
	private static final int _ConnectionTimeOut = 200;
	private static final int _SharingFlags = 0;
	
	private SessionToken _sessionToken;
	private ServerToken _serverToken;

}
