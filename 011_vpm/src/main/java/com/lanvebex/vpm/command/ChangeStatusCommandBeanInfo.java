/*
 * Describes ChangeStatusCommand to bean introspection: one published event set named "StatusBar",
 * which calls statusBarPerformed on listeners registered through the command's add and remove
 * methods, plus a display name taken from the instance editor resource bundle.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo associated with the bean ChangeStatusCommand.
 */
public class ChangeStatusCommandBeanInfo
        extends CommandBeanInfo {
    /**
     * This method returns descriptor of the event we are firing
     *
     * @return descriptor of the event firing
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        Class ourClass = getClass("com.lanvebex.vpm.command.ChangeStatusCommand");
        Class paramClass = getClass("com.lanvebex.vpm.event.StatusBarListener");
        try {
            String[] listenerMethods = {"statusBarPerformed"};
            EventSetDescriptor statusBarChanged = new EventSetDescriptor(
                    ourClass, "StatusBar",
                    paramClass,
                    listenerMethods,
                    "addStatusBarListener", "removeStatusBarListener");
            statusBarChanged.setDisplayName("ChangeStatusCommand Firing StatusBarEvent");
            return new EventSetDescriptor[]{statusBarChanged};
        } catch (IntrospectionException e) {
            // An IntrospectionException, raised when the named listener methods cannot be matched,
            // is turned into an Error.
            throw new Error(e.toString());
        }
    }

    /**
     * @return the set of properties
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returning null tells the introspector to find properties by automatic analysis.
        return null;
    }

    /**
     * @return the bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor() {

        // The display name is read from the resource bundle each time the descriptor is requested.
        String comName = VpmLanguage.VPMInstanceEditorRB.getString("command_status");

        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(comName);

        return beanDesc;
    }
}
