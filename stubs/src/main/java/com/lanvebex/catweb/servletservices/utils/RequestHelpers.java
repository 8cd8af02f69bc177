/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

public class RequestHelpers {
    public static final String BUTTON_PREFIX = "_portalButton ";

    /**
     * Decodes "a=1&b=2" into a table. The pressed button (a parameter named "_portalButton X")
     * is also given as "_commandKey".
     */
    public Hashtable getDecodedParametersAsHashtable(String query) {
        Hashtable t = new Hashtable();
        if (query == null) return t;
        String q = query.startsWith("?") ? query.substring(1) : query;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            t.put(k, v);
            if (k.startsWith(BUTTON_PREFIX)) t.put("_commandKey", k);
        }
        return t;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Dates are posted as text in the format the page shows; they are kept as such. */
    public void convertDates(Hashtable parameters) {
    }

    /** "_portalButton Save" gives "Save". */
    public String getIdentFromCommandKey(String commandKey) {
        return commandKey.startsWith(BUTTON_PREFIX) ? commandKey.substring(BUTTON_PREFIX.length()) : commandKey;
    }

    /**
     * The first request of a session gets a page showing the loading text, which reloads the
     * request at once; later requests get null and are served.
     */
    public ResultObject launchStartPage(StartPage startPage, String loadingText, RequestObject request,
            Hashtable parameters) {
        RequestObject.Session s = request.getSession();
        if (s == null || s.getDataSession().getObject("_startPageShown") != null) return null;
        s.getDataSession().setObject("_startPageShown", Boolean.TRUE);
        startPage.change(loadingText);
        String q = request.getParameters();
        String url = request.getURL() + (q.isEmpty() ? "" : "?" + q);
        return new ResultObject(new CSSRedirectPage(loadingText, url).toString());
    }
}
