/*
 * Describes the paste command to the command framework. It publishes no events or properties. Its
 * display name comes from the part editor resource bundle, and its icon is loaded from a path held
 * in the part editor customisation properties. The icon kind argument is ignored, so every
 * requested size or colour variant gets the same image.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Properties;

/**
 * BeanInfo for a paste command.
 * @see pastePartEditor
 * @see pastePartEditorHeader
 */
public class pastePartEditorBeanInfo extends CommandBeanInfo {

    //-----------------------------------------------------------------------------------------
    // pastePartEditorBeanInfo::getPublishedEventDescriptors
    //-----------------------------------------------------------------------------------------
    public EventSetDescriptor[]  getPublishedEventDescriptors() {

	   // No events are published; callers receive null, not an empty array, and must check for it.
	   return null;
    }

    //-----------------------------------------------------------------------------------------
    // pastePartEditorBeanInfo::getPropertyDescriptors
    //-----------------------------------------------------------------------------------------
    public PropertyDescriptor[]  getPropertyDescriptors() {

	   // No properties are exposed either, again signalled by null.
	   return null;
    }

    //-----------------------------------------------------------------------------------------
    // pastePartEditorBeanInfo::getBeanDescriptor
    //-----------------------------------------------------------------------------------------
    public BeanDescriptor  getBeanDescriptor() {

    	   // The label comes from the "paste.MenuItem" key, so changing the menu text needs only
    	   // the resource bundle.
    	   String name = VpmLanguage.VPMPartEditorRB.getString("paste.MenuItem");

    	   // The base descriptor is reused and only its display name is replaced.
    	   BeanDescriptor bd = super.getBeanDescriptor();
    	   bd.setDisplayName(name);
    	   return bd;
    }

    //-----------------------------------------------------------------------------------------
    // pastePartEditorBeanInfo::getIcon
    //-----------------------------------------------------------------------------------------
    public Image getIcon(int iconKind) {
    	   // The image path is the value of the "IE_ENOVIA_VPMPaste" property, loaded relative to
    	   // the class root.
    	   Properties locatePE = VpmUtilities.customPE;
    	   return ImageLoader.loadImagefromClassRoot(locatePE.getProperty("IE_ENOVIA_VPMPaste"));
    }
}
