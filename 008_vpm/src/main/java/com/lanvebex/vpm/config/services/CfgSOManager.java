package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.util.Vector;

/**
 * Typed access to the attributes of the configuration spec objects.<br>
 * The add and set methods define the attribute with the type of the value when the object does
 * not have it yet. A byte array is kept as a list of octets, and lists are indexed from 1; an
 * index of 0 given to a list setter appends the value. The get methods return null, 0 or false
 * when the attribute is not defined or holds no value.
 */
public class CfgSOManager
{
    private static final byte TK_BOOLEAN = 8;
    private static final byte TK_OCTET = 10;
    private static final byte TK_STRING = 18;
    private static final byte TK_SPECOBJECT = 23;
    private static final byte TK_INTEGER = 28;
    private static final byte TK_LIST = 64;

    /**
     * The key of the attribute, defined with that type (a list of it when list) when missing.
     */
    private static CATISpecAttrKey define(CATISpecObject iSO, String iName, byte iType, boolean iList)
    {
        CATSpecObject so = (CATSpecObject) iSO;
        if (!so.testAttrName(iName))
        {
            so.addAttribute(iName, iType, iList ? TK_LIST : 0, (byte) 4, (byte) 16);
        }
        return so.getAttrKey(iName);
    }

    /**
     * The key of the attribute when it is defined and holds a value, else null.
     */
    private static CATISpecAttrKey valued(CATISpecObject iSO, String iName)
    {
        CATSpecObject so = (CATSpecObject) iSO;
        if (null == so || !so.testAttrName(iName))
        {
            return null;
        }
        CATISpecAttrKey key = so.getAttrKey(iName);
        return so.testAttributeValue(key) ? key : null;
    }

    // ------------------------------------------------------------------ add

    public static void addStringAttribute(CATISpecObject iSO, String iName, String iValue)
    {
        setStringValue(iSO, iName, iValue);
    }

    public static void addIntegerAttribute(CATISpecObject iSO, String iName, int iValue)
    {
        setIntegerValue(iSO, iName, iValue);
    }

    public static void addBooleanAttribute(CATISpecObject iSO, String iName, boolean iValue)
    {
        setBooleanValue(iSO, iName, iValue);
    }

    public static void addSOAttribute(CATISpecObject iSO, String iName, CATISpecObject iValue)
    {
        setSOValue(iSO, iName, iValue);
    }

    public static void addByteArrayAttribute(CATISpecObject iSO, String iName, byte[] iValue)
    {
        CATISpecAttrKey key = define(iSO, iName, TK_OCTET, true);
        ((CATSpecObject) iSO).setOctetList(key, new CATOctetList(iValue != null ? iValue : new byte[0]));
    }

    public static void addStringListAttribute(CATISpecObject iSO, String iName, String[] iValue)
    {
        CATISpecAttrKey key = define(iSO, iName, TK_STRING, true);
        ((CATSpecObject) iSO).setStringList(key, new CATStringList(iValue != null ? iValue : new String[0]));
    }

    // ------------------------------------------------------------------ set

    public static void setStringValue(CATISpecObject iSO, String iName, String iValue)
    {
        ((CATSpecObject) iSO).setString(define(iSO, iName, TK_STRING, false), iValue, 0);
    }

    public static void setIntegerValue(CATISpecObject iSO, String iName, int iValue)
    {
        ((CATSpecObject) iSO).setInteger(define(iSO, iName, TK_INTEGER, false), iValue, 0);
    }

    public static void setBooleanValue(CATISpecObject iSO, String iName, boolean iValue)
    {
        ((CATSpecObject) iSO).setBoolean(define(iSO, iName, TK_BOOLEAN, false), iValue, 0);
    }

    public static void setSOValue(CATISpecObject iSO, String iName, CATISpecObject iValue)
    {
        ((CATSpecObject) iSO).setSpecObject(define(iSO, iName, TK_SPECOBJECT, false), iValue, 0);
    }

    /**
     * Sets the element iIndex (from 1) of a list of spec objects, or appends it when iIndex is 0.
     */
    public static void setSOListValue(CATISpecObject iSO, String iName, CATISpecObject iValue, int iIndex)
    {
        ((CATSpecObject) iSO).setSpecObject(define(iSO, iName, TK_SPECOBJECT, true), iValue, iIndex);
    }

    /**
     * Sets the element iIndex (from 1) of a list of integers, or appends it when iIndex is 0.
     */
    public static void setIntegerArrayValue(CATISpecObject iSO, String iName, int iValue, int iIndex)
    {
        ((CATSpecObject) iSO).setInteger(define(iSO, iName, TK_INTEGER, true), iValue, iIndex);
    }

    /**
     * Removes the value (all the elements of a list) of the attribute.
     */
    public static void clearAttr(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        if (null != key)
        {
            ((CATSpecObject) iSO).unsetValue(key);
        }
    }

    // ------------------------------------------------------------------ get

    public static String getStringValue(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        return (null == key) ? null : ((CATSpecObject) iSO).getString(key, 0);
    }

    public static int getIntegerValue(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        return (null == key) ? 0 : ((CATSpecObject) iSO).getInteger(key, 0);
    }

    public static boolean getBooleanValue(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        return (null != key) && ((CATSpecObject) iSO).getBoolean(key, 0);
    }

    /**
     * The spec object held by the attribute (the first one of a list).
     */
    public static CATISpecObject getSOValue(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        return (null == key) ? null : ((CATSpecObject) iSO).getSpecObject(key, 0);
    }

    public static byte[] getByteArrayValue(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        if (null == key)
        {
            return null;
        }
        CATOctetList octets = ((CATSpecObject) iSO).getOctetList(key);
        return octets.toArray(new byte[octets.size()]);
    }

    /**
     * The number of elements of a list attribute, 0 when it has none.
     */
    public static int getListSize(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        if (null == key)
        {
            return 0;
        }
        return (key.getType() == TK_LIST) ? ((CATSpecObject) iSO).getListSize(key) : 1;
    }

    public static String[] getListStringValue(CATISpecObject iSO, String iName)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        if (null == key)
        {
            return null;
        }
        CATStringList list = ((CATSpecObject) iSO).getStringList(key);
        String[] result = new String[list.size()];
        for (int i = 1; i <= result.length; i++)
        {
            result[i - 1] = (String) list.get(i);
        }
        return result;
    }

    public static int[] getIntegerArrayValue(CATISpecObject iSO, String iName)
    {
        int size = getListSize(iSO, iName);
        if (0 == size)
        {
            return null;
        }
        CATSpecObject so = (CATSpecObject) iSO;
        CATISpecAttrKey key = so.getAttrKey(iName);
        int[] result = new int[size];
        for (int i = 1; i <= size; i++)
        {
            result[i - 1] = so.getInteger(key, i);
        }
        return result;
    }

    /**
     * The element iIndex (from 1) of a list of spec objects.
     */
    public static CATISpecObject getSOListValue(CATISpecObject iSO, String iName, int iIndex)
    {
        CATISpecAttrKey key = valued(iSO, iName);
        return (null == key) ? null : ((CATSpecObject) iSO).getSpecObject(key, iIndex);
    }

    /**
     * The elements of a list of spec objects, an empty array when it has none.
     */
    public static CATISpecObject[] getSOListValue(CATISpecObject iSO, String iName)
    {
        int size = getListSize(iSO, iName);
        CATISpecObject[] result = new CATISpecObject[size];
        for (int i = 1; i <= size; i++)
        {
            result[i - 1] = getSOListValue(iSO, iName, i);
        }
        return result;
    }

    /**
     * The elements of a list of spec objects in a Vector.
     */
    public static Vector toVector(CATISpecObject iSO, String iName)
    {
        CATISpecObject[] list = getSOListValue(iSO, iName);
        Vector result = new Vector(list.length);
        for (int i = 0; i < list.length; i++)
        {
            result.addElement(list[i]);
        }
        return result;
    }

    /**
     * Prints the object, then the spec objects it refers to, each once.
     */
    public static void fullDump(CATSpecObject iSO)
    {
        fullDump(iSO, new Vector());
    }

    private static void fullDump(CATSpecObject iSO, Vector ioDone)
    {
        if (null == iSO || ioDone.contains(iSO))
        {
            return;
        }
        ioDone.addElement(iSO);
        iSO.dump();
        CATISpecAttrKey[] keys = iSO.listAttrKeys();
        for (int k = 0; k < keys.length; k++)
        {
            byte type = (keys[k].getType() == TK_LIST) ? keys[k].getListType() : keys[k].getType();
            if ((type == TK_SPECOBJECT || type == 26) && iSO.testAttributeValue(keys[k]))
            {
                CATISpecObject[] list = getSOListValue(iSO, keys[k].getName());
                for (int i = 0; i < list.length; i++)
                {
                    fullDump((CATSpecObject) list[i], ioDone);
                }
            }
        }
    }
}
