/*
 * Holds the same fields as BasicEffectivity, except the milestone, user and spec fields are
 * NlsString and the expression is an NlsSpecExpression. clone deep-copies every non-null reference
 * field through that field's own clone. equals compares the eleven fields in declaration order and
 * returns false at the first mismatch. A null field matches only null.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

public final class NlsBasicEffectivity implements Cloneable
{
    /**
     * The dates use DateCorba, the same type BasicEffectivity uses, so they are copied and
     * compared the same way in both classes.
     */
    public    DateCorba          startDate      ;
    public    DateCorba          endDate        ;
    /**
     * These are primitive ints, so Object.clone copies them directly and equals compares them with
     * !=, with no null case.
     */
    public    int                startRange     ;
    public    int                endRange       ;
    public    NlsString          startMilestone ;
    public    NlsString          endMilestone   ;
    /**
     * Deep-copied and compared through NlsSpecExpression's own clone and equals. What counts as
     * equal is decided by that class.
     */
    public    NlsSpecExpression  specExpression ;
    public    NlsString          startUser      ;
    public    NlsString          endUser        ;
    public    NlsString          startSpec      ;
    public    NlsString          endSpec        ;


    public NlsBasicEffectivity() { 
    }

    public NlsBasicEffectivity(DateCorba startDate, DateCorba endDate, int startRange, int endRange, NlsString startMilestone, NlsString endMilestone, NlsSpecExpression specExpression, NlsString startUser, NlsString endUser, NlsString startSpec, NlsString endSpec) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.startRange = startRange;
        this.endRange = endRange;
        this.startMilestone = startMilestone;
        this.endMilestone = endMilestone;
        this.specExpression = specExpression;
        this.startUser = startUser;
        this.endUser = endUser;
        this.startSpec = startSpec;
        this.endSpec = endSpec;
    }

    /**
     * super.clone() copies all fields, ints included. Each non-null reference field is then
     * replaced by its own clone, so the copy shares no NlsString, date or expression object with
     * the original.
     */
    public Object clone() {
        try {
            NlsBasicEffectivity o = (NlsBasicEffectivity) super.clone();
            if(this.startDate != null) {
                o.startDate = (DateCorba) this.startDate.clone();
            } 
            if(this.endDate != null) {
                o.endDate = (DateCorba) this.endDate.clone();
            } 
            // Unlike BasicEffectivity, where strings are copied with new String, these text fields
            // are copied through NlsString.clone.
            if(this.startMilestone != null) {
                o.startMilestone = (NlsString) this.startMilestone.clone();
            } 
            if(this.endMilestone != null) {
                o.endMilestone = (NlsString) this.endMilestone.clone();
            } 
            if(this.specExpression != null) {
                o.specExpression = (NlsSpecExpression) this.specExpression.clone();
            } 
            if(this.startUser != null) {
                o.startUser = (NlsString) this.startUser.clone();
            } 
            if(this.endUser != null) {
                o.endUser = (NlsString) this.endUser.clone();
            } 
            if(this.startSpec != null) {
                o.startSpec = (NlsString) this.startSpec.clone();
            } 
            if(this.endSpec != null) {
                o.endSpec = (NlsString) this.endSpec.clone();
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             // super.clone() cannot fail for a Cloneable class. The checked exception is only
             // rewrapped as an Error.
             throw new Error(e.getMessage());  
        }
    }

    /**
     * Returns false for null or for any object that is not an NlsBasicEffectivity. Otherwise it
     * compares the fields in declaration order and stops at the first difference.
     */
    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof NlsBasicEffectivity)
        ) {
            return false;
        }
        NlsBasicEffectivity obj = (NlsBasicEffectivity) o;
        if(
            (this.startDate != null && !this.startDate.equals(obj.startDate)) ||
            (this.startDate == null && obj.startDate != null)
        ) {
            return false;
        }
        if(
            (this.endDate != null && !this.endDate.equals(obj.endDate)) ||
            (this.endDate == null && obj.endDate != null)
        ) {
            return false;
        }
        // For example, two objects with equal dates but startRange 5 against 6 return false here,
        // and the NlsString fields are never compared.
        if(
            this.startRange != obj.startRange
        ) {
            return false;
        }
        if(
            this.endRange != obj.endRange
        ) {
            return false;
        }
        if(
            (this.startMilestone != null && !this.startMilestone.equals(obj.startMilestone)) ||
            (this.startMilestone == null && obj.startMilestone != null)
        ) {
            return false;
        }
        if(
            (this.endMilestone != null && !this.endMilestone.equals(obj.endMilestone)) ||
            (this.endMilestone == null && obj.endMilestone != null)
        ) {
            return false;
        }
        // When both sides hold an expression, NlsSpecExpression.equals decides. When only one side
        // holds one, the fields differ.
        if(
            (this.specExpression != null && !this.specExpression.equals(obj.specExpression)) ||
            (this.specExpression == null && obj.specExpression != null)
        ) {
            return false;
        }
        if(
            (this.startUser != null && !this.startUser.equals(obj.startUser)) ||
            (this.startUser == null && obj.startUser != null)
        ) {
            return false;
        }
        if(
            (this.endUser != null && !this.endUser.equals(obj.endUser)) ||
            (this.endUser == null && obj.endUser != null)
        ) {
            return false;
        }
        if(
            (this.startSpec != null && !this.startSpec.equals(obj.startSpec)) ||
            (this.startSpec == null && obj.startSpec != null)
        ) {
            return false;
        }
        if(
            (this.endSpec != null && !this.endSpec.equals(obj.endSpec)) ||
            (this.endSpec == null && obj.endSpec != null)
        ) {
            return false;
        }
        // Reached only when all eleven fields matched, including pairs that are both null.
        return true;
    }
    
}
