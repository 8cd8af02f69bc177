/*
 * Reuses the parent's bean descriptor for the subscribe command and only replaces its display name
 * with localized text from the instance editor resource bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.subscribeObjectBeanInfo;

import java.beans.BeanDescriptor;

public class subscribeInstanceBeanInfo extends subscribeObjectBeanInfo
{
	/*****************************************
	 * getBeanDescriptor
	 *****************************************/
	public BeanDescriptor getBeanDescriptor()
	{		
		BeanDescriptor aBD = super.getBeanDescriptor();
		aBD.setDisplayName(  new String(VpmLanguage.VPMInstanceEditorRB.getString("command_subscribe")) );
		return aBD;
	
	}  

}
