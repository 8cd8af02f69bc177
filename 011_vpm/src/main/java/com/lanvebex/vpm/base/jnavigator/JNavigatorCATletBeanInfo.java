/*
 * Describes the navigator CATlet to JavaBeans introspection: its published Navigator event set,
 * its icons and its localized names.
 */
package com.lanvebex.vpm.base.jnavigator;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class JNavigatorCATletBeanInfo extends JCATletBeanInfo {

	/**
	 * Publishes one event set, Navigator, whose listener type is NavigatorListener and whose
	 * single method is handleNavigatorNodeSelected; an introspection failure becomes an Error.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			Class sourceCatletClass = getClass("com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet");
			Class navigatorListenerClass = getClass("com.lanvebex.vpm.base.event.NavigatorListener");
			String[] listenerMethods = { "handleNavigatorNodeSelected" };
			EventSetDescriptor navigatorEvent =
				new EventSetDescriptor(
					sourceCatletClass,
					"Navigator",
					navigatorListenerClass,
					"handleNavigatorNodeSelected");
			navigatorEvent.setDisplayName("Navigator Node Selected");
			EventSetDescriptor[] myEvents = { navigatorEvent };
			return myEvents;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}
	/**
	 * Returns the 32x32 or 16x16 color icon; every other icon kind yields null.
	 */
	public Image getIcon(int iconKind) {
		Image img = null;
		if (iconKind == BeanInfo.ICON_COLOR_32x32)
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Files.gif");
		else if (iconKind == BeanInfo.ICON_COLOR_16x16)
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Files16.gif");
		return img;
	}
	/**
	 * Starts from the inherited descriptor and replaces its name and display name with strings
	 * from the VPMGenericSaveRB bundle.
	 */
	public BeanDescriptor getBeanDescriptor() {		
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setName(VpmLanguage.VPMGenericSaveRB.getString("JNavigatorCATlet"));
		beanDescriptor.setDisplayName(VpmLanguage.VPMGenericSaveRB.getString("Search_Tree"));
		return beanDescriptor;
	}
	
}
