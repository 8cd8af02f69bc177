package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AdvClashAnalysisCmdBeanInfo extends CommandBeanInfo {

	/**
	 * The command class is resolved by name, and the title comes from the clash resource bundle.
	 */
	protected Class beanClass = getClass("com.lanvebex.vpm.clashappli.command.AdvClashAnalysisCmd");

	protected String COMMAND_TITLE = VpmLanguage.VPMClashRB.getString("AdvancedNewClashAnalysisTitle");

	public AdvClashAnalysisCmdBeanInfo() {
		super();
	}

	/**
	 * Return the event descriptors describing events the bean throws.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * Return descriptors for the Command properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		return null;
	}

	/**
	 * Return the command behavior description.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();

		// The localized title becomes the bean's display name; the other descriptors stay as the
		// superclass builds them.
		bd.setDisplayName(COMMAND_TITLE);

		return (bd);
	}
}
