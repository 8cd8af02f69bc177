package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.infra.CfgSOUuidList;

/**
 * Manages the applicability (domain effectivities) of the items of a product structure.
 */
public class CfgMngApplicability
{
    /**
     * @param iItemUids the uids of the items
     * @return 0 when it can be edited, 1 when it can with a restriction the user is told
     *         of, 2 when it cannot (also on failure)
     */
    public static short isApplicabilityEditable(byte[][] iItemUids)
    {
        return status("CfgIsApplicabilityEditable", iItemUids);
    }

    /**
     * @param iItemUids the uids of the items
     * @return 0 when it can be edited, 1 when it can with a restriction the user is told
     *         of, 2 when it cannot (also on failure)
     */
    public static short isApplicabilityExpandable(byte[][] iItemUids)
    {
        return status("CfgIsApplicabilityExpandable", iItemUids);
    }

    /**
     * @return the applicability common to the items in the configurable view, or null
     */
    public static NlsDomainEffectivity[] getApplicability(byte[] iCvUid, NlsBaseObject[] iItems)
    {
        CATISpecObject io = CfgCmd.run("CfgGetApplicability",
                                       new Object[] { "cvuid", iCvUid,
                                                      "items", CfgStreamer.BaseObjectSeqToSpecObjectList(iItems) });
        return (null == io) ? null : CfgStreamer.DomainEffectivitySeqFromSpecObjectList(CfgSOManager.getSOValue(io, "DEs_lst"));
    }

    /**
     * Gives the applicability (a list of domain effectivities) to every item.
     * @return false when the command failed (nothing was set)
     */
    public static boolean setApplicability(CATISpecObject iDomainEffectivities, byte[][] iItemUids)
    {
        return null != CfgCmd.run("CfgSetApplicability", new Object[] { "DEs_lst", iDomainEffectivities, "lstUuid", uuids(iItemUids) });
    }

    private static short status(String iLateType, byte[][] iItemUids)
    {
        CATISpecObject io = CfgCmd.run(iLateType, new Object[] { "lstUuid", uuids(iItemUids) });
        return (null == io) ? 2 : (short) CfgSOManager.getIntegerValue(io, "status");
    }

    private static CfgSOUuidList uuids(byte[][] iUids)
    {
        CfgSOUuidList list = CfgSOUuidList.createCfgSOUuidList();
        for (int i = 0; null != iUids && i < iUids.length; i++)
        {
            list.append(iUids[i]);
        }
        return list;
    }
}
