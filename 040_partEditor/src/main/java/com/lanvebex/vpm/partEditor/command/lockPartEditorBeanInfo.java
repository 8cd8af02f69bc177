package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the lock command. It supplies only the menu label, and publishes no events or
 * properties.
 */
public class lockPartEditorBeanInfo extends CommandBeanInfo {

    /**
     * Returns the command's event set descriptors.
     *
     * @return EventSetDescriptor[] : always null
     */          
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    /**
     * Returns the command's property descriptors.
     *
     * @return PropertyDescriptor[] : always null
     */  
    public PropertyDescriptor[] getPropertyDescriptors(){
        return null;
    }

    /**
     * Returns the command's bean descriptor.
     *
     * @return BeanDescriptor : the command's bean descriptor
     */      
    public BeanDescriptor getBeanDescriptor(){
    	// The label is read from the part editor resource bundle under "lock.MenuItem".
    	String descriptor=VpmLanguage.VPMPartEditorRB.getString("lock.MenuItem");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(descriptor);
        return bd;
    }        
}
