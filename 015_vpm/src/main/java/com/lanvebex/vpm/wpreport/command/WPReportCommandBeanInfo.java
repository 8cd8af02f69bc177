package com.lanvebex.vpm.wpreport.command;

/**
 * Describes the WPReportCommand bean within the CATlet framework for design tools.
 */
 public class WPReportCommandBeanInfo extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 {
   private Class m_beanClass;
   private com.lanvebex.vpm.infra.ENOVTrace m_trace=com.lanvebex.vpm.infra.ENOVTrace.getInstance("WPReports");

   /**
    * The class constructor loads the bean class by name.
    */
  public WPReportCommandBeanInfo()
  {
    m_trace.println("WPReportCommandInfoBean::WPReportCommandInfoBean()");
    // The descriptor below is built on the command bean class.
    m_beanClass=getClass("com.lanvebex.vpm.wpreport.command.WPReportCommand");
  }

   /**
    * Returns a BeanDescriptor holding the name and the display name of this Bean.
    * See java.beans.BeanDescriptor JavaDoc.
    */
  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    m_trace.println("WPReportCommandInfoBean::getBeanDescriptor()");
    java.beans.BeanDescriptor descriptor=new java.beans.BeanDescriptor(m_beanClass);
    // The programmatic name is fixed, while the display name comes from the resource bundle and
    // follows the user's language.
    descriptor.setName("WPReportCommand");
    descriptor.setDisplayName(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("wpreport.command.name"));
    return descriptor;
  }
}
