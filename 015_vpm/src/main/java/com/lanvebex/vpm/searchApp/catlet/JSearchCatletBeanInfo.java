package com.lanvebex.vpm.searchApp.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/*******************************************************************************************************************
 * The JSearchCatletBeanInfo is a BeanInfo object for CATlets.
 */
public class JSearchCatletBeanInfo extends JCATletBeanInfo {
	
	/**
	 **
	 * Answer the description of the events published by the search CATlet.
	 *                                                                    
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Publishes exactly the events of the base JCATlet, adding none.
		return super.getPublishedEventDescriptors();
	}

	/**
	 ** Answer the description properties of the JCATlet.
	 *                                                        
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Exposes exactly the base properties, adding none.
		return super.getPropertyDescriptors();
	}
	
	/**
	 **
	 * Answer the description of the search CATlet.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// get default bean descriptors
		BeanDescriptor descriptors = super.getBeanDescriptor();
		// The I18N description of the search CATlet (used as title by default)
		descriptors.setDisplayName(VpmLanguage.VPMSearchRB.getString("SearchCATletTitle"+".MainTitle"));
		// The display name comes from the language resource bundle and is used as the default
		// title.
		return descriptors;
	}


	/**
	 **
	 * Answer the icon of the search CATlet.
	 */
	public Image getIcon(int iconType) {
		Image img = null;
		// Both branches load the same image, so every icon type gets the I_Find image.
		if ( iconType == BeanInfo.ICON_COLOR_32x32 ) {
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
		}
		else {
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
		}
		// Blocks until the image is loaded, so callers receive a fully loaded image rather than
		// one still loading.
		ImageLoader.waitForImage(img);
		
		return img;
	}


}
