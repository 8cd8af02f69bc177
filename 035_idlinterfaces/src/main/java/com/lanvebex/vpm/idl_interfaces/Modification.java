/*
 * Pairs a BaseObject with an XML text and an array of XEffectivityValues. clone deep-copies the
 * BaseObject and the string but only copies the array itself. equals compares all three fields,
 * using Arrays.equals for the array.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;

public final class Modification implements Cloneable
{
    public    BaseObject            mod        ;
    /**
     * Held and compared as plain text. Nothing here parses or checks it, so any string or null is
     * accepted.
     */
    public    String                xmlTree    ;
    public    XEffectivityValues[]  effectivity;


    public Modification() { 
    }

    public Modification(BaseObject mod, String xmlTree, XEffectivityValues[] effectivity) {
        this.mod = mod;
        this.xmlTree = xmlTree;
        this.effectivity = effectivity;
    }

    public Object clone() {
        try {
            Modification o = (Modification) super.clone();
            if(this.mod != null) {
                o.mod = (BaseObject) this.mod.clone();
            } 
            if(this.xmlTree != null) {
                o.xmlTree = new String(this.xmlTree);
            } 
            if(this.effectivity != null) {
                // Only the array is new. Its XEffectivityValues elements are shared with the
                // original, so changing one element's fields affects both objects.
                o.effectivity = this.effectivity.clone();
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             throw new Error(e.getMessage());  
        }
    }

    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof Modification)
        ) {
            return false;
        }
        Modification obj = (Modification) o;
        if(
            (this.mod != null && !this.mod.equals(obj.mod)) ||
            (this.mod == null && obj.mod != null)
        ) {
            return false;
        }
        if(
            (this.xmlTree != null && !this.xmlTree.equals(obj.xmlTree)) ||
            (this.xmlTree == null && obj.xmlTree != null)
        ) {
            return false;
        }
        // Element-wise comparison through XEffectivityValues.equals. For example, arrays of length
        // 2 and 3 differ at once, whatever their contents.
        if(
            (this.effectivity != null && !java.util.Arrays.equals(this.effectivity, obj.effectivity)) ||
            (this.effectivity == null && obj.effectivity != null)
        ) {
            return false;
        }
        return true;
    }
    
}
