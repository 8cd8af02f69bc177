/*
 * Bean metadata for ListRelatedClashesCommand, using the SearchRelatedClashesTitle text.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class ListRelatedClashesCommandBeanInfo extends ClashManagerCmdBeanInfo
{
  protected Class  beanClass     = getClass( "com.lanvebex.vpm.clashappli.command.ListRelatedClashesCommand");
  protected String COMMAND_TITLE = VpmLanguage.VPMClashRB.getString("SearchRelatedClashesTitle");
    
  public BeanDescriptor getBeanDescriptor()
  {
    // The parent call first sets its own same-named COMMAND_TITLE, the ClashManager.Title text;
    // this class's hiding field then overwrites that display name.
    BeanDescriptor beanDescriptor =  super.getBeanDescriptor();
    beanDescriptor.setDisplayName(COMMAND_TITLE);
    return beanDescriptor;
  }
}
