/*
 * Keeps the log's environment string in a spec attribute named Env. The getter returns null when
 * the attribute is missing or cannot be read. The setter does nothing when the attribute is
 * missing and only prints a message when writing fails.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class PDMLogHeader extends CATSpecObject implements IPDMLogHeader
{

   public String getEnvironment() 
   {
	   String result = null;
	   if ( testAttrName( "Env") )
	   {
	     	try 
			{
		     	result = ((CATISpecAttrAccess) this).getString(getAttrKey("Env"), -1);
				
			}
			catch (Exception e)
			{
		        result = null;
			}
		  
	   }
	   return result;
   }

   public void setEnvironment(String iEnvironment)
   {
	   if (testAttrName("Env") == true)
	   {
		   try
		   {
			   ((CATISpecAttrAccess) this).setString(getAttrKey("Env"), iEnvironment, -1);
		   }
		   catch (Exception e)
		   {
			   System.out.println("Can't set attribute value on " + this);
		   }
	   }
   }

}
