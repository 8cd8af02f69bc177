/* Stand-in for the portal's web server: receives the requests of the casta pages and writes the page the servlet renders. */
package standin.portal;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP on localhost, port of the setting {@code portal.casta.port} (default 20580), started as a
 * portal user exit at the logon. {@code /casta/type.<servlet class>?query} runs that servlet
 * (one instance per class) on the query and the posted form, in the browser's session (cookie).
 */
public class CastaHost implements UserExitInterface {
    private static HttpServer server;
    private static final Map<String, RequestPerform> servlets = new HashMap<>();
    private static final Map<String, RequestObject.Session> sessions = new HashMap<>();

    public void executeExit(String name, Object[] args) {
        String port = CommonSupport.getParameter("portal.casta.port");
        try {
            System.out.println("casta pages: http://localhost:" + start(port == null ? 20580 : Integer.parseInt(port.trim())) + "/casta/");
        } catch (IOException | RuntimeException e) {
            System.err.println("casta host not started: " + e);
        }
    }

    /** Starts the host once (port 0: any free port); returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/casta/", CastaHost::serve);
            server.start();
        }
        return server.getAddress().getPort();
    }

    private static void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String query = x.getRequestURI().getRawQuery() == null ? "" : x.getRequestURI().getRawQuery();
        String form = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!form.isEmpty()) query = query.isEmpty() ? form : query + "&" + form;
        String cookie = x.getRequestHeaders().getFirst("Cookie");
        String id = cookie != null && cookie.contains("CASTA=") ? cookie.replaceAll(".*CASTA=([^;]*).*", "$1") : null;
        int status = 200;
        String page;
        try {
            RequestObject.Session session;
            RequestPerform servlet;
            synchronized (CastaHost.class) {
                if (id == null || !sessions.containsKey(id)) {
                    id = Long.toString(System.nanoTime(), 36);
                    sessions.put(id, new RequestObject.Session());
                }
                session = sessions.get(id);
                servlet = servlets.get(path);
                if (servlet == null && path.startsWith("/casta/type.")) {
                    Object o = Class.forName(path.substring("/casta/type.".length())).getDeclaredConstructor().newInstance();
                    servlet = o instanceof RequestPerform ? (RequestPerform) o : null;
                    servlets.put(path, servlet);
                }
            }
            if (servlet == null) throw new ClassNotFoundException(path);
            ResultObject r = servlet.perform(new RequestObject(path, query, "text/html", session));
            page = r == null ? StartPage.getInstance().getMessage() : r.getText();
        } catch (ReflectiveOperationException e) {
            status = 404;
            page = "No page " + path;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            page = "Error: " + e;
        }
        byte[] b = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Set-Cookie", "CASTA=" + id + "; Path=/casta/");
        x.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        x.sendResponseHeaders(status, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }
}
