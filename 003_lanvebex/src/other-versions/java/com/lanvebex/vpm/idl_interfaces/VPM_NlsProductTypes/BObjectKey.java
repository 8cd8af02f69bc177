package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * The BObjectKey structure identifies a business object.
 * object_type        : the name of the object type.
 * UUID               : the UUID key for this object
 */ 
public final class BObjectKey implements Cloneable 
{
    public String object_type;
    public byte[] UUID;

    public BObjectKey() {
    } // BObjectKey()

    public BObjectKey(String object_type_,  byte[] UUID_) 
    {
         this.object_type = object_type_;
         // Stores the caller's byte array, so changes the caller makes to it show through this
         // key.
         this.UUID = UUID_;
    }

    public Object clone() {
        try {
            BObjectKey other = (BObjectKey) super.clone();
            if (this.object_type != null) {
                other.object_type = new String(this.object_type);
            }
            if (this.UUID != null) {
                // Bytes are primitives, so this copy fully separates the clone's UUID from the
                // original's.
                other.UUID = (byte[]) this.UUID.clone();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    } // clone()
}
