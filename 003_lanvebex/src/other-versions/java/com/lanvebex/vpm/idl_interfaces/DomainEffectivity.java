/*
 * Pairs a domain name with an array of basic effectivities and supports cloning.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class DomainEffectivity implements Cloneable {

    public BasicEffectivity [] be;
    public String domain;
    
    public DomainEffectivity()
    {
       
    }
    
    public DomainEffectivity (BasicEffectivity[] _be,String _domain)
    {
      be = _be;
      domain = _domain;
    }
    public Object clone()
  {
    try {
        
        DomainEffectivity c = (DomainEffectivity)super.clone();
        
        if( be  != null )
         c.be = (BasicEffectivity [])be.clone();
        
        if( domain   != null )
         c.domain = new String(domain);
        
        return c;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
