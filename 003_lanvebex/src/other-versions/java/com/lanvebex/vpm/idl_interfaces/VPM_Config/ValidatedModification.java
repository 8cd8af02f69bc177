/*
 * Pairs a Modification with a two-level NormalValue array that it is validated into. clone copies
 * the Modification through its own clone, which gives a fresh tag string and a new outer
 * effectivity array. It copies only the outer level of validatedInto, so the inner NormalValue
 * arrays stay shared with the original.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
*** ValidatedModification : a modification together with the values it is validated into.
**/

public final class ValidatedModification implements Cloneable {

    public Modification modification;
    public NormalValue[][]  validatedInto;

    //-----------------------------------------------------------
    //| Constructors
    //-----------------------------------------------------------
    public ValidatedModification() {
    } // ValidatedModification()

        
    public ValidatedModification(Modification Modification, NormalValue[][] ValidatedInto) 
    {
        this.modification = Modification;
        this.validatedInto =ValidatedInto;
    }

    public Object clone() {
        try {
            ValidatedModification other = (ValidatedModification) super.clone();
            if (this.modification != null) {
                other.modification = (Modification) this.modification.clone();
            }
            if (this.validatedInto != null) {
                other.validatedInto = (NormalValue[][])
                    this.validatedInto.clone();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    } // clone()
}
