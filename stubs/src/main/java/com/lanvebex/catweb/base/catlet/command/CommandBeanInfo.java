/* Stand-in for the portal framework: bean description of a command (its name, icon and published events). */
package com.lanvebex.catweb.base.catlet.command;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** The bean is the class named like this BeanInfo without the {@code BeanInfo} suffix. */
public class CommandBeanInfo extends SimpleBeanInfo {
    /** Icon kind of the portal's 30x30 color command icons (beside the java.beans kinds 1 to 4). */
    public static final int ICON_COLOR_30x30 = 5;


    /** The class of that name, or null when it cannot be loaded. */
    public Class getClass(String name) {
        try {
            return Class.forName(name, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    protected Class getBeanClass() {
        String n = getClass().getName();
        return getClass(n.endsWith("BeanInfo") ? n.substring(0, n.length() - "BeanInfo".length()) : n);
    }

    public BeanDescriptor getBeanDescriptor() {
        Class c = getBeanClass();
        return new BeanDescriptor(c != null ? c : Object.class);
    }

    /** The events the bean publishes on the portal bus: none by default. */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return new EventSetDescriptor[0];
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[0];
    }
}
