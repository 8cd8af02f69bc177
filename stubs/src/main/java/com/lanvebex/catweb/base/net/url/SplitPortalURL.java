/* Stand-in for the portal framework: a portal URL split into protocol, host, port, data origin and arguments. */
package com.lanvebex.catweb.base.net.url;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form: protocol://host[:port]/dataOrigin[?name=value&...]; names and values URL-encoded. */
public class SplitPortalURL {
    protected String protocol;
    protected String host;
    protected int port = -1;
    protected String dataOrigin;
    protected final Map<String, String> arguments = new LinkedHashMap<>();

    protected SplitPortalURL() {
    }

    public SplitPortalURL(URL url) throws MalformedURLException {
        this(url.toExternalForm());
    }

    public SplitPortalURL(String url) throws MalformedURLException {
        if (url == null) throw new MalformedURLException("null URL");
        int p = url.indexOf("://");
        if (p <= 0) throw new MalformedURLException("No protocol in " + url);
        protocol = url.substring(0, p);
        String rest = url.substring(p + 3);
        int q = rest.indexOf('?');
        String query = q < 0 ? null : rest.substring(q + 1);
        if (q >= 0) rest = rest.substring(0, q);
        int slash = rest.indexOf('/');
        String hostPort = slash < 0 ? rest : rest.substring(0, slash);
        dataOrigin = slash < 0 ? "" : rest.substring(slash);
        int colon = hostPort.lastIndexOf(':');
        if (colon >= 0 && hostPort.indexOf(']') < colon) {
            try {
                port = Integer.parseInt(hostPort.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new MalformedURLException("Bad port in " + url);
            }
            hostPort = hostPort.substring(0, colon);
        }
        host = hostPort;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                arguments.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public String getProtocol() { return protocol; }

    public String getHost() { return host; }

    public int getPort() { return port; }

    /** The path part, starting with "/" (or empty). */
    public String getDataOrigin() { return dataOrigin; }

    /** The arguments, name to value. */
    public Hashtable getArguments() { return new Hashtable(arguments); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(protocol).append("://").append(host == null ? "" : host);
        if (port >= 0) b.append(':').append(port);
        b.append(dataOrigin == null ? "" : dataOrigin);
        char sep = '?';
        for (Map.Entry<String, String> a : arguments.entrySet()) {
            b.append(sep).append(encode(a.getKey())).append('=').append(encode(a.getValue()));
            sep = '&';
        }
        return b.toString();
    }
}
