package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for command Load Impacting Instances.
 */
public class LoadImpactingInstancesCommandBeanInfo extends CommandBeanInfo {

  /**
   * No published event descriptors.
   * @return null
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Null rather than an empty array: this command publishes no event sets.
    return null ;
  }

 /**
  * No property descriptors.
  * @return null
  */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null ; // No special property descriptors
  }

  /**
   * Gets the bean description.
   * @return the descriptor of the bean
   */
  public BeanDescriptor getBeanDescriptor() {
    String description = VpmLanguage.VPMInstanceEditorRB.getString("LoadImpactingInstances.MenuItem");
    // The superclass descriptor is reused, and only its display name is replaced by the localized
    // menu label.
    BeanDescriptor oBeanDescription = super.getBeanDescriptor();
    oBeanDescription.setDisplayName(description);
    return oBeanDescription ;
  }

}
