package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
*** The Modification structure expresses a modification
*** tag :  the modification name.
*** sign :  <I>true</I> is a plus and <I>false</I> a minus.
*** proposedEffectivity : the proposed effectivity values.
**/

public final class Modification implements Cloneable 
{
    public String  tag;
    public boolean sign;

    public NormalValue[][]  proposedEffectivity;

    //-----------------------------------------------------------
    //| Constructors
    //-----------------------------------------------------------
    public Modification() {
    } // Modification()

    /**
     * Keeps the caller's array without copying it, so later changes to that array show through
     * this object.
     */
    public Modification(String Tag, boolean Sign, NormalValue[][] ProposedEffectivity) 
    {
        this.tag = Tag;
        this.sign = Sign;
        this.proposedEffectivity = ProposedEffectivity;
    }
   
    //-----------------------------------------------------------
    //| Clone
    //-----------------------------------------------------------
    public Object clone() {
        try {
            Modification other = (Modification) super.clone();
            if (this.tag != null) {
                other.tag = new String(this.tag);
            }
            // Only the outer array is copied. Each inner NormalValue[] row is shared, so editing a
            // row in the clone also edits the original. sign is copied by super.clone.
            if (this.proposedEffectivity != null) {
                other.proposedEffectivity = (NormalValue[][])
                        this.proposedEffectivity.clone();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    } // clone()
}
