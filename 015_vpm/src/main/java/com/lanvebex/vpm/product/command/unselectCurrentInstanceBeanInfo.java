/*
 * Describes the unset-current-instance command to the bean machinery: it publishes no events or
 * properties and reuses the parent's bean descriptor, giving it a localized display name.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class unselectCurrentInstanceBeanInfo extends CommandBeanInfo
{

	/**
	 * Specify the published events of the command
     * @return event infos
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
		
	}  


	/*****************************************
	 * Command properties. 
	 *****************************************/
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	/*****************************************
	 * Bean descriptor  
	 *****************************************/
	public BeanDescriptor getBeanDescriptor()
	{

		// The name is looked up under the key command_unsetcurrentinstance before the parent
		// descriptor is fetched, then set on that descriptor.
		String aCommandName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_unsetcurrentinstance"));
		BeanDescriptor aBD = super.getBeanDescriptor();
		aBD.setDisplayName(aCommandName);
		return aBD;
	
	}  

}
