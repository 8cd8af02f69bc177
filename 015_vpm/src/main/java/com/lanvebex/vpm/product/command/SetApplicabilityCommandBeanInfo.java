/*
 * Bean info for the applicability command. It binds to SetApplicabilityCommand by class name,
 * takes its display title from the "ApplicabilityTitle" key of the VPM config bundle, and
 * publishes no event sets.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class SetApplicabilityCommandBeanInfo extends CommandBeanInfo
{
	protected Class beanClass = getClass("com.lanvebex.vpm.product.command.SetApplicabilityCommand");
	protected String COMMAND_TITLE = VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle");

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Returning null publishes no event sets for this command.
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor commandBeanDescriptor = super.getBeanDescriptor();
		// Replaces the superclass display name with the localized applicability title.
		commandBeanDescriptor.setDisplayName(COMMAND_TITLE);
		return commandBeanDescriptor;

	}
}
