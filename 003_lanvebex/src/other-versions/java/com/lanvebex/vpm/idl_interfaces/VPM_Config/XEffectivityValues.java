package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
*** XEffectivityValues : structure containing the list of effectivity values for a given domain
*** Domain : name of the domain
*** EffectivityDesc : description of the effectivity
*** Effectivity : the effectivity values
**/

public final class XEffectivityValues implements Cloneable {

    public String Domain;
    public String EffectivityDesc;

    public NormalValue[][]            Effectivity;

    //-----------------------------------------------------------
    //| Constructors
    //-----------------------------------------------------------
    public XEffectivityValues() {
    } // XEffectivityValues()

    /**
     * The effectivity array is stored as given, not copied.
     */
    public XEffectivityValues(String domain, String EffectivityDesc, NormalValue[][] Effectivity) 
    {
        this.Domain = domain;
        this.EffectivityDesc = EffectivityDesc;
        this.Effectivity =  Effectivity;
    }

    public Object clone() {
        try {
            XEffectivityValues other = (XEffectivityValues) super.clone();
            if (this.Domain != null) {
                other.Domain = new String(this.Domain);
            }
            if (this.EffectivityDesc != null) {
                other.EffectivityDesc = new String(this.EffectivityDesc);
            }
            // One-level copy: the clone owns the outer array, but each row of NormalValue values
            // is shared with the original, as in Modification.
            if (this.Effectivity != null) {
                other.Effectivity = (NormalValue[][])
                        this.Effectivity.clone();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    } // clone()
}
