package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

/**
 * Bean information for TransferClashOwnerCmd, the command that transfers
 * the owner of objects.
 */
public class TransferClashOwnerCmdBeanInfo extends CommandBeanInfo
{
  protected Class  beanClass     = getClass( "com.lanvebex.vpm.clashappli.command.TransferClashOwnerCmd");
  /**
   * The title comes from VPMQueryRB, not VPMClashRB; a missing key throws while this BeanInfo is
   * built.
   */
  protected String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("TransferClashOwnerCmdTitle");
  /**
   * A fixed string, not read from a resource bundle.
   */
  public String CATLET_TITLE     = "Transfer Owner";

  /**
   * Returns null, so this command publishes no event sets.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors( ) { return null; }

  /**
   * Returns the bean descriptor, with COMMAND_TITLE as its display name.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDescriptor =  super.getBeanDescriptor();
    beanDescriptor.setDisplayName(COMMAND_TITLE);
    return beanDescriptor;
  }
}
