/*
 * Describes the lifecycle graph CATlet as a bean with a localized display name, returning null for
 * its published events and properties.
 */
package com.lanvebex.vpm.lcGraph.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * CATLifecycleGraphBean
 */
public class lcGraphCATletBeanInfo extends JCATletBeanInfo 
{
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
        return null;
    }
    
    /**
     * For a BeanInfo, null property descriptors tell java.beans introspection to find the
     * properties by reflection.
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        
        // Starts from the parent's descriptor and replaces only its display name with the
        // LCGraphCATlet.DialogTitle text.
        BeanDescriptor result = super.getBeanDescriptor();
        result.setDisplayName(VpmLanguage.VPMRelationRB.getString("LCGraphCATlet.DialogTitle"));
   
        return result;
    }
    
}
