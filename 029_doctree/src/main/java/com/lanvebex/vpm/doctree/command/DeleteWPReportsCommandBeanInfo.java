/*
 * Supplies JavaBeans metadata for DeleteWPReportsCommand: the constructor resolves its class by
 * name, and getBeanDescriptor builds a descriptor with a fixed name and a localized display name.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.beans.BeanDescriptor;

public class DeleteWPReportsCommandBeanInfo extends CommandBeanInfo 
{

  private Class m_beanClass;
  private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");

  public DeleteWPReportsCommandBeanInfo()
  {
    m_trace.println("DeleteWPReportsCommandInfoBean::DeleteWPReportsCommandInfoBean()");
    
    // This string must follow the class if its package or name changes.
    m_beanClass = getClass("com.lanvebex.vpm.doctree.command.DeleteWPReportsCommand");
  }

  public BeanDescriptor getBeanDescriptor() 
  {
    m_trace.println("DeleteWPReportsCommandInfoBean::getBeanDescriptor()");
  
    BeanDescriptor beanDescriptor = new BeanDescriptor(m_beanClass);
		beanDescriptor.setName("DeleteWPReportsCommand");
		beanDescriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("wpreport.delete.command.name"));
		return beanDescriptor;
  }
}//end DeleteWPReportsCommandBeanInfo
