/*
 * Describes the lockPart command to JavaBeans introspection. It publishes one event set,
 * AlternatePartEditor, delivered through alternatePartEditorPerformed on
 * AlternatePartEditorListener. It declares no property descriptors and takes its display name from
 * the part editor resource bundle.
 */
package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * 
 * BeanInfo of the "lockPart" command
 *
 */

public class lockPartBeanInfo extends CommandBeanInfo {
	protected Class beanClass = this.getClass("com.lanvebex.vpm.alternatePart.command.lockPart");
	
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try{
		       // An IntrospectionException here, such as when the listener method cannot be found,
		       // is rethrown as an Error carrying only its message text.
		       EventSetDescriptor edArr[] = {
				new EventSetDescriptor(beanClass,
		                                     "AlternatePartEditor",
		                                     this.getClass("com.lanvebex.vpm.event.AlternatePartEditorListener"),
		                                     "alternatePartEditorPerformed")
		        };
		
			 edArr[0].setDisplayName("AlternatePart Editor activation");
		
		        return edArr;
		}
		catch(IntrospectionException ex){
               throw new Error(ex.toString());
        }
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Per the BeanInfo contract, returning null leaves properties to automatic introspection.
		return null;
	}

	

    /**
     * 	Method for providing the bean descripion.
     *  In this case the bean description is taken from the localization file
	 *	@return BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // The display name is the localized label of the lock menu item.
        String description = VpmLanguage.VPMPartEditorRB.getString("lock.MenuItem");
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(description);
        return beanDesc;
    }

}
