/*
 * Holds the same shape as BaseObject, but with NlsString in place of String for name, type and
 * info, plus raw uid bytes. clone deep-copies each non-null field through NlsString.clone or an
 * array copy. equals compares the three NlsString fields with their own equals and the bytes with
 * Arrays.equals, with null matching only null.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

import java.util.Arrays;

public final class NlsBaseObject implements Cloneable
{
    /**
     * These three fields use NlsString.clone and NlsString.equals, so copy depth and equality are
     * decided by that class.
     */
    public    NlsString        name ;
    public    NlsString        type ;
    public    NlsString        info ;
    public    byte[]           uid  ;


    public NlsBaseObject() { 
    }

    public NlsBaseObject(NlsString name, NlsString type, NlsString info, byte[] uid) {
        this.name = name;
        this.type = type;
        this.info = info;
        this.uid = uid;
    }

    public Object clone() {
        try {
            NlsBaseObject o = (NlsBaseObject) super.clone();
            if(this.name != null) {
                // Each NlsString is cloned and cast back. A null field is left null in the copy,
                // since super.clone() already copied the null.
                o.name = (NlsString) this.name.clone();
            } 
            if(this.type != null) {
                o.type = (NlsString) this.type.clone();
            } 
            if(this.info != null) {
                o.info = (NlsString) this.info.clone();
            } 
            if(this.uid != null) {
                // The byte array gets its own copy, so the clone's uid can be changed without
                // touching this object.
                o.uid = this.uid.clone();
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             // super.clone() does not fail for a Cloneable class. The checked exception is only
             // rewrapped as an Error.
             throw new Error(e.getMessage());  
        }
    }

    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof NlsBaseObject)
        ) {
            return false;
        }
        NlsBaseObject obj = (NlsBaseObject) o;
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
        // For example, uid {1,2} against {1,3} fails at the second byte. A null uid matches only
        // another null uid.
        if(
            (this.uid != null && !Arrays.equals(this.uid, obj.uid)) ||
            (this.uid == null && obj.uid != null)
        ) {
            return false;
        }
        return true;
    }
    
}
