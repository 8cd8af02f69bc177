/*
 * Bean metadata for the set-current-instance command. No events or properties are published, and
 * the display name comes from the instance editor resource bundle under key
 * command_setcurrentinstance.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class selectCurrentInstanceBeanInfo extends CommandBeanInfo {
    // Event set descriptor.
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    // Property descriptor.
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    // Bean Descriptor
    public BeanDescriptor getBeanDescriptor() {
        String dispName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_setcurrentinstance"));
        // Starts from the descriptor built by CommandBeanInfo and only replaces its display name.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(dispName);
        return bd;
    }
}
