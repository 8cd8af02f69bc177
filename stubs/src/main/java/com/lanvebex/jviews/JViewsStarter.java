/* Stand-in for the start-up of the graph library's runtime; the stand-in graph library needs no start-up. */
package com.lanvebex.jviews;

public class JViewsStarter {
    private JViewsStarter() {
    }

    public static void initJViewsRuntime() {
    }
}
