package com.lanvebex.vpm.base.createForm;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class defines the BeanInfo for the createFormCatlet.
 */
public class createFormCatletBeanInfo
  extends JCATletBeanInfo
{
	/**
	 * Returns additional published events descriptor defined by this
	 * Catlet. (Default implementation returns null)
	 */
	
     public EventSetDescriptor[] getPublishedEventDescriptors()
     {
       // null adds no published events beyond the parent's.
       return null;
     }
	
    /**
     * Returns additional properties descriptor defined by this Catlet.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
	
    /**
     * Returns additional the bean descriptor from the parent adding modifications
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = super.getBeanDescriptor();
        // Only the display name changes; everything else comes from the parent descriptor.
        bd.setDisplayName("Create Form");
        return bd;
    }
    /**
     * Returns the image to represent this Catlet on end-user interface.
     * The 32x32 image is returned for ICON_COLOR_32x32, the 16x16 image
     * for any other value.
     *
     * @param iconkind type of requested icon.
     * @return the image
     */
    public Image getIcon(int iconkind)
    {
    	Image image = null;
    	// Any other kind, including a monochrome 32x32 request, gets the 16x16 image.
    	if ( iconkind == BeanInfo.ICON_COLOR_32x32 )
	            image = ImageLoader.loadImagefromClassRoot(
					"Resources/pModify.gif");
    	else
	            image = ImageLoader.loadImagefromClassRoot(
					"Resources/pModify16.gif");
    	// Blocks until loading ends, so the caller receives a fully loaded image.
    	ImageLoader.waitForImage(image);
		return image;
    }

}
