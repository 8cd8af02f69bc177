/*
 * Describes the change-status command to the bean framework. It replaces the inherited
 * descriptor's display name with the localized menu label.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class changeStatusPartEditorBeanInfo
    extends CommandBeanInfo {

    /**
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returning null for properties and published events exposes neither to the framework.
        return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // The label is read from the part editor bundle on each call.
        String aPECstr = VpmLanguage.VPMPartEditorRB.getString("changeStatus.MenuItem");
        BeanDescriptor changeStatusDescriptor = super.getBeanDescriptor();
        changeStatusDescriptor.setDisplayName(aPECstr);
		return changeStatusDescriptor;
    }

}
