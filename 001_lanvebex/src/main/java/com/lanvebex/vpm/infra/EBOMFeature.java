/*
 * Wraps a spec object as a PDM and log object: string attributes are read and written by name,
 * getType and getObjectType return fixed values, getPDMId derives an int array from the UUID
 * bytes, and getResult finds the CATResult stored under the _result attribute. Spec exceptions are
 * printed and replaced by "" or null.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.vpm.log.ObjectLogIF;


public class EBOMFeature extends CATSpecObject implements CATIPDMObject,ObjectLogIF {

    public  EBOMFeature() {
	super();
    }


    /**
     * Writes value at index 0 of the named attribute; an unknown name or a non-string type is
     * printed and ignored.
     */
    public void setValue(String name,String value) {
	try {
	    this.setString(this.getAttrKey(name),value,0);
	} catch (CATSpecBadTypeException ex) {
	    ex.printStackTrace();
	} catch (CATSpecNoSuchDefinitionException ex) {
	    ex.printStackTrace();
	}
    }
    /**
     * Returns "" rather than null for an unknown, non-string or unset attribute.
     */
    public String getValue(String name) {
	try {
	    return this.getString(this.getAttrKey(name),0);
	} catch (CATSpecBadTypeException ex) {
	    ex.printStackTrace();
	} catch (CATSpecNoSuchDefinitionException ex) {
	    ex.printStackTrace();
	} catch (CATSpecNoValueSetException se) {
	    se.printStackTrace();
	}
	return "";
    }
    public int getObjectType() {
	return 2;
    }
    public String getType() {
	return "EBOMFeature";
    }
    /**
     * Maps each UUID byte b to -((b ^ 0xff) + 1). For a non-negative byte this is b - 256, e.g. 65
     * gives -191; a negative byte sign-extends before the XOR and gives b + 256, e.g. -1 gives
     * 255.
     */
    public int[] getPDMId() {
	byte b[]=(this.getUUID()).getBytes();
	int i,result[] = new int[b.length];
	for (i=0;i<b.length;i++)
	    {
		result[i]=0-((b[i]^0xff)+1);				
	    }
	return result;
    }
	
	/**
	 * Scans the attribute keys for the name _result and casts its object at index 0 to CATResult;
	 * null when there are no keys, no such key, or a spec exception is caught.
	 */
	public CATResult getResult ()
	{
		CATISpecAttrKey attrKeys[] = this.listAttrKeys();
		
		if(attrKeys != null)
                {
                    int size = attrKeys.length;
		
                    try
                    {
                        for (int ii=0;ii<size;ii++)
                   	{
                            if(attrKeys[ii].getName().equals("_result"))
                            {
                                return (CATResult)this.getSpecObject(attrKeys[ii], 0);
                            }
                    }
                }
                catch (CATSpecBadTypeException es1)
                {
                    es1.printStackTrace();
                }
                catch (CATSpecNoSuchDefinitionException es2)
                {
                    es2.printStackTrace();
                }
                catch (CATSpecNoValueSetException es3)
                {
                    es3.printStackTrace();
                }
	}
	return null;
    }
}
