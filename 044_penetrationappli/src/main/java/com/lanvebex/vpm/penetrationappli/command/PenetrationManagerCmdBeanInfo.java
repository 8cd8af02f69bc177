/*
 * Bean descriptor for the penetration manager command: names its class and sets the display title
 * from the resource bundle. There is no fallback here, so a missing key throws during
 * construction.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdBeanInfo;

import java.beans.BeanDescriptor;

public class PenetrationManagerCmdBeanInfo
    extends ObjectManagerCmdBeanInfo {
    protected Class beanClass =
	getClass("com.lanvebex.vpm.penetrationappli.command.PenetrationManagerCmd");
    String COMMAND_TITLE = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.penetrationManager.Title");


	
    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(COMMAND_TITLE);
	return bd;
    }

}
