/*
 * Provides bean metadata for the commit command. It relabels the inherited descriptor with a
 * localized menu name and loads a save icon from a class-root path read from the custom
 * properties.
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

public class commitPartEditorBeanInfo extends CommandBeanInfo {

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// No properties or published events are described; both methods return null.
		return null;
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		String commitName = VpmLanguage.VPMPartEditorRB
				.getString("commit.MenuItem");
		BeanDescriptor commitDescriptor = super.getBeanDescriptor();
		commitDescriptor.setDisplayName(commitName);
		return commitDescriptor;
	}

	/**
	 * The requested icon type is ignored, so one image serves all kinds.
	 */
	public Image getIcon(int type) {
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
		
	}
}
