package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.infra.CfgSOUuidList;

import java.util.Vector;

/**
 * Manages the modifications of a configurable view: creation, edition, deletion, detachment from
 * an item, retrieval as spec objects and effectivities.<br>
 * A modification comes back from the server as the "mod" output; retrieved ones as the
 * "LOCfgSOModification" list; effectivities as the "DEs_lst" list.
 */
public class CfgMngModifications
{

    /**
     * Creates a modification in the configurable view.
     * @return the modification, or null on failure
     */
    public static NlsBaseObject createModification(String iName, NlsXEffectivityValues[] iEffectivities, byte[] iCvUid)
    {
        return modification(CfgCmd.run("CfgCreateModification", modInputs(iName, iEffectivities, iCvUid)));
    }

    /**
     * Changes the effectivities of the modification of that name (an empty cv uid keeps its view).
     * @return the modification, or null on failure
     */
    public static NlsBaseObject editModification(String iName, NlsXEffectivityValues[] iEffectivities, byte[] iCvUid)
    {
        return modification(CfgCmd.run("CfgEditModification", modInputs(iName, iEffectivities, iCvUid)));
    }

    /**
     * @return true when the modification was deleted
     */
    public static boolean deleteModification(byte[] iModUid)
    {
        return null != CfgCmd.run("CfgDeleteModification", new Object[] { "moduid", iModUid });
    }

    /**
     * @return true when the server allows the deletion of the modification
     */
    public static boolean canDeleteModification(byte[] iModUid)
    {
        CATISpecObject io = CfgCmd.run("CfgCanDeleteModification", new Object[] { "moduid", iModUid });
        return null != io && CfgSOManager.getBooleanValue(io, "candelete");
    }

    /**
     * Detaches the modification from the item.
     * @return -1 failure, 0 success, 1 item not locked, 2 item already locked by another user
     */
    public static int detachModification(byte[] iItemUid, byte[] iModUid)
    {
        CATISpecObject io = CfgCmd.run("CfgDetachModification", new Object[] { "uid", iItemUid, "moduid", iModUid });
        return (null == io) ? -1 : CfgSOManager.getIntegerValue(io, "status");
    }

    /**
     * @return the number of modifications of that name
     */
    public static int existModification(String iName)
    {
        CATISpecObject io = CfgCmd.run("CfgExistModification", new Object[] { "modName", iName });
        return (null == io) ? 0 : CfgSOManager.getIntegerValue(io, "count");
    }

    /**
     * Saves the modifications; the first object given is the configurable view they belong to.
     */
    public static void saveModifications(NlsBaseObject[] iModifications)
    {
        CfgCmd.run("CfgSaveModifications",
                   new Object[] { "mods_lst", CfgStreamer.BaseObjectSeqToSpecObjectList(iModifications) });
    }

    /**
     * @return the modifications given as spec objects (CfgSOModification), or null on failure
     */
    public static Vector retrieve(BaseObject[] iModifications)
    {
        CfgSOUuidList uids = CfgSOUuidList.createCfgSOUuidList();
        for (int i = 0; null != iModifications && i < iModifications.length; i++)
        {
            uids.append(iModifications[i].uid);
        }
        CATISpecObject io = CfgCmd.run("CfgGetModifications", new Object[] { "luid", uids });
        return (null == io) ? null : CfgSOManager.toVector(io, "LOCfgSOModification");
    }

    /**
     * @param iActions the actions, as BaseObject
     * @return the modifications of the configurable view attached to the actions, as spec
     *         objects, or null on failure
     */
    public static Vector retrieveByActions(Vector iActions, byte[] iCvUid)
    {
        CfgSOUuidList uids = CfgSOUuidList.createCfgSOUuidList();
        for (int i = 0; null != iActions && i < iActions.size(); i++)
        {
            uids.append(((BaseObject) iActions.elementAt(i)).uid);
        }
        CATISpecObject io = CfgCmd.run("CfgGetModificationsByActions", new Object[] { "luid", uids, "cvuid", iCvUid });
        return (null == io) ? null : CfgSOManager.toVector(io, "LOCfgSOModification");
    }

    /**
     * @return the effectivity of the modification as text, "" when it has none
     */
    public static String getModEffAsStr(byte[] iModUid)
    {
        CATISpecObject io = CfgCmd.run("CfgGetModEffectivity", new Object[] { "moduid", iModUid });
        String effectivity = (null == io) ? null : CfgSOManager.getStringValue(io, "effstr");
        return (null == effectivity) ? "" : effectivity;
    }

    /**
     * @return the domain effectivities of the modification, or null on failure
     */
    public static NlsDomainEffectivity[] getModEffectivity(NlsBaseObject iModification)
    {
        CATISpecObject io = CfgCmd.run("CfgGetModEffectivity", new Object[] { "moduid", iModification.uid });
        return (null == io) ? null : CfgStreamer.DomainEffectivitySeqFromSpecObjectList(CfgSOManager.getSOValue(io, "DEs_lst"));
    }

    private static Object[] modInputs(String iName, NlsXEffectivityValues[] iEffectivities, byte[] iCvUid)
    {
        return new Object[] { "modName", iName, "cvuid", iCvUid, "effs",
                              CfgStreamer.XEffectivityValuesSeqToSpecObjectList(iEffectivities) };
    }

    private static NlsBaseObject modification(CATISpecObject iIO)
    {
        CATISpecObject mod = (null == iIO) ? null : CfgSOManager.getSOValue(iIO, "mod");
        return (null == mod) ? null : CfgStreamer.BaseObjectFromSpecObject(mod);
    }
}
