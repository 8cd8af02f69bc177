/* Stand-in for the portal framework: classes and instances made from class names. */
package com.lanvebex.catweb.base.util;

public class ClassFactory {

    public static Class createClassForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A new instance through the no-argument constructor, or null when the class cannot make one. */
    public static Object createNewInstanceForClassName(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Trace.getInstance("ClassFactory").println("cannot create " + name + ": " + e);
            return null;
        }
    }
}
