/*
 * Supplies bean metadata for AddPSCommandLA: no published events and no property descriptors, plus
 * a CommandBeanInfo bean descriptor whose display name is the localized NewPSTitle.MenuItem
 * string.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddPSCommandLABeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd =   super.getBeanDescriptor();
    bd.setDisplayName(ProductClassLanguage.getWidgetsString("NewPSTitle.MenuItem"));
    return bd;
  }
}
