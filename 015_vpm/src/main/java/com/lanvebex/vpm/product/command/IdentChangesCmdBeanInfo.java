/*
 * Describes IdentChangesCmd to java.beans introspection. It declares one published event set,
 * "CADEditor", which uses the listener interface CADEditorListener, its method CADEditorPerformed,
 * and the command's add and remove methods. It gives no property descriptors, and it takes the
 * display name from the resource bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

//------------------------------------------------------------------------------
// Class IdentChangesCmdBeanInfo representing properties of the IdentChangesCmd
//------------------------------------------------------------------------------
public class IdentChangesCmdBeanInfo extends CommandBeanInfo
{
    /**
     * Resolved by name through the inherited getClass(String), and used as the source class of the
     * event set descriptor.
     */
    protected Class beanClass = getClass("com.lanvebex.vpm.product.command.IdentChangesCmd");
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try
        {
            Class cl = null;
            try
            {
                // If the listener class cannot be loaded, only the message is printed, and cl
                // stays null for the descriptor below.
                cl = Class.forName("com.lanvebex.vpm.editor.event.CADEditorListener");
            }
            catch (Exception e)
            {
                System.out.println(e.getMessage());
            }

            String[] methodNames = new String[]
                    {"CADEditorPerformed"};
            EventSetDescriptor esd = new EventSetDescriptor(beanClass, "CADEditor", cl,
                                                            methodNames, "addCADEditorListener",
                                                            "removeCADEditorListener");

            esd.setDisplayName("CAD Editor action");
            return new EventSetDescriptor[]
                    {esd};
        }
        catch (IntrospectionException e)
        {
            // Any IntrospectionException, such as add or remove methods that cannot be found on
            // beanClass, becomes an unchecked Error.
            throw new Error(e.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Under the BeanInfo contract, null tells the Introspector to find the properties by
        // automatic analysis.
        PropertyDescriptor[] descriptors = null;
        return descriptors;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String name = VpmLanguage.VPMProductEditorRB.getString("Identify_Changes");
        // Reuses the superclass descriptor and only replaces its display name with the localized
        // "Identify_Changes" text.
        BeanDescriptor bDesc = super.getBeanDescriptor();

        bDesc.setDisplayName(name);
        return bDesc;
    }
}
