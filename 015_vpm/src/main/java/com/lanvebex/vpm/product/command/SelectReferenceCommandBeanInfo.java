/*
 * Describes SelectReferenceCommand as a bean with no published events and no properties. It keeps
 * the base descriptor and relabels it with the localized "command_replace" text.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectReferenceCommandBeanInfo extends CommandBeanInfo {

    //-----------------------------------------------------------
    // Definition GUI du command bean
    //-----------------------------------------------------------
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
	String nameAtt = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_replace"));
        // Only the display name of the inherited descriptor is changed.
        BeanDescriptor bd = super.getBeanDescriptor();
            bd.setDisplayName(nameAtt);
        return bd;
    }

}
