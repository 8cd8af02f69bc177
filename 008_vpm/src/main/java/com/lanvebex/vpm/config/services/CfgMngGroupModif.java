package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.infra.CfgSOUuidList;

import java.util.Vector;

/**
 * Manages the group modifications: their context, condition (normal value and effectivities),
 * modifications, and the checks made before a modification joins or leaves a group.
 */
public class CfgMngGroupModif
{

    /**
     * @return the context of the group modification (or modification), or null
     */
    public static CfgSOContext getContext(byte[] iUid)
    {
        CATISpecObject io = CfgCmd.run("CfgGetGroupModContext", new Object[] { "uid", iUid });
        return (null == io) ? null : (CfgSOContext) CfgSOManager.getSOValue(io, "SOCXT");
    }

    /**
     * The group modification of the object in the configurable object.
     * @return Vector{String name of the group modification, NlsBaseObject[] its modifications},
     *         or null on failure
     */
    public static Vector getGroupMod(NlsBaseObject iObject, NlsBaseObject iConfigurable)
    {
        CATISpecObject io = CfgCmd.run("CfgGetGroupMod",
                                       new Object[] { "obj", CfgStreamer.BaseObjectToSpecObject(iObject),
                                                      "cfgable", CfgStreamer.BaseObjectToSpecObject(iConfigurable) });
        if (null == io)
        {
            return null;
        }
        Vector result = new Vector(2);
        String name = CfgSOManager.getStringValue(io, "gmName");
        result.addElement((null == name) ? "" : name);
        result.addElement(CfgStreamer.BaseObjectSeqFromSpecObjectList(CfgSOManager.getSOValue(io, "mods_lst")));
        return result;
    }

    /**
     * Fills the holders with the condition of the group modification: its normal value and its
     * effectivities. They are left unchanged on failure.
     */
    public static void getCondition(byte[] iGroupModUid, NlsNormalValueHolder oNormalValue,
                                    NlsXEffectivityValuesSeqHolder oEffectivities)
    {
        CATISpecObject io = CfgCmd.run("CfgGetGroupModCondition", new Object[] { "gmod_uid", iGroupModUid });
        if (null != io)
        {
            CATISpecObject nv = CfgSOManager.getSOValue(io, "nv");
            if (null != nv)
            {
                oNormalValue.value = CfgStreamer.NormalValueFromSpecObject(nv);
            }
            oEffectivities.value = CfgStreamer.XEffectivityValuesSeqFromSpecObjectList(CfgSOManager.getSOValue(io, "effs"));
        }
    }

    /**
     * @return the group modification holding the modification, or the modification itself when
     *         the server gives none
     */
    public static NlsBaseObject getGroupModForPV(NlsBaseObject iModification)
    {
        CATISpecObject io = CfgCmd.run("CfgGetGroupModForPV",
                                       new Object[] { "mod", CfgStreamer.BaseObjectToSpecObject(iModification) });
        CATISpecObject gm = (null == io) ? null : CfgSOManager.getSOValue(io, "gmod");
        return (null == gm) ? iModification : CfgStreamer.BaseObjectFromSpecObject(gm);
    }

    /**
     * @return the modifications of the group with their effectivities, empty on failure
     */
    public static NlsModification[] getModifications(byte[] iGroupModUid)
    {
        CATISpecObject io = CfgCmd.run("CfgGetGroupModModifications", new Object[] { "gmod_uid", iGroupModUid });
        return CfgStreamer.ModificationSeqFromSpecObjectList((null == io) ? null : CfgSOManager.getSOValue(io, "mods_lst"));
    }

    /**
     * Stores the group modification: its modifications, condition and effectivities.
     */
    public static void updateGM(NlsGroupMod iGroupMod)
    {
        CfgCmd.run("CfgUpdateGroupMod", new Object[] { "gmod", CfgStreamer.GroupModToSpecObject(iGroupMod) });
    }

    /**
     * @param iUids the modification, the group modification and the configurable view uids
     * @return true when the modification may be created in the group
     */
    public static boolean testCreateModificationFromGM(byte[][] iUids)
    {
        return test("CfgTestCreateModFromGM", iUids);
    }

    /**
     * @param iUids the modification and the group modification uids
     * @return true when the modification may leave the group
     */
    public static boolean testDetachModificationFromGM(byte[][] iUids)
    {
        return test("CfgTestDetachModFromGM", iUids);
    }

    private static boolean test(String iLateType, byte[][] iUids)
    {
        CfgSOUuidList uids = CfgSOUuidList.createCfgSOUuidList();
        for (int i = 0; i < iUids.length; i++)
        {
            uids.append(iUids[i]);
        }
        CATISpecObject io = CfgCmd.run(iLateType, new Object[] { "luid", uids });
        return null != io && CfgSOManager.getBooleanValue(io, "ok");
    }
}
