package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.util.MissingResourceException;

/**
 * Builds its own descriptor with a property customizer instead of reusing the superclass
 * descriptor.
 */
public class MergePenetrationsCmdBeanInfo extends CommandBeanInfo {
    // the type of the bean
    private Class beanClass = getClass("com.lanvebex.vpm.penetrationappli.command.MergePenetrationsCmd");

    // the customizer of the bean
    private Class customizerClass = getClass("com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer");

    // the bean title
    protected String COMMAND_TITLE;

    public MergePenetrationsCmdBeanInfo() {
        try {
            // If the key is missing, the English title below is used instead.
            COMMAND_TITLE = VpmLanguage.VPMPenetrationRB.getString("MergePenetrationsCmdTitle");
        } catch (MissingResourceException e) {
            COMMAND_TITLE = "Merge Penetrations";
        }
    }

    /**
     * Return descriptors for published events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returning null lets the Introspector derive events by reflection.
        return null;
    }
    /**
     * Return descriptors for properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Return bean descriptor with display name set.
     */
    public BeanDescriptor getBeanDescriptor() {
        // This is a fresh descriptor pairing the command class with CATletPropertyCustomizer.
        BeanDescriptor descriptor = new BeanDescriptor(beanClass ,customizerClass);
        descriptor.setDisplayName(COMMAND_TITLE);
        return descriptor ;
    }
}
