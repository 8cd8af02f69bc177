/*
 * Describes ENOVAppCommandNoSO as a JavaBean for the catlet framework, mainly its single
 * "Callback" event set, which processCallBacks passes to the global Hookup when it registers the
 * command as a publisher.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.catlet.JCATletAbstractBeanInfo;
import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
  * Bean information of ENOVAppCommandNoSO, publishing its callback events.
  */

public class ENOVAppCommandNoSOBeanInfo extends JCATletBeanInfo 
{
  /**
   * Resolved by name through the inherited getClass(String).
   */
  private Class myBeanClass = getClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");

  // Fonctions standards
   protected Class getBeanClass()
   {
      return myBeanClass;  
   }
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    try {
      final String[] ev1= { "CallbackPerformed" };
      // The listener interface, its CallbackPerformed method and the add/remove method names must
      // match ENOVAppCommandNoSO, or introspection fails and the failure is rethrown as an Error.
      EventSetDescriptor ev=new EventSetDescriptor( getBeanClass(), "Callback", getClass("com.lanvebex.vpm.event.CallbackListener"), ev1 , "addCallbackListener", "removeCallbackListener" );
      ev.setDisplayName("Callback triggered");
      return new EventSetDescriptor[] { ev };
    } catch (IntrospectionException e) {
      throw new Error (e.toString());
    }
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
     return super.getPropertyDescriptors();
  }
  public BeanDescriptor getBeanDescriptor()
  {
     BeanDescriptor beanDescriptor = new BeanDescriptor( getBeanClass() );
     beanDescriptor.setName( "ENOVAppCommandNoSO" );
     beanDescriptor.setDisplayName( "ENOVAppCommandNoSO" );
     return beanDescriptor;
  }

}
