/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

public class HTMLStyleClass {
    /** For servlet a.b.X: a new a.b.HTMLStyle.HTMLStyleX. */
    public static HTMLrenderHelper getHTMLRenderHelper(Object servlet) {
        Class<?> c = servlet.getClass();
        String pkg = c.getPackage() == null ? "" : c.getPackage().getName() + ".";
        String name = pkg + "HTMLStyle.HTMLStyle" + c.getSimpleName();
        try {
            return (HTMLrenderHelper) Class.forName(name, true, c.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No HTML render helper " + name, e);
        }
    }
}
