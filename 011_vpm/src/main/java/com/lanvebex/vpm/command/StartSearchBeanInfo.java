/*
 * Supplies the bean metadata for the search command: it publishes no event sets and no property
 * descriptors, and it takes the base bean descriptor and sets its display name from the search
 * resource bundle. getIcon loads the find image from the class root.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class StartSearchBeanInfo extends CommandBeanInfo
{
    /*-------------------------------------------------
        EVENT SET DESCRIPTORS.
    -------------------------------------------------*/
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
		// A null array means this command declares no published event sets.
		return null;
    }

    /*-------------------------------------------------
        PROPERTY DESCRIPTORS.
    -------------------------------------------------*/
    public PropertyDescriptor[] getPropertyDescriptors()
    {
    	// Under the java.beans BeanInfo rules, a null result tells introspection to work out the
    	// properties itself rather than use an explicit list.
    	return null;
    }
    
    
    /*-------------------------------------------------
        BEAN DESCRIPTOR.
    -------------------------------------------------*/
    public BeanDescriptor getBeanDescriptor()
    {
		BeanDescriptor bd = super.getBeanDescriptor();
		// The display name is localised through the VPMSearchRB bundle, so the key must exist
		// there.
		bd.setDisplayName( VpmLanguage.VPMSearchRB.getString("SearchCATletTitle.MainTitle"));
		return bd;
    }
    
	public Image getIcon(int size)
	{
		Image i = null;
		
		// Both branches load the same resource, so every requested size gets the same image.
		if (size == ICON_COLOR_30x30)
		{
			i = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
		}
		else
		{ 
			i = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
		}
		
		// The image is handed to ImageLoader.waitForImage before it is returned to the caller.
		ImageLoader.waitForImage(i);
		
		return i;
	}
}
