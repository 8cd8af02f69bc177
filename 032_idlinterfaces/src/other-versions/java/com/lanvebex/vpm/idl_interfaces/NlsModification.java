/*
 * Bundles a modification object, its XML tree text and an array of effectivity values, and its
 * clone copies each part.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;

/**
root structure defining a modification<li>mod modification object<li>xmlTree xml tree definition
<li>effectivity array of effectivity */

public final class NlsModification implements Cloneable{
 /* constructor */
      public NlsModification(){}

 /* constructor with parameters  */
      public NlsModification(NlsBaseObject mod, NlsString xmlTree,
        NlsXEffectivityValues[] effectivity) {
          this.mod = mod;
          this.xmlTree = xmlTree;
          this.effectivity = effectivity;
      }

      /** deep clone implementation */
      public Object clone() {
        try {
          NlsModification copy = (NlsModification) super.clone();
          if ( this.mod != null ) {
            // mod is copied through NlsBaseObject.clone, so the copy also gets its own name, type,
            // info and uid.
            copy.mod = (NlsBaseObject) this.mod.clone();
          }
          if ( this.xmlTree != null ) {
            copy.xmlTree = (NlsString) this.xmlTree.clone();
          }
          if ( this.effectivity != null ) {
            // Only the array is cloned here: the copy gets a new array that holds the same
            // NlsXEffectivityValues elements, so a change made to an element shows up in both
            // objects.
            copy.effectivity = (NlsXEffectivityValues[]) this.effectivity.clone();
          }
          return copy;
        }catch(CloneNotSupportedException exc) {
            Error err = new Error(exc.getMessage()); throw err; }
      }
 /* root object */
      public NlsBaseObject mod;

 /* xml tree */
      public NlsString xmlTree;

 /* modification effectivities */
      public NlsXEffectivityValues[] effectivity;
}
