/*
 * Pairs an array of NlsBasicEffectivity with an NlsString domain, with a clone that copies both
 * fields and an equals that compares both, treating null safely.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

public final class NlsDomainEffectivity
    implements
        Cloneable
{
    public NlsBasicEffectivity be[];
    public NlsString domain;

    public NlsDomainEffectivity()
    {
    }

    public NlsDomainEffectivity(NlsBasicEffectivity param_be[], NlsString param_domain)
    {
        be = param_be;
        domain = param_domain;
    }

    public Object clone()
    {
        try
        {
            NlsDomainEffectivity obj = (NlsDomainEffectivity)super.clone();
            // Cloning an array makes a new array of the same length, but its elements are the same
            // objects, so a change to be[0] shows through both copies.
            if(be != null)
                obj.be = be.clone();
            if(domain != null)
                obj.domain = (NlsString)domain.clone();
            return obj;
        }
        catch(CloneNotSupportedException _ex)
        {
            throw new Error(_ex.getMessage());
        }
    }

    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof NlsDomainEffectivity))
            return false;
        NlsDomainEffectivity other = (NlsDomainEffectivity)object;
        // Arrays.equals compares the lengths and then each element with equals, in order; a null
        // array matches only another null array.
        if(be != null && !java.util.Arrays.equals(be, other.be) || be == null && other.be != null)
            return false;
        return (domain == null || domain.equals(other.domain)) && (domain != null || other.domain == null);
    }
}
