/*
 * Describes ReportCATlet to bean tools. It keeps the inherited descriptors, sets the display-name
 * key, and adds a hidden "ReportStreamURL" property edited as text.
 */
package com.lanvebex.vpm.report.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

public class ReportCATletBeanInfo extends JCATletBeanInfo {
   
   private Class beanClass = getClass("com.lanvebex.vpm.report.catlet.ReportCATlet");

   @Override
   public java.beans.BeanDescriptor getBeanDescriptor() {
         java.beans.BeanDescriptor beanDescriptor = super.getBeanDescriptor();
         beanDescriptor.setDisplayName("VPMReportCATletTitle.MainTitle");
      return beanDescriptor;
   }
   
   @Override
   public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
      
      java.beans.PropertyDescriptor[] d = super.getPropertyDescriptors();
      java.beans.PropertyDescriptor[] newpd = d;
      java.beans.PropertyDescriptor pd;
      
      try {
         // The read method is null and the write method is setReportStreamURL, so the property is
         // write-only; if introspection fails, only the inherited descriptors are returned.
         pd= new java.beans.PropertyDescriptor( "ReportStreamURL",
                                          beanClass,
                                          null,
                                          "setReportStreamURL" );
         pd.setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.TextEditor") );
         pd.setHidden(true);
         
         // The inherited descriptors are copied unchanged, and the new one goes last.
         newpd = new java.beans.PropertyDescriptor[d.length+1];
         System.arraycopy(d,0,newpd,0,d.length);
         newpd[newpd.length-1] = pd;
         
      } catch ( java.beans.IntrospectionException ex ) {
         // keep the inherited descriptors only
      }
      return newpd;
   }
   
   
   /**
    * Null here means the bean declares no published event sets.
    */
   public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
      return null;
   }

}
