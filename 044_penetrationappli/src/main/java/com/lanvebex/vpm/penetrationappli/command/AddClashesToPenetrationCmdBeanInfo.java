package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.util.MissingResourceException;

/**
*   AddClashesToPenetrationCmdBeanInfo class.<B>
*/
public class AddClashesToPenetrationCmdBeanInfo extends CommandBeanInfo {
    //
    // -- PRIVATE AND PROTECTED FIELDS
    //
    private Class beanClass         = getClass("com.lanvebex.vpm.penetrationappli.command.AddClashesToPenetrationCmd");
    /**
     * Resolved by name; getBeanDescriptor passes it with beanClass to the BeanDescriptor.
     */
    private Class customizerClass   = getClass("com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer");
    protected String COMMAND_TITLE;

    /**
    * Default constructor
    */
    public AddClashesToPenetrationCmdBeanInfo() {
        super();
        try {
            // A missing key falls back to the English title; an empty value from the bundle is
            // kept as is.
            COMMAND_TITLE = VpmLanguage.VPMPenetrationRB.getString("AddClashesToPenetrationCmdTitle");
        } catch (MissingResourceException e) {
            COMMAND_TITLE = "Add Clash To Penetration";
        }
    }

    // --- OVERRIDDEN COMMANDBEANINFO METHODS

    /**
    *   Get an array of EventSetDescriptors describing the kind of events published by the bean.
    *   This class will return <B>null</B>
    *
    *   @return  null
    */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }   // getPublishedEventDescriptors


    /**
    *   Get an array of PropertyDescriptors describing the editable properties supported by this bean.
    *   This method will return <B>null</B>
    *
    *   @return  null
    */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }   // getPropertyDescriptors()


    /**
    *   Get the Bean descriptor relevant to this bean.
    *   This method will return an instance of AddClashesToPenetrationCmd descriptor.
    *
    *   @return  the bean descriptor
    */
    public BeanDescriptor getBeanDescriptor() {
        // A new descriptor is built on each call, using the title resolved once in the
        // constructor.
        BeanDescriptor beanDesc = new BeanDescriptor(beanClass, customizerClass);
        beanDesc.setDisplayName(COMMAND_TITLE);
        return beanDesc;
    }   // getBeanDescriptor()
}   // End of class AddClashesToPenetrationCmdBeanInfo
