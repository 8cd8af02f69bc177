/*
 * Bean info for NewFromContext: it reuses the parent's published ProductEditor event descriptor
 * but gives its own display name and icon.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;

public class NewFromContextBeanInfo extends NewFromContextFromDesktopBeanInfo {
	public NewFromContextBeanInfo() {
		super();
		// Replaces the beanClass set by the parent constructor, so the inherited event descriptor
		// is built for NewFromContext.
		beanClass = getClass("com.lanvebex.vpm.product.command.NewFromContext");
	}

	public BeanDescriptor getBeanDescriptor() {
		String text = VpmLanguage.VPMProductEditorRB.getString( "loadSessionCmd.MenuItem" );
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(text);
		return bd;
	}

	public Image getIcon(int iconKind) {
		// The same icon is returned for every iconKind.
		return ImageLoader.loadImagefromClassRoot("Resources/recycle.gif");
	}
}
