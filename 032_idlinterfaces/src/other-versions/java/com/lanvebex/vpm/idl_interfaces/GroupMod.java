package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

/**
root structure defining a group modification<li>mods group of modification associated to the group object.
<li>groupMod group object found (group identifier)<li>nv normal string including all group attributes 
*/
public final class GroupMod implements Cloneable{
 /* constructor */
      public GroupMod(){}

 /* constructor with parameters  */
      public GroupMod(Modification[] mods, BaseObject groupMod, NormalValue nv) {
          this.mods = mods;
          this.groupMod = groupMod;
          this.nv = nv;
      }

      /** deep clone implementation */
      public Object clone() {
        // Null fields stay null in the copy. Each non-null field is replaced by its own clone, so
        // the copy and the original do not share those objects.
        try {
          GroupMod copy = (GroupMod) super.clone();
          if ( this.mods != null ) {
            // Each non-null Modification element is cloned as well, so the two arrays share no
            // elements.
            copy.mods = (Modification[]) this.mods.clone();
            for ( int i = 0; i < copy.mods.length; i++ ) {
              if ( copy.mods[i] != null ) {
                copy.mods[i] = (Modification) copy.mods[i].clone();
              }
            }
          }
          if ( this.groupMod != null ) {
            copy.groupMod = (BaseObject) this.groupMod.clone();
          }
          if ( this.nv != null ) {
            copy.nv = (NormalValue) this.nv.clone();
          }
          return copy;
        }catch(CloneNotSupportedException exc) {
            Error err = new Error(exc.getMessage()); throw err; }
      }
 /* modifications */
      public Modification[] mods;

 /* group object */
      public BaseObject groupMod;

 /* group attributes */
      public NormalValue nv;
}
