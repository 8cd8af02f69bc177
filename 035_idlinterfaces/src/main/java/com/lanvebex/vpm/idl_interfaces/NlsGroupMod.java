/*
 * Groups an array of NlsModification, one NlsBaseObject, an NlsNormalValue and an array of
 * NlsXEffectivityValues into one value with public fields. clone gives the two single objects
 * their own copies and copies the two arrays one level deep. equals checks the four fields in the
 * order they are declared, with null matching only null.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;

public final class NlsGroupMod
    implements
        Cloneable
{
    public NlsModification mods[];
    public NlsBaseObject groupMod;
    public NlsNormalValue nv;
    public NlsXEffectivityValues effectivity[];

    public NlsGroupMod()
    {
    }

    public NlsGroupMod(NlsModification param_mods[], NlsBaseObject param_groupMod, NlsNormalValue param_nv, NlsXEffectivityValues param_effectivity[])
    {
        mods = param_mods;
        groupMod = param_groupMod;
        nv = param_nv;
        effectivity = param_effectivity;
    }

    public Object clone()
    {
        try
        {
            NlsGroupMod obj = (NlsGroupMod)super.clone();
            // Only the array is new; each NlsModification inside it is shared with the source,
            // unlike groupMod and nv, which get their own clones.
            if(mods != null)
                obj.mods = mods.clone();
            if(groupMod != null)
                obj.groupMod = (NlsBaseObject)groupMod.clone();
            if(nv != null)
                obj.nv = (NlsNormalValue)nv.clone();
            if(effectivity != null)
                obj.effectivity = effectivity.clone();
            return obj;
        }
        catch(CloneNotSupportedException _ex)
        {
            throw new Error(_ex.getMessage());
        }
    }

    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof NlsGroupMod))
            return false;
        NlsGroupMod other = (NlsGroupMod)object;
        // Array fields are compared element by element through Arrays.equals, so two distinct
        // arrays holding equal modifications in the same order match, while the same elements in a
        // different order do not.
        if(mods != null && !java.util.Arrays.equals(mods, other.mods) || mods == null && other.mods != null)
            return false;
        if(groupMod != null && !groupMod.equals(other.groupMod) || groupMod == null && other.groupMod != null)
            return false;
        if(nv != null && !nv.equals(other.nv) || nv == null && other.nv != null)
            return false;
        return (effectivity == null || java.util.Arrays.equals(effectivity, other.effectivity)) && (effectivity != null || other.effectivity == null);
    }
}
