package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * This class provides access to PDM objects linked to a portal object
 * 
 */
public class PdmAccessLink extends CATSpecObject 
{
	/**
	 * Link types
	 */
	final static public int SHARED = 10;
	/**
	 * Only these two values select a link list.
	 */
	final static public int COMPOSITE = 20;

	/*************************************************************************
	 * Get objects linked to the PdmAccessLink (Shared and Composite)
	 *************************************************************************/

	public CATPDMObject[] getAllObjects() 
	{
		// Shared objects come first, then composite ones: 2 shared and 3 composite give a length
		// of 5, with the composite objects in slots 2 to 4. A list that cannot be read counts as
		// empty, so the result is never null.
		CATPDMObject objs1[] = getObjectByType(SHARED);
		CATPDMObject objs2[] = getObjectByType(COMPOSITE);
		CATPDMObject objs[] = null;
		int i = 0;
		int len1 = 0;
		int len2 = 0;
		if (objs1 != null) 
		{
			len1 = objs1.length;
		} 	
		if (objs2 != null) 
		{
			len2 = objs2.length;
		} 	
		objs = new CATPDMObject[len1 + len2];
		if (objs1 != null) 
		{
			System.arraycopy( objs1, 0, objs, i, objs1.length ); 
			i += objs1.length;
		}
		if (objs2 != null) 
		{
			System.arraycopy( objs2, 0, objs, i, objs2.length );
		}
		return objs;
	}

	/*************************************************************************
	 * Get objects linked to the PdmAccessLink (only Shared link)
	 *************************************************************************/

	public CATPDMObject[] getSharedObjects() 
	{
		CATPDMObject objs[] = getObjectByType(SHARED);
		return objs;
	}

	/*************************************************************************
	 * Get objects linked to the PdmAccessLink (only Composite Link)
	 *************************************************************************/

	public CATPDMObject[] getCompositeObjects() 
	{
		CATPDMObject objs[] = getObjectByType(COMPOSITE);
		return objs;
	}

	/*************************************************************************
	 * Get objects linked 
	 *************************************************************************/
	private CATPDMObject[] getObjectByType(int type) 
	{
		// Stays null when the list is unset, which happens silently, or when it cannot be read,
		// which prints a trace.
		CATPDMObject objs[] = null;
		try
		{
			CATISpecAttrKey key = null;
			switch (type)
			{
				case SHARED :
					key = this.getAttrKey("SharedLinks"); // Attribute link
				    break;
				case COMPOSITE :
					key = this.getAttrKey("CompositeLinks"); // Attribute link
					 break;
			}
			int size = this.getListSize(key);
			objs = new CATPDMObject[size];
			// Spec list indices are 1-based, so a size of 2 reads 1 and 2 into slots 0 and 1. An
			// element that is not a CATPDMObject throws ClassCastException.
			for (int i = 1; i <= size; i++)
				objs[i - 1] = (CATPDMObject)this.getSpecObject(key, i);
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecBadTypeException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecNoValueSetException e)
		{ 
		}
		return objs;
	}

	/**
	 * Add PDM object to the PdmAccess object Link
	 * @param object        PDM object to add to the PdmAccessLink
	 * @param linkType      Link type SHARED or COMPOSITE
	 * @return             "true" if the link has been created "false" in othe case
	 */
	public boolean addObject(CATSpecObject object, int linkType) 
	{
		try
		{
			CATISpecAttrKey key = null;
			switch (linkType) 
			{
				case SHARED :
					key = this.getAttrKey("SharedLinks"); 		// Attribute link
					break;
				case COMPOSITE :
					key = this.getAttrKey("CompositeLinks"); 	// Attribute link
					break;
			}
			// An unknown link type leaves key null and returns false without touching the spec.
			if( key != null ) 
			{
				setSpecObject(key, object, 0);
				return true;
			} 	
		} 
		catch (CATSpecNoSuchDefinitionException e) 
		{
			e.printStackTrace();
		} 
		catch (CATSpecBadTypeException e) 
		{
			e.printStackTrace();
		}
		catch (CATSpecAlreadyATkComponentException e) 
		{
			e.printStackTrace();
		}
		// Any caught exception is printed and reported as false.
		return false;
	}
}
