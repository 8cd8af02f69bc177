/*
 * Bean information for StartQuery. It publishes the TransferObject and QueryFilters event sets,
 * names the bean from a localized title, and supplies its icon.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/** Bean info for class <b>StartQuery</b>. */

public class StartQueryBeanInfo extends CommandBeanInfo {

/**
 * Read from the resource bundle when the bean info instance is created.
 */
public String COMMAND_TITLE = VpmLanguage.VPMQueryRB.getString("vpm_query");

/** Returns the event descriptors to support the StartQuery TransferObjectEvent and QueryFiltersEvent */
public EventSetDescriptor[] getPublishedEventDescriptors() {
	// The add, remove and listener method names must match StartQuery and its listener interfaces.
	// Otherwise the EventSetDescriptor constructor throws IntrospectionException, which is
	// rethrown as an Error.
	try {
		Class src = getClass("com.lanvebex.vpm.command.StartQuery");
		Class listenerType = getClass("com.lanvebex.vpm.event.TransferObjectListener");
		String[] listenerMethodNames = {"transferObjectPerformed"};
		EventSetDescriptor eventFired
			= new EventSetDescriptor(src,"TransferObject",listenerType,
				listenerMethodNames, "addTransferObjectListener","removeTransferObjectListener");
		eventFired.setDisplayName("StartQuery firing TransferObjectEvent");

		listenerType = getClass("com.lanvebex.vpm.event.QueryFiltersListener");
		String[] listenermethodName = {"queryFiltersPerformed"};
		EventSetDescriptor eventFired2 = new EventSetDescriptor(src,"QueryFilters",listenerType,
				listenermethodName, "addQueryFiltersEventListener","removeQueryFiltersEventListener");
		eventFired2.setDisplayName("QueryFiltersEvent fired by Affected action Command");


		return new EventSetDescriptor[] { eventFired,eventFired2 };
	} catch (IntrospectionException e) {
		throw new Error(e.toString());
	}
}




/** No property descriptors are published. */
public PropertyDescriptor[] getPropertyDescriptors() {
	// Under the JavaBeans rules a null here makes the Introspector fall back to reflection for
	// properties.
	return null;
}

public BeanDescriptor getBeanDescriptor()
{
        // Keeps the base descriptor and changes only its display name.
        BeanDescriptor beandes = super.getBeanDescriptor();
        beandes.setDisplayName(COMMAND_TITLE);
        return beandes;
}

public java.awt.Image getIcon(int iconKind) {
	// The same image is returned for every iconKind.
	Image image = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
	ImageLoader.waitForImage(image);
	return image;
}



}
