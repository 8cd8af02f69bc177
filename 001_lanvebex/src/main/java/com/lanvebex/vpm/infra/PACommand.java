package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.util.Hashtable;

/**
 * Command defined on a VPM Portal Plug-In
 */

public class PACommand extends CATSpecObject
{

	/**
	* The key to the PLugIn which it is defined in
	* @see PAPlugIn
	*/

	public final String plugIn_key		= "_plugIn";
	/**
	 * Attribute names are matched with equals, so the case of these keys must match the spec
	 * definition exactly.
	 */
	public final String interface_key	= "_interface";

	/**
	 * Caches the keys that findKey finds. Names that are not found are not cached, so they are
	 * rescanned on every call.
	 */
	Hashtable _keys = null;

	public PACommand()
	{
		_keys = new Hashtable(3);
	}

	/**
	* Obtains the name of the PlugIn to which this command is defined in
	* @return Name of the PlugIn
	*/
	public String getPlugInName()
	{
		CATISpecAttrKey key = findKey(plugIn_key);
		try
		{
			// An unset plug-in name returns null without printing, and PADriver.executeCommand
			// rejects such a command.
			return this.getString(key, 0);
		}
		catch (CATSpecNoValueSetException e)
		{ 
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecBadTypeException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	* Obtains the name of the interface which contains the method or null if
	* the method is defined directly on the PlugIn
	* @return Name of the interface
	*/
	public String getInterface()
	{
		CATISpecAttrKey key = findKey(interface_key);
		try
		{
			// Null here makes PADriver dispatch the method directly on the plug-in instead of
			// through an interface.
			return this.getString(key, 0);
		}
		catch (CATSpecNoValueSetException e)
		{ 
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			e.printStackTrace();
		}
		catch (CATSpecBadTypeException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	* Method to check.
	* @return Name of the method.
	*/
	public String getMethodName()
	{
		// Always returns the empty string, which executeCommand passes on as the method name.
		return "";
	}

	/**
	* Obtain the key of an attribute by its name
	* @param name Name of the attribute
	* @return Key of the attribute
	*/
	private final CATISpecAttrKey findKey(String name)
	{
		// Returns null when no attribute has this name.
		CATISpecAttrKey key = (CATISpecAttrKey) _keys.get(name);
		if (key == null)
		{
			CATISpecAttrKey keys[] = this.listAttrKeys();
			int len = keys.length;
			boolean find = false;
			for (int i = 0; i < len && !find; i++)
			{
				if (keys[i].getName().equals(name))
				{
					key = keys[i];
					_keys.put(name, key);
					find = true;
				}
			}
		}
		return key;
	}

}
