package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for removeAlternatePart.
 */

public class       removeAlternatePartBeanInfo
	   extends CommandBeanInfo 
{


  public removeAlternatePartBeanInfo() 
  {
  } // Constructor


  /** Get Property Descriptors for this Command. */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Per java.beans, null means the properties are obtained by automatic analysis.
    return null;
  } // getPropertyDescriptors


  /** Get Event Set Descriptors for this Command. */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  } // getPublishedEventDescriptors


  /** Get Bean Descriptor for this Command. */
  public BeanDescriptor 	getBeanDescriptor() {
	// Only the display name is overridden; the menu label comes from the bundle key.
	final String displayName = VpmLanguage.VPMAlternatePartRB.getString("removeAlternate.MenuItem");
    BeanDescriptor desc = super.getBeanDescriptor();
    desc.setDisplayName(displayName);
    return desc;
  } // getBeanDescriptor


} // removeAlternatePartBeanInfo

// end of file.
