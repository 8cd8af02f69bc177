package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

/**
<li>be array of basic effectivities <li>domain effectivity domain */

public final class NlsDomainEffectivity implements Cloneable{
 /* constructor */
      public NlsDomainEffectivity(){}

 /* constructor with parameters  */
      public NlsDomainEffectivity(NlsBasicEffectivity[] be, NlsString domain) {
          this.be = be;
          this.domain = domain;
      }

      /** deep clone implementation */
      public Object clone() {
        try {
          // Null fields are left null in the copy, and non-null ones get their own copy.
          NlsDomainEffectivity copy = (NlsDomainEffectivity) super.clone();
          if ( this.be != null ) {
            // Only the array is new; its NlsBasicEffectivity elements are shared with the
            // original.
            copy.be = (NlsBasicEffectivity[]) this.be.clone();
          }
          if ( this.domain != null ) {
            copy.domain = (NlsString) this.domain.clone();
          }
          return copy;
        }catch(CloneNotSupportedException exc) {
            Error err = new Error(exc.getMessage()); throw err; }
      }
 /* array of basic effectivity */
      public NlsBasicEffectivity[] be;

 /* basic effectivity domain */
      public NlsString domain;
}
