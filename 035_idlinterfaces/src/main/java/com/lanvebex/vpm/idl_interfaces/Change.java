/*
 * Records one change as an int id, two operation strings and up to six BaseObject references.
 * clone deep-copies each non-null BaseObject through BaseObject.clone, and equals compares id,
 * both strings, then each BaseObject through BaseObject.equals. Any field left null is skipped by
 * clone and matches only null in equals.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class Change implements Cloneable
{
    /**
     * The only primitive field. It is compared first in equals, so two changes with different ids
     * never reach the string or object checks.
     */
    public    int          id                 ;
    public    String       operation          ;
    public    String       op                 ;
    public    BaseObject   obj1               ;
    public    BaseObject   obj2               ;
    public    BaseObject   obj3               ;
    /**
     * cv, optionalModification and optionalAction are copied and compared the same way as obj1 to
     * obj3.
     */
    public    BaseObject   cv                 ;
    public    BaseObject   optionalModification;
    public    BaseObject   optionalAction     ;


    public Change() { 
    }

    public Change(int id, String operation, String op, BaseObject obj1, BaseObject obj2, BaseObject obj3, BaseObject cv, BaseObject optionalModification, BaseObject optionalAction) {
        this.id = id;
        this.operation = operation;
        this.op = op;
        this.obj1 = obj1;
        this.obj2 = obj2;
        this.obj3 = obj3;
        this.cv = cv;
        this.optionalModification = optionalModification;
        this.optionalAction = optionalAction;
    }

    /**
     * Each BaseObject field is cloned on its own. If obj1 and obj2 point to one instance in the
     * original, the copy gets two separate BaseObject instances that are equal but not identical.
     */
    public Object clone() {
        try {
            Change o = (Change) super.clone();
            if(this.operation != null) {
                o.operation = new String(this.operation);
            } 
            if(this.op != null) {
                o.op = new String(this.op);
            } 
            if(this.obj1 != null) {
                o.obj1 = (BaseObject) this.obj1.clone();
            } 
            if(this.obj2 != null) {
                o.obj2 = (BaseObject) this.obj2.clone();
            } 
            if(this.obj3 != null) {
                o.obj3 = (BaseObject) this.obj3.clone();
            } 
            if(this.cv != null) {
                o.cv = (BaseObject) this.cv.clone();
            } 
            if(this.optionalModification != null) {
                o.optionalModification = (BaseObject) this.optionalModification.clone();
            } 
            if(this.optionalAction != null) {
                o.optionalAction = (BaseObject) this.optionalAction.clone();
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             // super.clone() does not throw for a Cloneable class. The catch only rewraps the
             // checked exception as an Error.
             throw new Error(e.getMessage());  
        }
    }

    /**
     * Returns false for null or for any object that is not a Change. Otherwise it compares the
     * fields in declaration order and stops at the first difference.
     */
    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof Change)
        ) {
            return false;
        }
        Change obj = (Change) o;
        if(
            this.id != obj.id
        ) {
            return false;
        }
        if(
            (this.operation != null && !this.operation.equals(obj.operation)) ||
            (this.operation == null && obj.operation != null)
        ) {
            return false;
        }
        if(
            (this.op != null && !this.op.equals(obj.op)) ||
            (this.op == null && obj.op != null)
        ) {
            return false;
        }
        // Delegates to BaseObject.equals, which compares name, type, info and the uid bytes. Two
        // changes whose obj1 are separate objects with the same content still match.
        if(
            (this.obj1 != null && !this.obj1.equals(obj.obj1)) ||
            (this.obj1 == null && obj.obj1 != null)
        ) {
            return false;
        }
        if(
            (this.obj2 != null && !this.obj2.equals(obj.obj2)) ||
            (this.obj2 == null && obj.obj2 != null)
        ) {
            return false;
        }
        if(
            (this.obj3 != null && !this.obj3.equals(obj.obj3)) ||
            (this.obj3 == null && obj.obj3 != null)
        ) {
            return false;
        }
        if(
            (this.cv != null && !this.cv.equals(obj.cv)) ||
            (this.cv == null && obj.cv != null)
        ) {
            return false;
        }
        if(
            (this.optionalModification != null && !this.optionalModification.equals(obj.optionalModification)) ||
            (this.optionalModification == null && obj.optionalModification != null)
        ) {
            return false;
        }
        if(
            (this.optionalAction != null && !this.optionalAction.equals(obj.optionalAction)) ||
            (this.optionalAction == null && obj.optionalAction != null)
        ) {
            return false;
        }
        return true;
    }
    
}
