/*
 * Describes the ItemInstanceModel bean to JavaBeans introspection. It publishes one event set
 * named Instance, whose listener interface has the single InstancePerformed method and is wired
 * through addInstanceEventListener and removeInstanceEventListener. It also relabels the inherited
 * bean descriptor for display. Returning null property descriptors lets introspection fall back to
 * its own analysis of the class.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class for the ItemInstanceModel Bean so that support for Instance
 * events will be detected at design/generation time.
 */

public class ItemInstanceModelBeanInfo extends CommandBeanInfo {
    protected Class beanClass = getClass("com.lanvebex.vpm.product.catlet.model.ItemInstanceModel");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            EventSetDescriptor descriptor = new EventSetDescriptor(
                    beanClass,
                    "Instance",
                    getClass("com.lanvebex.vpm.product.catlet.event.InstanceEventListener"),
                    new String[] {
                            "InstancePerformed"
                    },
                    "addInstanceEventListener",
                    "removeInstanceEventListener");
            descriptor.setDisplayName("Instance Event");
            return new EventSetDescriptor[] { descriptor };
        }
        catch (IntrospectionException ex) {
            // A mismatch between the named add/remove or listener methods and the classes stops
            // introspection with an Error that carries only the message text.
            throw new Error(ex.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName("ItemInstanceModel Hookup");
        return bd;
    }

}
