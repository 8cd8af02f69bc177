/*
 * Runs portal commands against plug-ins that this driver holds in a list attribute, and lists the
 * commands held in another list attribute. executeCommand reads the plug-in name and interface
 * from a PACommand and resolves the plug-in through findPlugIn. It then either calls the plug-in's
 * dispatch or invokes a method reflectively through executeInterface. Attribute keys are looked up
 * by name through findKey, which caches them in _keys. Failures surface as PortalDriverException:
 * code 20 when the commands list has no key or no value, code 10 in every other case.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.exception.PortalDriverException;
import com.lanvebex.catweb.base.util.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A driver dealing with commands which are defined as method on driver or as method on PlugIn
 */

public class PADriver extends CATSpecObject
{
	private static Trace trace = Trace.getInstance("PADriver");

	/**
	 * Plug-in cache keyed by name; it stays null until findPlugIn first runs and creates it.
	 */
	Hashtable _plugIns	= null;
	/**
	 * Attribute keys keyed by attribute name, filled by findKey; only keys that were found are
	 * stored.
	 */
	Hashtable _keys		= null;

	/**
	* 
	* The key to the driver which define driver's command
	*/
	public final static String method_key="_Methods";

	/**
	* 
	* The key to the driver which define PlugIns
	* @see PAPlugIn
	*/
	public final static String plugIn_key="_PlugIn";

	public PADriver()
	{
		_keys = new Hashtable(3);
	}

	/**
	* Execute the command.
	* @param args List of name/value static parameter for a dynamic (Invocation Generic) execution
	*/
		public void executeCommand(String commandName, Hashtable args) throws PortalDriverException
		{
		}

	/**
	* Execute the command.
		* @param args List of name/value static parameter for a dynamic (Invocation Generic) execution
	*/
	public void executeCommand(PACommand command, Hashtable args)
		throws PortalDriverException
	{
		// A command without a plug-in name is rejected before any lookup; getPlugInName also
		// returns null when the attribute has no value set.
		String pi_name = command.getPlugInName();
		if (pi_name == null)
			throw new PortalDriverException("No plug-in defined", 10);
		PAPlugIn pluginIn = findPlugIn(pi_name);
		if (pluginIn == null)
			throw new PortalDriverException(pi_name + " plug-in not defined", 10);
		// A non-null interface name selects the reflective path; null routes the call to the
		// plug-in's own dispatch.
		String interfaceName = command.getInterface();
		if (interfaceName != null)
			executeInterface(pluginIn, interfaceName, command.getMethodName(), args);
		else
			pluginIn.dispatch(command.getMethodName(), args);
	}

	protected void executeInterface(PAPlugIn pluginIn, String interfaceName, String methodName, Hashtable args)
		throws PortalDriverException
	{
		boolean find = false;
		int i, len, num = -1;
		// getInterfaces returns only the interfaces the plug-in's runtime class declares directly,
		// not those of its superclasses, so the wanted interface must appear in that class's own
		// implements clause.
		Class[] classes = pluginIn.getClass().getInterfaces();
		if (classes == null)
			throw new PortalDriverException("No interfaces defined", 10);

		// Recherche de l'interface
		len = classes.length;
		for (i = 0; i < len && !find; i++)
		{
			// Matching uses the package-qualified name that Class.getName returns, not the simple
			// name; the first match ends the loop.
			if (classes[i].getName().equals(interfaceName))
			{
				find = true;
				num = i;
			}
		}
		if (find == false)
			throw new PortalDriverException(interfaceName + " interface not defined", 10);

		// execution of method on interface 
		try
		{
			// Parameter types are the exact runtime classes of the Hashtable values, taken in the
			// Hashtable's enumeration order. An Integer value therefore does not match an int or
			// Object parameter, and with several arguments of different classes the lookup also
			// depends on that order. Hashtable holds no null values, so getClass always has an
			// object.
			Object arg[] = new Object[args.size()];
			Class argsType[] = new Class[args.size()];
			Enumeration en = args.keys();
			Object obj = null;
			int j = 0;
			while (en.hasMoreElements())
			{
				obj = args.get(en.nextElement());
				arg[j] = obj;
				argsType[j] = obj.getClass();
				j++;
			}
			// getDeclaredMethod on the interface finds only methods that the interface declares
			// itself, not inherited ones; invoke then runs the plug-in's implementation.
			Method method = classes[num].getDeclaredMethod(methodName, argsType);
			method.invoke(pluginIn,arg);
		}
		catch (InvocationTargetException e)
		{
			// An exception thrown inside the invoked method arrives wrapped here and is reported
			// only as a generic execution error.
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException(methodName + " : execution error ", 10);
		}
		catch (IllegalArgumentException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException(methodName + " : execution error ", 10);
		}
		catch (IllegalAccessException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException(methodName + " : execution error ", 10);
		}
		catch (NoSuchMethodException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException(
				methodName + " not defined on " + classes[num].getName(),
					10);
		}
		catch (SecurityException e)
		{ 
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException(e.getMessage(), 10);
		}
	}

	/**
	* Obtain the list of command defined on this driver.
	* @return list of command.
	*/
	public PACommand[] getListOfCommands()
		throws PortalDriverException
	{
		// The attribute must be a list (type 64) of components (type 26); a missing key gives code
		// 20 and a wrongly shaped one gives code 10.
		CATISpecAttrKey key = findKey(method_key);

		if (key == null)
			throw new PortalDriverException("No method defined", 20);
		if (key.getType() != 64)
			throw new PortalDriverException("Error in the definition of this method : tk_list", 10);
		if (key.getListType() != 26)
			throw new PortalDriverException(
				"This list has to contain only component objects : tk_component",
				10);
		int len = 0;
		int i;
		try
		{
			len = this.getListSize(key);
		}
		catch (CATSpecNoValueSetException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException("No command defined", 20);
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException("No command defined", 20);
		}
		catch (CATSpecBadTypeException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException("No command defined", 20);
		}
		// List positions are 1-based, hence i + 1. An element that fails to load leaves a null
		// slot instead of shrinking the array, so callers must skip nulls.
		PACommand commands[] = new PACommand[len];
		for (i = 0; i < len; i++)
		{
			try
			{
				commands[i] = (PACommand) this.getSpecObject(key, i + 1);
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
		return commands;
	}

	/**
	* Find the PLugIn defined which this name.
	* @param name name of the PlugIn to find.
	* @return PlugIn.
	* @see PAPlugIn
	*/
	private final PAPlugIn findPlugIn(String name)
		throws PortalDriverException
	{
		CATISpecAttrKey key;
		PAPlugIn plugIn = null;
		boolean find = false;
		int len, i;
		// The cache is checked first; on the first call it is created empty, so the list below is
		// scanned.
		if (_plugIns != null)
		{
			plugIn = (PAPlugIn) _plugIns.get(name);
			if (plugIn != null)
				return plugIn;
		}
		else
			_plugIns = new Hashtable(2);
		key = findKey(plugIn_key);
		if (key == null)
			throw new PortalDriverException("No method defined", 10);
		if (key.getType() != 64)
			throw new PortalDriverException("Error in the definition of this method : tk_list", 10);
		if (key.getListType() != 26)
			throw new PortalDriverException(
				"This list has to contain only component objects : tk_component",
				10);
		try
		{
			len = this.getListSize(key);
		}
		catch (CATSpecNoValueSetException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException("No plugIn defined", 10);
		}
		catch (CATSpecNoSuchDefinitionException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException("No plugIn defined", 10);
		}
		catch (CATSpecBadTypeException e)
		{
			if (trace.getActive())
				e.printStackTrace();
			throw new PortalDriverException("No plugIn defined", 10);
		}
		// Linear scan by getName in which the first equal name wins and an element that throws is
		// skipped. When no name matches, null is returned, which executeCommand turns into an
		// exception.
		for (i = 0; i < len && !find; i++)
		{
			try
			{
				CATISpecObject spec = this.getSpecObject(key, i + 1);
				trace.println("PlugIn " + i + " : " + spec.getName());
				if (spec.getName().equals(name))
				{
					find = true;
					plugIn = (PAPlugIn) spec;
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
		}
		return plugIn;
	}

	/**
	* Obtain the key of an attribute by its name
	* @param name Name of the attribute
	* @return Key of the attribute
	*/
	private final CATISpecAttrKey findKey(String name)
	{
		// A name that matches no key is not cached, so each later call rescans listAttrKeys and
		// again returns null.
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
