/*
 * Exposes a PDM document spec object: string attributes read and written by name, a fixed object
 * type and type name, an int array derived from getUUID, and a result object stored under the
 * _result attribute. Attribute access prints spec exceptions and swallows them, so callers see an
 * empty string or null rather than an error.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.vpm.log.ObjectLogIF;

public class VPMDoc extends CATSpecObject implements CATIPDMObject, ObjectLogIF
{
	public void setValue(String name, String value)
    {
		try
		{
		    // A failed lookup or write is only printed, so the caller cannot tell it from success.
		    CATISpecAttrKey attr = this.getAttrKey(name);
		    this.setString(attr,value,0);
    	}
		catch (CATSpecBadTypeException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
    }
	
	public String getValue(String name)
    {
		try
		{
	        CATISpecAttrKey attr = this.getAttrKey(name);
		    return this.getString(attr, 0);
		}
		catch (CATSpecBadTypeException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecNoValueSetException e)
		{
			e.printStackTrace();
		}
	    // Reached after any caught failure, so a missing or unset attribute reads the same as an
	    // empty string.
	    return "";
    }

	/**
	 * @return int returns 3.
	 */
	public int getObjectType()
	{
		return 3;
	}

	public String getType()
	{
		return "VPMDoc";
	}

	/**
	 * Derives the PDM id from the bytes of the UUID.
	 * @return int[] 
	 */
	public int[] getPDMId()
	{
		byte bytes[] = this.getUUID().getBytes();

		int ids[] = new int[bytes.length];

		for (int i = 0; i < bytes.length; i++)
		{
			// Each sign-extended byte b maps to b - 256 when b >= 0 and to b + 256 when b < 0; for
			// example, byte 65 gives -191 and byte -1 gives 255.
			ids[i] = 0 - ((bytes[i] ^ 0xFF) + 0x01);
		}

		return ids;
	}

	public CATResult getResult()
	{
		CATISpecAttrKey attrKeys[] = this.listAttrKeys();
		if (attrKeys != null)
		{
			int len = attrKeys.length;
			try
			{
				for (int i = 0; i < len; i++)
				{
					// The first key named _result wins; any fetch failure ends the search and
					// yields null.
					if (attrKeys[i].getName().equals("_result"))
					{
						return (CATResult) this.getSpecObject(attrKeys[i],0);
					}
				}
			}
			catch (CATSpecBadTypeException e)
			{
				e.printStackTrace();
			}
			catch (CATSpecNoSuchDefinitionException e)
			{
				e.printStackTrace();
			}
			catch (CATSpecNoValueSetException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

}
