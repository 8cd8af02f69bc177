/*
 * Holds a name, type, info text and raw uid bytes as one value that can be deep-copied with clone
 * and compared field by field with equals. In equals, two null fields count as equal. Change,
 * GroupMod and Modification hold BaseObject fields and call these same clone and equals methods
 * when they copy or compare themselves.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class BaseObject implements Cloneable
{
    public    String        name ;
    public    String        type ;
    public    String        info ;
    /**
     * The uid is compared by content, not by reference, and clone gives the copy its own array.
     * Changing a byte in the copy therefore never shows through in the original.
     */
    public    byte[]        uid  ;


    public BaseObject() { 
    }

    public BaseObject(String name, String type, String info, byte[] uid) {
        this.name = name;
        this.type = type;
        this.info = info;
        this.uid = uid;
    }

    /**
     * super.clone() copies all four references. Each non-null field is then replaced by a fresh
     * object, and null fields stay null in the copy.
     */
    public Object clone() {
        try {
            BaseObject o = (BaseObject) super.clone();
            if(this.name != null) {
                o.name = new String(this.name);
            } 
            if(this.type != null) {
                o.type = new String(this.type);
            } 
            if(this.info != null) {
                o.info = new String(this.info);
            } 
            if(this.uid != null) {
                o.uid = this.uid.clone();
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             // The class implements Cloneable, so super.clone() does not throw here. The catch
             // only turns the checked exception into an unchecked Error.
             throw new Error(e.getMessage());  
        }
    }

    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof BaseObject)
        ) {
            return false;
        }
        BaseObject obj = (BaseObject) o;
        // Each field passes when both sides are null or both are equal. For example, this.name "a"
        // against obj.name null makes the first clause true, because "a".equals(null) is false, so
        // equals returns false.
        if(
            (this.name != null && !this.name.equals(obj.name)) ||
            (this.name == null && obj.name != null)
        ) {
            return false;
        }
        if(
            (this.type != null && !this.type.equals(obj.type)) ||
            (this.type == null && obj.type != null)
        ) {
            return false;
        }
        if(
            (this.info != null && !this.info.equals(obj.info)) ||
            (this.info == null && obj.info != null)
        ) {
            return false;
        }
        // Arrays.equals compares length and each byte, so {1,2} matches a separate array {1,2}. It
        // returns false when obj.uid is null.
        if(
            (this.uid != null && !java.util.Arrays.equals(this.uid, obj.uid)) ||
            (this.uid == null && obj.uid != null)
        ) {
            return false;
        }
        return true;
    }
    
}
