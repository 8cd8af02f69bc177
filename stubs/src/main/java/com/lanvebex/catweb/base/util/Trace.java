/* Stand-in for the portal framework: named debug traces, printed when active. */
package com.lanvebex.catweb.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A named trace. It is active when the system property {@code trace} names it (comma separated
 * list) or contains {@code all}, or after {@link #setActive(boolean)}.
 */
public class Trace {
    private static final Map<String, Trace> traces = new HashMap<>();

    protected final String name;
    protected boolean active;
    private static boolean perfoDisplayed;
    private static boolean timerDisplayed;
    private final long start = System.currentTimeMillis();
    private int depth;

    protected Trace(String name) {
        this.name = name;
        String list = System.getProperty("trace", "");
        for (String s : list.split(",")) {
            s = s.trim();
            if (s.equalsIgnoreCase("all") || s.equals(name)) {
                active = true;
            }
        }
    }

    public static synchronized Trace getInstance(String name) {
        return traces.computeIfAbsent(name, Trace::new);
    }

    public boolean getActive() { return active; }
    public void setActive(boolean b) { active = b; }
    /** Performance lines (as the timer) are shown by every trace. */
    public static void setPerfoDisplayed(boolean b) { perfoDisplayed = b; }
    /** Every trace prefixes its lines with the milliseconds since it was created. */
    public static void setTimerDisplayed(boolean b) { timerDisplayed = b; }
    public String getName() { return name; }

    private String prefix() {
        StringBuilder sb = new StringBuilder("[").append(name);
        if (timerDisplayed || perfoDisplayed) sb.append(' ').append(System.currentTimeMillis() - start).append("ms");
        sb.append("] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        return sb.toString();
    }

    public void print(String s) { if (active) System.out.print(s); }
    public void print(Object o) { print(String.valueOf(o)); }
    public void println(String s) { if (active) System.out.println(prefix() + s); }
    public void println(Object o) { println(String.valueOf(o)); }
    public void println() { println(""); }
    /** The level is kept for the callers; every level prints when the trace is active. */
    public void println(String s, int level) { println(s); }
    public void printlnIn(String s) { println("-> " + s); depth++; }
    public void printlnOut(String s) { if (depth > 0) depth--; println("<- " + s); }
    public void trace(String s) { println(s); }
    public void trace_in(String s) { printlnIn(s); }
    public void trace_in() { printlnIn(""); }
    public void trace_out(String s) { printlnOut(s); }
    public void trace_out() { printlnOut(""); }
    public void printStackTrace(Throwable t) { if (active && t != null) { println(t.toString()); t.printStackTrace(System.out); } }
    public void printStackTrace() { if (active) new Throwable(name).printStackTrace(System.out); }
}
