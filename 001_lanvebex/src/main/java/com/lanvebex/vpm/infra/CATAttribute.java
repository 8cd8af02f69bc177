package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Encapsulating a Spec Attribute.
 */
public class CATAttribute extends CATSpecObject
	{
	/**
	 * Receives the messages for missing keys and null lists; none of these cases throws.
	 */
	static  Trace trace = Trace.getInstance("CATAttribute");

	/**
   	 * Defines the Alias for the Attribute Attribute
   	 */
	public void setAlias(String iAlias)
		{ setStringValue("_Alias", iAlias); }


	/**
   	 * Defines the Data Type for the Attribute Attribute
   	 */
	public void setDataType(String iDataType)
		{ setStringValue("_DataType", iDataType); }


	/**
   	 * Defines the Max Length for the Attribute Attribute
   	 */
	public void setMaxLength(int iLength)
		{ 
		// A missing key leaves the object unchanged; scalar values are written at position 0.
		CATISpecAttrKey iAttrKey= getKey("_MaxLength");
		if(iAttrKey!=null) 
		setIntegerValue(iAttrKey, iLength, 0); 
		}

	/**
   	 * Defines Set Integer Value
   	 */
	private void setIntegerValue( CATISpecAttrKey iAttrKey,int iIntValue,int iPos)
		{
		// These private setters print and swallow spec errors, so public setters never tell the
		// caller a write failed.
		try {
				setInteger(iAttrKey,iIntValue, iPos);
			} 
		catch (CATSpecNoSuchDefinitionException e) 
			{
			e.printStackTrace();
			} 
		catch (CATSpecBadTypeException e) 
			{
			e.printStackTrace();
			}
		} 

	/**
   	 * Defines Set Object Value
   	 */
	private void setSpecObjectValue( CATISpecAttrKey iAttrKey,CATISpecObject iSpecObject,int iPos)
		{
		try {
			setSpecObject(iAttrKey,iSpecObject, iPos);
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
		} 
	/**
   	 * Defines Set String Value
   	 */
	private void setStringValue( CATISpecAttrKey iAttrKey,String iStringValue,int iPos)
		{
		try {
				setString(iAttrKey,iStringValue, iPos);
			} 
		catch (CATSpecNoSuchDefinitionException e) 
			{
			e.printStackTrace();
			} 
		catch (CATSpecBadTypeException e) 
			{
				e.printStackTrace();
			} 
		} 
	/**
   	 * Defines Set Boolean Value
   	 */
	private void setBooleanValue( CATISpecAttrKey iAttrKey,boolean iBooleanValue,int iPos)
		{
		try {
				setBoolean(iAttrKey,iBooleanValue, iPos);
			} 
		catch (CATSpecNoSuchDefinitionException e) 
			{
			e.printStackTrace();
			} 
		catch (CATSpecBadTypeException e) 
			{
				e.printStackTrace();
			} 
		} 

	/**
   	 * Defines the Mandatory Flag for the Attribute Attribute
   	 */
	public void setMandatory(boolean iFlag)
		{
		CATISpecAttrKey iAttrKey= getKey("_Mandatory");
		if(iAttrKey!=null) 
		setBooleanValue(iAttrKey,iFlag, 0); 
		}

	/**
   	 * Defines the Write Enabled Flag for the Attribute Attribute
   	 */
	public void setWriteEnabled(boolean iFlag)
		{ 
		CATISpecAttrKey iAttrKey= getKey("_WriteEnabled");
		if(iAttrKey!=null) 
		setBooleanValue(iAttrKey,iFlag, 0); 
		}


	/**
   	 * Defines the Query Operators for the Attribute Attribute
   	 */
	public void setQueryOperators(String[] iOperators)
		{ setStringListValue("_QueryOperators", iOperators); }

	/** 
	 * Retrieves one Key Object or one Key Method.
	 * @param iKeyName name of the Attribute/Method whose Key is to be reached
	 * @return the corresponding CATISpecAttrKey
	 */
	private CATISpecAttrKey getKey(String iKeyName)
		{
		// A missing definition is traced and turned into null, which every caller treats as "do
		// nothing".
		try {
			return getAttrKey(iKeyName);
			} 
	   	catch (CATSpecNoSuchDefinitionException e) 
			{
			trace.println("CATSpecNoSuchDefinitionException Key="+iKeyName);
		    return null;
			}
		}

	/**
    * Defines any String Value on the PropertyModel Spec Object.
	* @param iKeyName name of the Attribute/Method whose value is to be set
	* @param iStringValue the string value
	*/
	public void setStringValue(String iKeyName,String iStringValue)
		{
		CATISpecAttrKey iAttrKey= getKey(iKeyName);
		if (iAttrKey!=null)
			setStringValue( iAttrKey,iStringValue,0);
		}

	/**
    * Defines a list of String Value to the PropertyModel Spec Object.
	* @param iKeyName name of the Attribute/Method whose value is to be set
	* @param iStringList the List of string value
	*/
	public void setStringListValue(String iKeyName,String[] iStringList)
		{
		String currentValueAtPos=null;
		
		// A null list is traced and nothing is written; an empty array reaches the loop and writes
		// nothing either.
		if(iStringList == null) {
			trace.println("_values null");
			return;
		}

		CATISpecAttrKey iAttrKey= getKey(iKeyName);
		
		if (iAttrKey!=null)
			{
			int        listL = iStringList.length;

			// List positions are 1-based: element i-1 goes to position i, so {"a","b"} fills
			// positions 1 and 2, while scalar setters use 0.
			for(int i=1; i<=listL; i++) 
				{
				currentValueAtPos=iStringList[i-1];
		   		setStringValue( iAttrKey,currentValueAtPos,i);
				} 
			}
		}

	/**
    * Defines a list of Integer Value to the PropertyModel Spec Object.
	* @param iKeyName name of the Attribute/Method whose value is to be set
	* @param iIntList the List of integer value
	*/
	public void setIntegerListValue(String iKeyName,int[] iIntList)
		{
		int currentValueAtPos=-1;
		
		if(iIntList == null) {
			trace.println("_values null");
			return;
		}

		CATISpecAttrKey iAttrKey= getKey(iKeyName);
		
		if (iAttrKey!=null)
			{
			int        listL = iIntList.length;

			// Same 1-based layout as the string list: {7,9} writes 7 at position 1 and 9 at
			// position 2.
			for(int i=1; i<=listL; i++) 
				{
				currentValueAtPos=iIntList[i-1];
		   		setIntegerValue( iAttrKey,currentValueAtPos,i);
				} 
			}
		}


	/**
    * Defines a Spec Object Value on the PropertyModel Spec Object.
	* @param iKeyName name of the Attribute/Method whose value is to be set
	* @param iValue the value
	* @param iPos the position of the value
	*/
	public void setSpecObjectValue(String iKeyName,CATISpecObject iValue,int iPos)
		{

		// A null value is traced and ignored; iPos is passed through unchanged, so the caller
		// chooses the position.
		if(iValue == null) {
			trace.println("_values null");
			return;
		}

		CATISpecAttrKey iAttrKey= getKey(iKeyName);
		
		if (iAttrKey!=null)
			{
		   		setSpecObjectValue( iAttrKey,iValue,iPos);
			}
		}

	/**
    * Defines a list of Spec Object Values to the PropertyModel Spec Object.
	* @param iKeyName name of the Attribute/Method whose value is to be set
	* @param iValues the values
	*/
	public void setSpecObjectListValue(String iKeyName,CATISpecObject[] iValues)
		{
		
		if(iValues == null) {
			trace.println("_values null");
			return;
		}

		CATISpecAttrKey iAttrKey= getKey(iKeyName);
		
		if (iAttrKey!=null)
			{
			int        listL = iValues.length;

			// Each element i-1 is stored at position i; a failing element is printed and the rest
			// are still written.
			for(int i=1; i<=listL; i++) 
				{
			   		setSpecObjectValue( iAttrKey,iValues[i-1],i);
				} 
			}
		}
		

	/**
	 * Adds an Attribute to the CATAttributeStructure Spec Object.
	 * @param iattrName is the name of the attribute to add
	 * @param iFormulable switch allowing formula usage on the newly created 
	 * attribute
	 * @param iattrType is the type of the attribute to add
	 * @return true if the attribute was added
	 */
	public boolean addAttribute(String iattrName, boolean iFormulable,byte iattrType)
	{
		// Returns true only when the underlying addAttribute raised neither exception; an existing
		// name gives false.
		boolean result=false;
			try {
				// The formulable call passes (byte)64 ahead of the type and moves the type to the
				// next argument; the other call passes the type first and 0 after it.
				if (iFormulable)
					addAttribute(iattrName,(byte)64,
						iattrType,
						(byte)4,
						(byte)16);
				else
					addAttribute(iattrName,iattrType,
						(byte)0,
						(byte)4,
						(byte)16);
				result=true;
			} catch (CATSpecAttributeAlreadyDefinedException e) {
				e.printStackTrace();
			}
			catch (CATSpecBadTypeException e) {
				e.printStackTrace();
			}
			return result;
	}
	
}
