package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.infra.CfgSOAnalysis;
import com.lanvebex.vpm.infra.CfgSOUuidList;

/**
 * Static access point to the configuration filters.
 */
public class CfgMngFilters
{
    /**
     * Analyses the configuration of the items in the configurable view: the configuration
     * handlers that select each of them.
     * @return the analysis, or null on failure
     */
    public static CfgSOAnalysis getConfigAnalysis(byte[] iCvUid, CfgFiltrable[] iItems)
    {
        CfgSOUuidList uids = CfgSOUuidList.createCfgSOUuidList();
        for (int i = 0; null != iItems && i < iItems.length; i++)
        {
            uids.append(iItems[i].getUID());
        }
        CATISpecObject io = CfgCmd.run("CfgGetConfigAnalysis", new Object[] { "cvuid", iCvUid, "luid", uids });
        return (null == io) ? null : (CfgSOAnalysis) CfgSOManager.getSOValue(io, "analysis");
    }
}
