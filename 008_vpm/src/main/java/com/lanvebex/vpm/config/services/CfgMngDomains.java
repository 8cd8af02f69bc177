package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * Static access point to the effectivity domains.
 */
public class CfgMngDomains
{
    /**
     * @return the names of the effectivity domains, empty on failure
     */
    public static String[] query()
    {
        CATISpecObject io = CfgCmd.run("CfgGetDomains", new Object[0]);
        String[] domains = (null == io) ? null : CfgSOManager.getListStringValue(io, "domains");
        return (null == domains) ? new String[0] : domains;
    }
}
