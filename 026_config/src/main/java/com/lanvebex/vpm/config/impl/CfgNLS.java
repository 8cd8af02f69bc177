package com.lanvebex.vpm.config.impl;

import com.lanvebex.vpm.base.util.VpmLanguage;

/**
  * Class which contains the get method providing access to the fully internationalised labels contained
  * in the resource bundle 
  */
  
public class CfgNLS
{
    /**
         * returns the string ""
    */
    private static final String _emptyString	= "";
    public static String getEmptyString()
    {
        return _emptyString;
    }
                    
    /**
         * returns a string from an internationalised resource
         * falls back to the key itself when the resource cannot be found
     * @param l, the key to use for the resource
     * @return the value of the key property
    */
    public static String getNLS(String l)
    {
        try
        {
            return VpmLanguage.VPMConfigRB.getString(l);
        }
        catch(Exception XX)
        {
            // Any failure of the lookup ends here, not only a missing key. The key is logged and
            // returned as the label, so callers still get text to display.
            System.out.println("ERROR : CAN NOT FIND RESOURCE " + l);
        }
        return l;
    }

}
