package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.util.Trace;

/**
 * This class provides easy access to the attributes of a spec object.
 */
public class EasyObject extends CATSpecObject
{
	/**
	 * Caught stack traces are printed only while this trace is active, except in getAlias and
	 * getAttributeValue(String), which always print them.
	 */
	static private Trace	trace		= Trace.getInstance("EasyObject");
	//Type of the attribute
	public final static int			NOVALUE		= -1;
	/**
	 * These codes are negative so they differ from the positive attribute type codes handled
	 * below.
	 */
	public final static int			NODEFINED	= -2;
	public final static int			EASYOBJECT	= -10;
	public final static int			ATTRIBUTE	= -20;

	/**
	* Obtain value of alias attribute.
	* @return Value of alias attribute.
	*/
	public String getAlias() 
	{
		try
		{
			// Any failure to read "_Alias" (missing definition, wrong type or no value set) falls
			// back to the object name below.
			CATISpecAttrKey key = getAttrKey("_Alias");
			return this.getString(key,0);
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
		return this.getName();
	}

	/**
	* Obtain value of an attribute by its name.
	* @return Value of one attribute.
	*/
	public Object getAttributeValue(String name) 
	{
		Object res = null;
		try
		{
			// Only a missing definition is caught here. Other read errors are absorbed inside
			// getValue(key), so null means missing, unset or an unhandled type.
			CATISpecAttrKey key = this.getAttrKey(name);
			res = this.getValue(key);
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
		 * Obtain number of attributes.
		 * @return Number of attributes.
		 */
	public int getNumberOfAttributes()
	{
		int nb=0;
		if(this.listAttrKeys()!=null)
		{
			nb = this.listAttrKeys().length;
		}
		return nb;
	}
	
	/**
		 * Obtain the name of a attribute.
		 * @param i   Number of attribute.
		 * @return Name of attribute.
		 */
	public String getAttributeName(int i)
	{
		String name = null;
		if (this.listAttrKeys() != null && i < this.listAttrKeys().length)
		{
			name = this.listAttrKeys()[i].getName();
		}
		return name;
	}
	
	/**
		 * Obtain the type of a attribute.
		 * @param i   Number of attribute.
		 * @return Type of attribute.
		 */
	public int getAttributeType(int i)
	{
		int type = NOVALUE;
		// Object-valued attributes are classified by the runtime class of their first value, and
		// NOVALUE is returned if that value cannot be read. Other attributes return their raw type
		// code.
		CATISpecAttrKey attrKey = this.listAttrKeys()[i];
		int attrType = attrKey.getType();
		// Object-valued attribute
		if (attrType == 26 || attrType == 23)
		{
			try
			{
				CATISpecObject specObj = this.getSpecObject(attrKey, 0);
				if (specObj instanceof EasyObject)
					type = EASYOBJECT;
				else if (specObj instanceof CATAttribute)
					type = ATTRIBUTE;
				else
					type = NODEFINED;
			}
			catch (CATSpecBadTypeException e)
			{
				if (trace.getActive())
					e.printStackTrace();
			}
			catch (CATSpecNoSuchDefinitionException e)
			{
				if (trace.getActive())
					e.printStackTrace();
			}
			catch (CATSpecNoValueSetException e)
			{
				if (trace.getActive())
					e.printStackTrace();
			}
		}
		else
			type = attrType;

		return type;
	}

	/**
	* Obtain EasyObject on one attribute.
	* @param i Number of attribute.
	* @return Object EasyObject.
	*/
	public EasyObject getEasyObjectValue(int i)
	{
		// Throws ClassCastException when the value is neither null nor an EasyObject.
		return (EasyObject)getValue(i);
	}

	/**
	* Obtain CATAttribute on one attribute.
	* @param i Number of attribute.
	* @return Attribute CATAttribute.
	*/
	public PAAttribute getAttributeValue(int i)
	{
		PAAttribute attr = new PAAttribute();
		// Throws ClassCastException when the attribute holds a list or a plain value, because only
		// object values are CATISpecObject.
		attr.fillWithSpecObject((CATISpecObject)getValue(i),null);
		return attr;
	}

	/**
	* Obtain value of one attribute.
	* @param i Number of attribute.
	* @return Attribute value could be a String, an Integer, an Boolean, an Object or an Object list.
	*/
		public Object getValue(int i)
		{
			Object obj = null;
			// Returns null when the index is past the last attribute or when no keys exist.
			if (this.listAttrKeys() != null && i < this.listAttrKeys().length)
			{		
				obj=getValue(this.listAttrKeys()[i]);
			}
			return obj;
		}

	/**
	* Obtain value of one attribute.
	* @param key Attribute descriptor.
	* @return Value of one attribute : could be a String, an Integer, an Boolean, an Object or an Object list.
	*/
	private Object getValue(CATISpecAttrKey key)
	{
		Object obj = null;
		try
		{
			// Unset attributes, and type codes not listed below, yield null rather than an
			// exception.
			if (this.testAttributeValue(key))
			{
				switch (key.getType())
				{
					case 26 : // tk_component
					case 23 :
						obj = this.getSpecObject(key, 0);
						break;
					case 64 : // tk_list
						// Lists come back as plain arrays, except component lists, which are
						// wrapped in a PAList.
						obj = extractList(key);
						break;
					case 8 :
						obj = new Boolean(this.getBoolean(key, 0));
						break;
					case 18 :
						obj = this.getString(key, 0);
						break;

					case 28 :
						obj = new Integer(this.getInteger(key, 0));
					
				}
			}
		}
		catch (CATSpecBadTypeException e)
		{
			if (trace.getActive())
				e.printStackTrace();
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			if (trace.getActive())
				e.printStackTrace();
		}
		catch (CATSpecNoValueSetException e)
		{
			if (trace.getActive())
				e.printStackTrace();
		}
		return obj;
	}

	/**
	* Obtain all values of one attribute which is a list.
	* @param key Attribute descriptor.
	* @return All values of one attribute : a list of String, Integer, Boolean or Object.
	*/
	private final Object extractList(CATISpecAttrKey key)
	{
		Object arrayRes = null;
		try
		{
			int j;
			// List elements are read with 1-based indices: a size of 3 reads 1, 2 and 3 into slots
			// 0, 1 and 2.
			int size = this.getListSize(key);
			// An unlisted element type, or any read failure partway through the list, makes the
			// whole result null, and a partly filled array is dropped.
			switch (key.getListType())
			{
				case 26 : // tk_component
					CATISpecObject list[] = new CATISpecObject[size];
					for (j=1; j<=size; j++)
						list[j - 1] = this.getSpecObject(key, j);
					arrayRes = new PAList(20, list);
					break;
				case 18 :
					String slist[] = new String[size];
					for (j = 1; j <= size; j++)
						slist[j - 1] = this.getString(key, j);
					arrayRes = slist;
					break;
				case 28 :
					Integer ilist[] = new Integer[size];
					for (j = 1; j <= size; j++)
						ilist[j - 1] = new Integer(this.getInteger(key, j));
					arrayRes = ilist;
					break;
				case 8 :
					Boolean blist[] = new Boolean[size];
					for (j = 1; j <= size; j++)
						blist[j - 1] = new Boolean(this.getBoolean(key, j));
					arrayRes = blist;
			}
		}
		catch (CATSpecBadTypeException e)
		{
			if (trace.getActive())
				e.printStackTrace();
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			if (trace.getActive())
				e.printStackTrace();
		}
		catch (CATSpecNoValueSetException e)
		{
			if (trace.getActive())
				e.printStackTrace();
		}
		return arrayRes;
	}

}
