package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.infra.CfgSOContext;

/**
 * Static access point to the product structures.
 */
public class CfgMngPS
{
    /**
     * @param iUid an item of the product structure
     * @return the configuration context (configurable view) of the product structure, or null
     */
    public static CfgSOContext getContext(byte[] iUid)
    {
        CATISpecObject io = CfgCmd.run("CfgGetPSContext", new Object[] { "uid", iUid });
        return (null == io) ? null : (CfgSOContext) CfgSOManager.getSOValue(io, "SOCXT");
    }
}
