/*
 * Describes NewFromContextFromDesktop as publisher of one "ProductEditor" event set. Its listener
 * type is ProductEditorListener with method productEditorInitialized, matching the add, remove and
 * fire methods of that command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class NewFromContextFromDesktopBeanInfo extends CommandBeanInfo {
	protected Class beanClass;
	public NewFromContextFromDesktopBeanInfo() {
		super();
		beanClass = getClass("com.lanvebex.vpm.product.command.NewFromContextFromDesktop");
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			EventSetDescriptor hookup = new EventSetDescriptor(beanClass, "ProductEditor", getClass("com.lanvebex.vpm.event.ProductEditorListener"), "productEditorInitialized");
			hookup.setDisplayName("Product Editor activation");
			return new EventSetDescriptor[] { hookup };
		} catch (IntrospectionException e) {
			// An introspection failure is rethrown as an Error.
			throw new Error(e.toString());
		}
	}
}
