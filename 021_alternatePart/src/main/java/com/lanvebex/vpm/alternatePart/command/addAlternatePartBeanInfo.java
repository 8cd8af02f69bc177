/*
 * Describes an add-alternate-part command as a bean: it returns null for published events and
 * properties, and relabels the inherited bean descriptor with a localized menu title.
 */
package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class addAlternatePartBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  public  BeanDescriptor getBeanDescriptor()
  {
    // The title comes from the alternate-part resource bundle under the key addAlternate.MenuItem.
    String addMenuTitle = VpmLanguage.VPMAlternatePartRB.getString("addAlternate.MenuItem"); 
    BeanDescriptor bd = super.getBeanDescriptor();  
    bd.setDisplayName( addMenuTitle );
    return bd;
  }
}
