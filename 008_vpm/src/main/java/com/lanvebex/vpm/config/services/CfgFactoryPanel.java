package com.lanvebex.vpm.config.services;

import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;

/**
 * Makes the panels the configuration boxes share.
 */
public class CfgFactoryPanel
{
    /**
     * @return a panel editing effectivities in the domains of the configurable view
     */
    public static CfgItfPanelEditEffectivity createEditEffectivityPanel(byte[] iCvUid)
    {
        return new CfgViewEditEffectivity(iCvUid);
    }

    /**
     * @return an identity card working with the server of the configuration model
     */
    public static IdentityCardMain2 createIdentityCard()
    {
        return new IdentityCardMain2(CfgStaticModel.getMarker(), CfgStaticModel.getHost());
    }
}
