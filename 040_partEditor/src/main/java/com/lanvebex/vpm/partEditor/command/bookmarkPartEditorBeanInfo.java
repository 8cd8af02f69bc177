/*
 * Supplies bean metadata for the bookmark command. It takes the inherited descriptor and gives it
 * a localized display name from the part editor bundle. Its icon comes from a class-root path
 * looked up in the custom properties.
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

public class bookmarkPartEditorBeanInfo
    extends CommandBeanInfo {

    /**
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No properties or published events are exposed; both descriptor methods return null.
        return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
    	String bookmarkName = VpmLanguage.VPMPartEditorRB.getString("bookmark.MenuItem"); 
        BeanDescriptor bookmarkDescriptor = super.getBeanDescriptor();
        bookmarkDescriptor.setDisplayName(bookmarkName);
        return bookmarkDescriptor;
    }

    /**
     * The type argument is ignored, so every requested icon kind gets the same image.
     */
    public Image getIcon(int type) {
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMBookmark"));
    }
}
