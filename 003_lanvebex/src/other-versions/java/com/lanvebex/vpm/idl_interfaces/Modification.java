/*
 * Bundles a BaseObject, an XML tree string and an array of effectivity values, with a clone that
 * copies each non-null field.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;

public final class Modification implements Cloneable {

    public  BaseObject  mod;
    public  String      xmlTree;
    public  XEffectivityValues [] effectivity;
    
    public Modification ()
    {
       
    }
    public Modification(BaseObject _mod, String _xmlTree, XEffectivityValues[] _effectivity)
    {
        mod = _mod; xmlTree = _xmlTree; effectivity = _effectivity;
    }
    
     public Object clone()
    {
       try {
           Modification c = (Modification)super.clone();
           if( mod != null )
            c.mod = (BaseObject)mod.clone();
           if( xmlTree != null )
            c.xmlTree = new String( xmlTree );
           if( effectivity != null )
            c.effectivity = (XEffectivityValues[])effectivity.clone();

           return c;
       } catch(CloneNotSupportedException e) {
         throw new Error(e.getMessage());
       }
    }
}
