package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

/**
 * The class in charge of bean informations : for the properties, methods and
 * events.
 */
public class NewProductEditorBeanInfo extends NewProductEditorFromPRCBeanInfo {

    private static Class beanClass;

    /**
     * Beaninfo constructor : determine the command bean class.
     */
    public NewProductEditorBeanInfo() {
        super();
        // The static field is set again each time a BeanInfo is constructed.
        beanClass = this.getClass("com.lanvebex.vpm.product.command.NewProductEditor");
    }

    /**
     * Returns a description of the component.
     * @return BeanDescriptor the bean descriptor of the component
     */
    public BeanDescriptor getBeanDescriptor() {
        String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("NewProductEditor.Title"));
        // Only the display name and shortHelp are overridden; all other descriptor values come
        // from the parent.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(displayName);
        beanDescriptor.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("NewProductEditor.LongHelp"));
        return beanDescriptor;
    }
}
