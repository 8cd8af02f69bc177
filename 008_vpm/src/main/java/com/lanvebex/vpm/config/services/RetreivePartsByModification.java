package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;

/**
 * Static access point to the parts attached to a modification.
 */
public class RetreivePartsByModification
{
    /**
     * @param iModUid the modification
     * @param iOperationType the operation by which the parts are attached (as chosen by the user)
     * @return the parts, or null on failure
     */
    public static NlsBaseObject[] getAttachedParts(byte[] iModUid, String iOperationType)
    {
        CATISpecObject io = CfgCmd.run("CfgGetPartsByModification", new Object[] { "moduid", iModUid, "optype", iOperationType });
        return (null == io) ? null : CfgStreamer.BaseObjectSeqFromSpecObjectList(CfgSOManager.getSOValue(io, "parts_lst"));
    }
}
