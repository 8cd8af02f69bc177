/*
 * Describes the create-penetration command to JavaBeans introspection: it names the command class
 * as the bean, returns no event-set or property descriptors, and shows a localized title as the
 * display name.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreatePenetrationCmdBeanInfo extends CommandBeanInfo {

    protected Class beanClass = getClass("com.lanvebex.vpm.penetrationappli.command.CreatePenetrationCmd");
    protected String COMMAND_TITLE = VpmLanguage.VPMPenetrationRB.getString("CreatePenetrationCmdTitle");


    public CreatePenetrationCmdBeanInfo() {
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }

    public BeanDescriptor getBeanDescriptor() {
	// Keeps the descriptor built by the parent and changes only its display name.
	BeanDescriptor bean = super.getBeanDescriptor();
	bean.setDisplayName(COMMAND_TITLE);
	return bean;
    }
}
