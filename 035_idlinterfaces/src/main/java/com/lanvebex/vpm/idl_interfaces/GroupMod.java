/*
 * Bundles an array of Modification with a BaseObject for the group and a NormalValue. clone copies
 * the array and clones the two single objects, and equals compares the array element by element
 * and the single objects through their own equals.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

public final class GroupMod implements Cloneable
{
    public    Modification[]    mods     ;
    public    BaseObject        groupMod ;
    public    NormalValue       nv       ;


    public GroupMod() { 
    }

    public GroupMod(Modification[] mods, BaseObject groupMod, NormalValue nv) {
        this.mods = mods;
        this.groupMod = groupMod;
        this.nv = nv;
    }

    public Object clone() {
        try {
            GroupMod o = (GroupMod) super.clone();
            if(this.mods != null) {
                // Shallow copy of the array: the clone gets a new array holding the same
                // Modification objects, not clones of them.
                o.mods = this.mods.clone();
            } 
            if(this.groupMod != null) {
                o.groupMod = (BaseObject) this.groupMod.clone();
            } 
            if(this.nv != null) {
                // The copy's depth is set by NormalValue.clone, which is not part of this class.
                o.nv = (NormalValue) this.nv.clone();
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             throw new Error(e.getMessage());  
        }
    }

    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof GroupMod)
        ) {
            return false;
        }
        GroupMod obj = (GroupMod) o;
        // Two GroupMods match on mods only when both arrays have the same length and each pair of
        // elements is equal through Modification.equals, or both arrays are null.
        if(
            (this.mods != null && !java.util.Arrays.equals(this.mods, obj.mods)) ||
            (this.mods == null && obj.mods != null)
        ) {
            return false;
        }
        if(
            (this.groupMod != null && !this.groupMod.equals(obj.groupMod)) ||
            (this.groupMod == null && obj.groupMod != null)
        ) {
            return false;
        }
        if(
            (this.nv != null && !this.nv.equals(obj.nv)) ||
            (this.nv == null && obj.nv != null)
        ) {
            return false;
        }
        return true;
    }
    
}
