/*
 * Describes CATSecurityCATlet to bean tools. The constructor resolves the listener interface and
 * the bean class by name into static fields, which getPublishedEventDescriptors then uses to
 * publish one "Security" event set delivered through securityPerformed. getIcon serves one image
 * for both colour sizes, and getBeanDescriptor swaps in the localized catlet title.
 */
package com.lanvebex.vpm.security.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * CATSecurityCATlet BeanInfo that defines : 1. Name 2. Icon 3. Events
 */
public class CATSecurityCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Static, so each new instance reassigns both classes; they are shared by all instances.
     */
    private static Class securityListenerClass;
    private static Class beanClass;

    public CATSecurityCATletBeanInfo() {
        super();
        securityListenerClass = getClass("com.lanvebex.vpm.event.SecurityListener");
        beanClass = getClass("com.lanvebex.vpm.security.catlet.CATSecurityCATlet");
    }

    /**
     * Publish events
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            EventSetDescriptor panelEvent = new EventSetDescriptor( beanClass,
                    "Security",                 /* also the property name         */
                    securityListenerClass,                /* published interface class      */
                    "securityPerformed");                  /* name of the interface method   */
            panelEvent.setDisplayName("security activated");

            EventSetDescriptor[] now = { panelEvent };
            return now;
        } catch (IntrospectionException exception) {
            // An introspection failure, such as securityPerformed missing from the listener class,
            // is rethrown unchecked, so callers need no checked-exception handling.
            throw new Error(exception.toString());
        }
    }

    /**
     * Return the catlet icon
     */
    public Image getIcon(int iconType) {
        Image img = null;
        // Monochrome icon types match neither branch and get null.
        if ( iconType == BeanInfo.ICON_COLOR_32x32 ) {
            img = ImageLoader.loadImagefromClassRoot("Resources/Iconsecurity.jpg");
        }
        else if ( iconType == BeanInfo.ICON_COLOR_16x16 ) {
            img = ImageLoader.loadImagefromClassRoot("Resources/Iconsecurity.jpg");
        }
        return img;
    }

    /**
     * Replace the display name with the catlet title from the resources
     */
    public BeanDescriptor getBeanDescriptor() {
        String catletName = SecurityLanguage.getWidgetsString("CATSecurityCATlet_Title");
        // Only the display name changes; all other descriptor data comes from the superclass.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName( catletName );

        return bd;
    }
}
