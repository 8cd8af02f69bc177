package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infra.CfgSOUuidList;

/**
 * Static access point to the configuration handlers (saved filters of a configurable object).
 */
public class CfgMngConfigHandlers
{
    /**
     * @param iCoUid the configurable object
     * @param iName the name of the handler
     * @return the description of the handler, "" when it has none or on failure
     */
    public static String getCHDescription(byte[] iCoUid, String iName)
    {
        CATISpecObject io = CfgCmd.run("CfgGetCHDescription", new Object[] { "couid", iCoUid, "chName", iName });
        String description = (null == io) ? null : CfgSOManager.getStringValue(io, "desc");
        return (null == description) ? "" : description;
    }

    /**
     * @return the configuration handlers using all the specifications, or null on failure
     */
    public static NlsBaseObject[] getCH(CfgSOSpecification[] iSpecifications)
    {
        CfgSOUuidList uids = CfgSOUuidList.createCfgSOUuidList();
        for (int i = 0; null != iSpecifications && i < iSpecifications.length; i++)
        {
            uids.append(CfgSOManager.getByteArrayValue(iSpecifications[i], "SpecUid"));
        }
        CATISpecObject io = CfgCmd.run("CfgGetCH", new Object[] { "sfuid", uids });
        return (null == io) ? null : CfgStreamer.BaseObjectSeqFromSpecObjectList(CfgSOManager.getSOValue(io, "ch_lst"));
    }
}
