/*
 * Bean descriptor for the related-penetrations command: super first sets the manager title, then
 * this class overrides it with its own bundle text.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class SearchRelatedPenetrationsCmdBeanInfo
    extends PenetrationManagerCmdBeanInfo {
    protected Class beanClass =
	getClass("com.lanvebex.vpm.penetrationappli.command.SearchRelatedPenetrationsCmd");
    String COMMAND_TITLE = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.searchRelatedPenetration");


    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(COMMAND_TITLE);
	return bd;
    }

}
