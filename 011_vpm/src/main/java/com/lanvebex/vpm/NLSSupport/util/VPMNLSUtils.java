package com.lanvebex.vpm.NLSSupport.util;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Conversions between the internal values the server stores and the external values shown to
 * the user. An attribute description lists its external values (authorizedvalues, helpvalues)
 * and, at the same indexes, their internal forms (internalauthorizedvalues, internalhelpvalues);
 * a value found in neither list is the same in both forms. Labels (aliases, state names) come
 * from the language bundles of the client.
 */
public class VPMNLSUtils
{
	/**
	 * Bundle of the labels common to all the applications.
	 */
	private static final String COMMON_LABELS = "ENOVLabelsCommon";

	/**
	 * The label of the key in the bundle of that name, in the user's language; null when the bundle
	 * or the key is missing.
	 */
	public static String getExternalValue(String key, String bundleName)
	{
		if (key == null || bundleName == null)
			return null;
		try
		{
			return ResourceBundle.getBundle(bundleName, BaseLanguage.getLocale()).getString(key);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
	}

	/**
	 * Replaces each alias by its label, when it has one.
	 */
	public static void translateAlias(String[] aliases)
	{
		for (int i = 0; aliases != null && i < aliases.length; i++)
		{
			String label = getExternalValue(aliases[i], COMMON_LABELS);
			if (label != null)
				aliases[i] = label;
		}
	}

	/**
	 * Replaces the alias of each query object by its label, when it has one.
	 */
	public static void translateCompoundQueryObject(CompoundQueryObject[] queries)
	{
		for (int i = 0; queries != null && i < queries.length; i++)
		{
			if (queries[i] == null)
				continue;
			String label = getExternalValue(queries[i].alias, COMMON_LABELS);
			if (label != null)
				queries[i].alias = label;
		}
	}

	public static String getExternalStringValue(String value, AttributeIDL attribute)
	{
		if (value == null || attribute == null)
			return value;
		String result = map(value, attribute.internalauthorizedvalues, attribute.authorizedvalues);
		if (result == null)
			result = map(value, attribute.internalhelpvalues, attribute.helpvalues);
		return (result == null) ? value : result;
	}

	public static String[] getExternalStringValues(String[] values, AttributeIDL attribute)
	{
		if (values == null)
			return null;
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = getExternalStringValue(values[i], attribute);
		return result;
	}

	public static String getInternalStringValue(String value, AttributeIDL attribute)
	{
		if (value == null || attribute == null)
			return value;
		String result = map(value, attribute.authorizedvalues, attribute.internalauthorizedvalues);
		if (result == null)
			result = map(value, attribute.helpvalues, attribute.internalhelpvalues);
		return (result == null) ? value : result;
	}

	public static String[] getInternalStringValues(String[] values, AttributeIDL attribute)
	{
		if (values == null)
			return null;
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = getInternalStringValue(values[i], attribute);
		return result;
	}

	/**
	 * The entry of "to" at the index of value in "from"; null when value is not in "from".
	 */
	private static String map(String value, String[] from, String[] to)
	{
		for (int i = 0; from != null && to != null && i < from.length && i < to.length; i++)
			if (value.equals(from[i]))
				return to[i];
		return null;
	}

	/**
	 * The value as text: "" for an empty Any, a string sequence joined with ",", an octet sequence
	 * as UTF-8.
	 */
	public static String convertAnyToString(Any value)
	{
		return ProductAttribute.stringOf(value);
	}

	/**
	 * An Any holding the string (an empty string for null).
	 */
	public static Any convertStringToAny(String value)
	{
		Any result = ORB.init().create_any();
		result.insert_string((value == null) ? "" : value);
		return result;
	}

	/**
	 * Dates are held as seconds since 1 January 1970 UTC. Null for a negative or non-numeric value.
	 */
	public static Date convertAnyToDate(Any value)
	{
		try
		{
			long seconds = (long) Double.parseDouble(convertAnyToString(value).trim());
			return (seconds < 0) ? null : new Date(seconds * 1000);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
