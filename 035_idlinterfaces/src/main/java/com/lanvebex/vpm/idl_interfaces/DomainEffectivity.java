/*
 * Groups an array of BasicEffectivity under a domain string. clone copies the array and the
 * string, and equals compares the arrays element by element and the domains by content.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class DomainEffectivity implements Cloneable
{
    public    BasicEffectivity[]        be      ;
    public    String                    domain  ;


    public DomainEffectivity() { 
    }

    public DomainEffectivity(BasicEffectivity[] be, String domain) {
        this.be = be;
        this.domain = domain;
    }

    public Object clone() {
        try {
            DomainEffectivity o = (DomainEffectivity) super.clone();
            if(this.be != null) {
                // The array clone is shallow. The copy has its own array, but its slots point to
                // the same BasicEffectivity objects, so a change to an element's fields shows in
                // both.
                o.be = this.be.clone();
            } 
            if(this.domain != null) {
                o.domain = new String(this.domain);
            } 
            return o;
        } catch (CloneNotSupportedException e) { 
             throw new Error(e.getMessage());  
        }
    }

    public boolean equals(Object o) {
        if( 
            o == null || 
            !(o instanceof DomainEffectivity)
        ) {
            return false;
        }
        DomainEffectivity obj = (DomainEffectivity) o;
        // Arrays.equals needs equal length and each pair equal through BasicEffectivity.equals. A
        // null element matches only null, and an empty array matches only another empty array.
        if(
            (this.be != null && !java.util.Arrays.equals(this.be, obj.be)) ||
            (this.be == null && obj.be != null)
        ) {
            return false;
        }
        if(
            (this.domain != null && !this.domain.equals(obj.domain)) ||
            (this.domain == null && obj.domain != null)
        ) {
            return false;
        }
        return true;
    }
    
}
