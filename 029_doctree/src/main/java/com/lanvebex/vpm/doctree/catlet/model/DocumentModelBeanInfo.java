/*
 * Describes DocumentModel to bean introspection for the command framework. It publishes one event
 * set, "DocumentEditor", which is delivered through
 * DocumentEditorListener.documentEditorPerformed. It returns no property descriptors and gives the
 * bean a localized display name.
 */
package com.lanvebex.vpm.doctree.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Definition of the events that the DocumentEditorListener interface wants to
 * publish.
 */
public class DocumentModelBeanInfo extends CommandBeanInfo {

	/**
	 * Resolved by name through the inherited getClass helper.
	 */
	protected Class beanClass = getClass("com.lanvebex.vpm.doctree.catlet.model.DocumentModel");

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
			// The descriptor binds the set to the listener type and its documentEditorPerformed
			// method. An IntrospectionException here is rethrown as an Error.
			EventSetDescriptor documentEditor = new EventSetDescriptor(beanClass, "DocumentEditor", getClass(
					"com.lanvebex.vpm.event.DocumentEditorListener"), "documentEditorPerformed");

			documentEditor.setDisplayName("Document Editor activation");

			return new EventSetDescriptor[] { documentEditor };
		} catch (IntrospectionException e) {
			// This should never happen
			throw new Error(e.toString());
		}
	}

	// ////////////////////////////////////////////////////
	// Eliminate all properties from the inherited beans
	// ////////////////////////////////////////////////////

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		String name = new String(VpmLanguage.VPMInstanceEditorRB
				.getString("command_sendtoDocViewer"));
		// Starts from the inherited descriptor and replaces only its display name.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(name);
		return beanDescriptor;
	}
}
