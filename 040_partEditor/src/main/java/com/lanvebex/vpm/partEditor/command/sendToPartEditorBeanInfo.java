/*
 * Describes the send to Part Editor command to the command framework. It publishes no events or
 * properties, and its display name is taken from the "new.MenuItem" key of the part editor
 * resource bundle. There is no getIcon override here.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the send to Part Editor command.
 */
public class sendToPartEditorBeanInfo extends CommandBeanInfo {

    //-----------------------------------------------------------------------------------------
    // sendToPartEditorBeanInfo::getPublishedEventDescriptors
    //-----------------------------------------------------------------------------------------
    public EventSetDescriptor[]  getPublishedEventDescriptors() {

	   // Null, not an empty array, signals that no events are published.
	   return null;
    }

    //-----------------------------------------------------------------------------------------
    // sendToPartEditorBeanInfo::getPropertyDescriptors
    //-----------------------------------------------------------------------------------------
    public PropertyDescriptor[]  getPropertyDescriptors() {

	   // Null likewise signals that no properties are exposed.
	   return null;
    }

    //-----------------------------------------------------------------------------------------
    // sendToPartEditorBeanInfo::getBeanDescriptor
    //-----------------------------------------------------------------------------------------
    public BeanDescriptor  getBeanDescriptor() {

    	   String name = VpmLanguage.VPMPartEditorRB.getString("new.MenuItem");

    	   // Only the display name of the base descriptor is changed.
    	   BeanDescriptor bd = super.getBeanDescriptor();
    	   bd.setDisplayName(name);
    	   return bd;
    }
}
