/*
 * Describes the session effectivity command to the bean framework. It publishes no events and no
 * property descriptors, and returns the parent's bean descriptor with its display name set to the
 * localized "CfgSessionEffectivityTitle" text.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ConfigurationSessionEffectivityBeanInfo extends CommandBeanInfo
{

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {  
        // Returns null rather than an empty array, here and for property descriptors.
        return null;
    }


    public PropertyDescriptor[] getPropertyDescriptors()
    {
         return null;
    }


    public BeanDescriptor getBeanDescriptor()
    {
          System.out.println("ConfigurationSessionEffectivityBeanInfo.getBeanDescriptor() BEGIN");
          final String      beanDisplayName    = VpmLanguage.VPMConfigRB.getString("CfgSessionEffectivityTitle"); 
          
          
          // The parent's descriptor is modified in place and then returned.
          final BeanDescriptor beanDescriptor  = super.getBeanDescriptor();
	      beanDescriptor.setDisplayName(beanDisplayName);
          System.out.println("ConfigurationSessionEffectivityBeanInfo.getBeanDescriptor() END");
          return beanDescriptor;
    }
  }
