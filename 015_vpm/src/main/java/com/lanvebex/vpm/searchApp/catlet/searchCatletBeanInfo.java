package com.lanvebex.vpm.searchApp.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Additional informations for the search catlet.
 * It defines the catlet name.
 */
public class searchCatletBeanInfo extends JCATletBeanInfo {

    /**
     * returns <code> null </code>.
     * @return <code> null </code>
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     *  returns <code> null </code>.
     * @return <code> null </code>
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Returns the Catlet informations.
     * @return the catlet informations
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        // The display name comes from the search resource bundle and is looked up on every call.
        beanDescriptor.setDisplayName(VpmLanguage.VPMSearchRB.getString("SearchCATletTitle.MainTitle"));
        return beanDescriptor;
    }

    /**
     * Returns the icon image of the catlet
     * @param iconKind the icon kind
     */
    public java.awt.Image getIcon(int iconKind) {
        java.awt.Image img = null;

        // Both branches load the same resource, so every icon kind gets the I_Find image.
        if (iconKind==ICON_COLOR_32x32) {
            img = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
          
        } else {
            img = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
        }
        // The image is loaded before it is returned.
        ImageLoader.waitForImage(img);

        return img;
    }
}
