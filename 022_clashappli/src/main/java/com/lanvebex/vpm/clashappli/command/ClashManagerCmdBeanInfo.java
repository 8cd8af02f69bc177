/*
 * JavaBean metadata for ClashManagerCmd: reuses the inherited descriptor and replaces only its
 * display name with the ClashManager.Title text, which is read when this object is created.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdBeanInfo;

import java.beans.BeanDescriptor;

public class ClashManagerCmdBeanInfo extends ObjectManagerCmdBeanInfo
{
  protected Class  beanClass     = getClass( "com.lanvebex.vpm.clashappli.command.ClashManagerCmd");
  protected String COMMAND_TITLE = VpmLanguage.VPMClashRB.getString("ClashManager.Title");
    
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDescriptor =  super.getBeanDescriptor();
    beanDescriptor.setDisplayName(COMMAND_TITLE);
    return beanDescriptor;
  }
}
