/* Stand-in for the graph library (JViews): registration of the application using the library; this stand-in needs none. */
package ilog.views.util;

public class IlvProductUtil {
    private IlvProductUtil() {
    }

    public static void registerApplication(String applicationName) {
    }
}
