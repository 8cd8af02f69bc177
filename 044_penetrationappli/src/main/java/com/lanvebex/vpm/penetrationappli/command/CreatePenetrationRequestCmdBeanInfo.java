package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The display name comes from the resource bundle.
 */
public class CreatePenetrationRequestCmdBeanInfo extends CommandBeanInfo {
  // the type of the bean
  protected Class beanClass = getClass("com.lanvebex.vpm.penetrationappli.command.CreatePenetrationRequestCmd");

  // the bean title
  protected String COMMAND_TITLE = VpmLanguage.VPMPenetrationRB.getString("CreatePenetrationRequestCmdTitle");

  /**
   * constructor.
   */
  public CreatePenetrationRequestCmdBeanInfo() {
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
    // The superclass descriptor is reused, with only the display name replaced.
    BeanDescriptor descriptor = super.getBeanDescriptor();
    descriptor.setDisplayName(COMMAND_TITLE);
    return descriptor;
  }
}
