/*
 * Supplies JavaBeans metadata for the open command: both descriptor arrays return null, and the
 * base bean descriptor gets the localized "open.MenuItem" string from the part-editor bundle as
 * its display name.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class openPartEditorBeanInfo extends CommandBeanInfo{

        public EventSetDescriptor[] getPublishedEventDescriptors(){
	       return null;
       }

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
	  String name = VpmLanguage.VPMPartEditorRB.getString("open.MenuItem");
	  BeanDescriptor bd = super.getBeanDescriptor();
	  bd.setDisplayName(name);
	  return bd;
       }
}
