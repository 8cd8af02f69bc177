/*
 * Turns NormalValue records into readable text and builds them from a specification. toString
 * concatenates date, range and spec sections, dumpNormalValue adds the milestone names after that
 * text, and buildFromCfgItfSpecification wraps one formatted spec string with empty date and range
 * arrays.
 */
package com.lanvebex.vpm.config.impl;

import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

public class CfgNVServices
{


   public static String toString(NormalValue i)
   {
    String  strReturn = new String();
    DateValue[]    dv=i.optionalDate;
    RangeValue[]   rv=i.optionalRange;
    String[]       sv=i.optionalSpec;

    // Each section is emitted only when its array is non-null, so an empty array still prints its
    // heading with nothing after it.
    if (dv != null)
    {
        strReturn=strReturn+new String("\nDate : ");
        for (int x =0;x<dv.length;x++)
        {
           strReturn=strReturn+dv[x];
        }
        strReturn=strReturn+"\n";
    }
    if (rv != null)
    {
        strReturn=strReturn + (new String("\nRange : "));
        for (int x =0;x<rv.length;x++)
        {
           // Ranges print as back-to-back pairs with no separator, so ranks 1 to 3 and 5 to 7 give
           // "(1,3)(5,7)".
           strReturn=strReturn+"("+rv[x].fromRank+","+rv[x].toRank+")";
        }
        strReturn=strReturn+"\n";
    }

    if (sv != null)
    {
        strReturn=strReturn+new String("\nSpec : \n");
        for (int x =0;x<sv.length;x++)
        {
           strReturn=strReturn+sv[x];
        }
    }

    return strReturn;
  };



  public static NormalValue buildFromCfgItfSpecification( CfgItfSpecification i)
   {
      String specif;
      // Specs defined by name are rendered with the category-pipe-spec format, and all others with
      // the alias format.
      if(i.isDefinedByName())
                specif= i.toString(i.FORMAT_CAT_PIPE_SPEC);
      else
                specif= i.toString(i.FORMAT_ALWAYS_ALIAS);
      DateValue[]    dArray = {};
      RangeValue[]   rArray = {};
      String[]       sArray = {specif};
      // Conversion boolValue>strValue
      String mutuEx;
      // The boolean value travels as the string TRUE or FALSE, which is also echoed to standard
      // output.
      if(i.getBooleanValue())
      { 
         System.out.println("MutuEx is TRUE for " + specif);
         mutuEx="TRUE";
      }
      else
      {
         System.out.println("MutuEx is FALSE for " + specif);
         mutuEx="FALSE";
      }
      return new NormalValue(dArray,rArray,sArray,mutuEx, "");
   }


  public static String dumpNormalValue(NormalValue i)
  {
    // A null input yields the text null rather than an exception.
    if(i==null)
       return new String("null");
    String  strReturn = CfgNVServices.toString(i);
    strReturn = strReturn + new String("\nStart milestone "+i.StartMileStoneName);
    strReturn = strReturn + new String("\nEnd milestone "+i.EndMileStoneName);
    return strReturn;
  }; 
}
