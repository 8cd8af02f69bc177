package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

// ---------------------------------------
// newPartEditorBeanInfo Class
// ---------------------------------------
public class newPartEditorBeanInfo extends CommandBeanInfo {

     /**
     * This abstract method returns the published EventSetDescriptors.
     */

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
       }

    /**
     * This abstract method returns the published PropertyDescriptors.
     */

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null lets java.beans introspection fall back to reflection for properties.
        return null;
       }

    /**
     * Returns the bean descriptor for this Action class.
     */

    public BeanDescriptor getBeanDescriptor() {
        // Gets the title
        //
        String title = VpmLanguage.VPMPartEditorRB.getString("new.MenuItem");

        // Sets the title as displayname
        //
        BeanDescriptor bd = super.getBeanDescriptor();
        // Only the display name is changed; the rest of the descriptor comes from CommandBeanInfo.
        bd.setDisplayName(title);

        return bd;       
      }
}
