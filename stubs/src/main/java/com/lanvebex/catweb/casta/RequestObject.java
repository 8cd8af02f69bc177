/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

public class RequestObject {
    /** A browser session: objects kept between requests. */
    public static class Session {
        private final objectStore data = new objectStore();

        public objectStore getDataSession() { return data; }
    }

    private final String url;
    private final String parameters;
    private final String output;
    private final Session session;

    /** parameters: the URL-encoded query (a=1&b=2); output: the MIME type wanted, e.g. text/html. */
    public RequestObject(String url, String parameters, String output, Session session) {
        this.url = url;
        this.parameters = parameters == null ? "" : parameters;
        this.output = output;
        this.session = session;
    }

    public String getURL() { return url; }

    public String getParameters() { return parameters; }

    public String getOutput() { return output; }

    public Session getSession() { return session; }
}
