package com.lanvebex.vpm.objectmanager.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for ObjectManagerCmd
 * <br> <br>
 * Extends {@link CommandBeanInfo}.
 * @see CommandBeanInfo
 */

 
public class ObjectManagerCmdBeanInfo extends CommandBeanInfo 
{
    /**
     * Class this BeanInfo describes, looked up by its fully qualified name.
     */
    protected Class beanClass = getClass("com.lanvebex.vpm.objectmanager.command.ObjectManagerCmd");
	/**
	 * Display name given to the bean descriptor.
	 */
	protected String COMMAND_TITLE = new String("Object Manager");
      
    /**
        * No published event descriptors.
        * @return EventSetDescriptor Returns null
        */
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
   	 	return null;
    }
    
    /**
        * No property descriptors.
        * @return PropertyDescriptor Returns null
        */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
   	 	return null;
    }   
    
    /**
       * Returns the parent bean descriptor with the command title as display name.
       * @return BeanDescriptor
       */
    public BeanDescriptor getBeanDescriptor()
    {
    	// Only the display name is replaced; all other settings come from the parent descriptor.
    	BeanDescriptor result = super.getBeanDescriptor();
    	result.setDisplayName(COMMAND_TITLE);
    	return result;
    }
 
}
