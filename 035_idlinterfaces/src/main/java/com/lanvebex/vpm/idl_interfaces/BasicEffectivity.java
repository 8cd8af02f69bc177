/*
 * Describes a validity window by a start and end date, an int range, milestone, user and spec
 * strings, plus a SpecExpression. clone makes a deep copy by cloning each non-null reference
 * field. equals compares all eleven fields in declaration order and returns false at the first
 * mismatch. A null field matches only a null field on the other side.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

public final class BasicEffectivity implements Cloneable
{
    /**
     * The dates are copied through DateCorba.clone in clone and compared through DateCorba.equals
     * in equals, so the copy does not share its date objects.
     */
    public    DateCorba        startDate      ;
    public    DateCorba        endDate        ;
    /**
     * The two ints have no null state. Object.clone copies them as they are, and equals compares
     * them with !=, so 0 is an ordinary value like any other.
     */
    public    int              startRange     ;
    public    int              endRange       ;
    public    String           startMilestone ;
    public    String           endMilestone   ;
    /**
     * This nested expression is deep-copied through its own clone and compared through its own
     * equals. How deep that goes is up to SpecExpression.
     */
    public    SpecExpression   specExpression ;
    public    String           startUser      ;
    public    String           endUser        ;
    public    String           startSpec      ;
    public    String           endSpec        ;


    public BasicEffectivity() { 
    }

    public BasicEffectivity(DateCorba startDate, DateCorba endDate, int startRange, int endRange, String startMilestone, String endMilestone, SpecExpression specExpression, String startUser, String endUser, String startSpec, String endSpec) {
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
     * super.clone() copies every field, including both ints. The reference fields are then
     * replaced one by one with clones or new String objects. Fields that were null stay null,
     * because each step is skipped for null.
     */
    public Object clone() {
        try {
            BasicEffectivity o = (BasicEffectivity) super.clone();
            if(this.startDate != null) {
                o.startDate = (DateCorba) this.startDate.clone();
            } 
            if(this.endDate != null) {
                o.endDate = (DateCorba) this.endDate.clone();
            } 
            if(this.startMilestone != null) {
                o.startMilestone = new String(this.startMilestone);
            } 
            if(this.endMilestone != null) {
                o.endMilestone = new String(this.endMilestone);
            } 
            if(this.specExpression != null) {
                o.specExpression = (SpecExpression) this.specExpression.clone();
            } 
            if(this.startUser != null) {
                o.startUser = new String(this.startUser);
            } 
            if(this.endUser != null) {
                o.endUser = new String(this.endUser);
            } 
            if(this.startSpec != null) {
                o.startSpec = new String(this.startSpec);
            } 
            if(this.endSpec != null) {
                o.endSpec = new String(this.endSpec);
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             // super.clone() cannot fail for a Cloneable class. The checked exception is only
             // rewrapped as an Error so clone can keep the Object signature without a throws
             // clause.
             throw new Error(e.getMessage());  
        }
    }

    /**
     * Returns false for null or for any object that is not a BasicEffectivity. Otherwise it checks
     * the fields in declaration order, and the first mismatch ends the comparison.
     */
    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof BasicEffectivity)
        ) {
            return false;
        }
        BasicEffectivity obj = (BasicEffectivity) o;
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
        // For example, startRange 1 against 2 returns false here, and the later string fields are
        // never checked.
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
        // When both sides have a specExpression, the result rests on SpecExpression.equals. When
        // only one side has it, the fields differ.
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
        return true;
    }
    
}
