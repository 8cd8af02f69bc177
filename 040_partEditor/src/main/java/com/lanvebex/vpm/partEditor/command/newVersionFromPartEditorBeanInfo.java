/*
 * Describes the new-version-from command to JavaBeans tools, giving it a localized display name.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The Internationalized display name for the Command
 */

public class newVersionFromPartEditorBeanInfo extends CommandBeanInfo
{

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    /**
     * In the standard BeanInfo contract, null makes the Introspector find properties by reflection
     * instead.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String name;
        {
            // The label comes from the instance editor bundle under the key
            // "command_newVersionFrom".
            name = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersionFrom");
        }
        // Only the display name is changed on the superclass descriptor.
        BeanDescriptor bean = super.getBeanDescriptor();
        bean.setDisplayName(name);
        return bean;
    }
}
