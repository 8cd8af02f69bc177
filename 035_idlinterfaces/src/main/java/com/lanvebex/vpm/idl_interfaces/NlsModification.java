/*
 * Holds an NlsBaseObject, an NlsString and an array of NlsXEffectivityValues as public fields;
 * NlsGroupMod keeps arrays of these objects. clone gives mod and xmlTree their own clones and the
 * array a new outer array, and equals compares all three fields, with null matching only null.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;

public final class NlsModification
    implements
        Cloneable
{
    public NlsBaseObject mod;
    public NlsString xmlTree;
    public NlsXEffectivityValues effectivity[];

    public NlsModification()
    {
    }

    public NlsModification(NlsBaseObject param_mod, NlsString param_xmlTree, NlsXEffectivityValues param_effectivity[])
    {
        mod = param_mod;
        xmlTree = param_xmlTree;
        effectivity = param_effectivity;
    }

    public Object clone()
    {
        try
        {
            NlsModification obj = (NlsModification)super.clone();
            if(mod != null)
                obj.mod = (NlsBaseObject)mod.clone();
            if(xmlTree != null)
                obj.xmlTree = (NlsString)xmlTree.clone();
            // The new array still refers to the same NlsXEffectivityValues elements, so changing
            // an element through the clone also changes it for the source.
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
        if(object == null || !(object instanceof NlsModification))
            return false;
        NlsModification other = (NlsModification)object;
        if(mod != null && !mod.equals(other.mod) || mod == null && other.mod != null)
            return false;
        if(xmlTree != null && !xmlTree.equals(other.xmlTree) || xmlTree == null && other.xmlTree != null)
            return false;
        // This applies the same null rule as the checks above, written the other way round: the
        // result is true when both arrays are null, or when this array is non-null and
        // Arrays.equals holds.
        return (effectivity == null || java.util.Arrays.equals(effectivity, other.effectivity)) && (effectivity != null || other.effectivity == null);
    }
}
