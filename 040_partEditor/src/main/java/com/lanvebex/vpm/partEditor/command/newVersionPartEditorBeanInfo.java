/*
 * Supplies JavaBeans metadata for the new-version command: both descriptor arrays return null, and
 * the base bean descriptor gets the localized "command_newVersion" string as its display name.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class newVersionPartEditorBeanInfo extends CommandBeanInfo{

       public EventSetDescriptor[] getPublishedEventDescriptors(){
	       return null;
       }

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
	  String name = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion");
	  BeanDescriptor bd = super.getBeanDescriptor();
	  bd.setDisplayName(name);
	  return bd;
       }
}
