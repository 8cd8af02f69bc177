/*
 * Converts the configuration IDL structures to spec objects and back by reflection over their
 * public instance fields, so that they can travel as command attributes and return from command
 * outputs. Each public method is a typed wrapper over the same four helpers: toSpecObject and
 * toList write, and fromSpecObject and fromList read. Every object is made by create in the shared
 * matrix container from CfgQueryContainer. A start-up is looked up by late type and made if it is
 * missing. Fields with a null value are not written. On reading, missing attributes become "", 0,
 * false, empty arrays or default-built structures.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Streams the IDL structures of the configuration to and from spec objects, to send them as
 * command attributes.<br>
 * A structure becomes a spec object of late type its class name, with one attribute per field
 * of the same name: strings (and NlsString) as strings, int and short as integers, booleans,
 * doubles, byte[] as octets, string arrays as string lists, structures as spec objects and arrays
 * of structures as lists of them. A sequence becomes a "CfgSOList" object holding its elements
 * in its "list" attribute.
 */
public class CfgStreamer
{
    /**
     * The writer and the reader must agree on this late type and on LIST_ATTRIBUTE. fromList reads
     * elements only from that attribute.
     */
    private static final String LIST_TYPE = "CfgSOList";
    private static final String LIST_ATTRIBUTE = "list";

    public static CATISpecObject ChangeSeqToSpecObjectList(NlsChange[] iChanges)
    {
        // A null array gives an empty list object, because the loop in toList checks for null.
        return toList(iChanges);
    }

    public static NlsChange[] ChangeSeqFromSpecObjectList(CATISpecObject iList)
    {
        // The cast succeeds because fromList builds the array with Array.newInstance of the given
        // class, so its runtime type is NlsChange[], not Object[].
        return (NlsChange[]) fromList(iList, NlsChange.class);
    }

    public static NlsBaseObject[] BaseObjectSeqFromSpecObjectList(CATISpecObject iList)
    {
        return (NlsBaseObject[]) fromList(iList, NlsBaseObject.class);
    }

    public static NlsBaseObject BaseObjectFromSpecObject(CATISpecObject iSO)
    {
        // A null iSO does not return null. The CfgSOManager getters return null, 0 or false for
        // it, so the result is a structure filled with defaults.
        return (NlsBaseObject) fromSpecObject(iSO, NlsBaseObject.class);
    }

    public static CATISpecObject BaseObjectToSpecObject(NlsBaseObject iObject)
    {
        return toSpecObject(iObject);
    }

    public static CATISpecObject GroupModToSpecObject(NlsGroupMod iGroupMod)
    {
        return toSpecObject(iGroupMod);
    }

    public static NlsModification[] ModificationSeqFromSpecObjectList(CATISpecObject iList)
    {
        return (NlsModification[]) fromList(iList, NlsModification.class);
    }

    public static NlsNormalValue NormalValueFromSpecObject(CATISpecObject iSO)
    {
        return (NlsNormalValue) fromSpecObject(iSO, NlsNormalValue.class);
    }

    public static NlsXEffectivityValues[] XEffectivityValuesSeqFromSpecObjectList(CATISpecObject iList)
    {
        return (NlsXEffectivityValues[]) fromList(iList, NlsXEffectivityValues.class);
    }

    public static CATISpecObject BaseObjectSeqToSpecObjectList(NlsBaseObject[] iSeq)
    {
        return toList(iSeq);
    }

    public static CATISpecObject XEffectivityValuesSeqToSpecObjectList(NlsXEffectivityValues[] iSeq)
    {
        return toList(iSeq);
    }

    public static CATISpecObject DomainEffectivitySeqToSpecObjectList(NlsDomainEffectivity[] iSeq)
    {
        return toList(iSeq);
    }

    public static NlsDomainEffectivity[] DomainEffectivitySeqFromSpecObjectList(CATISpecObject iList)
    {
        return (NlsDomainEffectivity[]) fromList(iList, NlsDomainEffectivity.class);
    }

    /**
     * A list holding one list per sequence.
     */
    public static CATISpecObject DomainEffectivitySeqSeqToSpecObjectList(NlsDomainEffectivity[][] iSeqs)
    {
        // Builds an outer CfgSOList whose elements are inner CfgSOList objects, one for each inner
        // sequence. A null inner sequence becomes an empty inner list.
        CATISpecObject list = create(LIST_TYPE);
        for (int i = 0; null != iSeqs && i < iSeqs.length; i++)
        {
            // Index 0 appends, so the inner lists keep the order of iSeqs.
            CfgSOManager.setSOListValue(list, LIST_ATTRIBUTE, toList(iSeqs[i]), 0);
        }
        return list;
    }

    // ------------------------------------------------------------------ implementation

    /**
     * A new object of that late type in the matrix container, its start-up made on first use.
     */
    private static CATISpecObject create(String iType)
    {
        // The first call builds the container and the start-ups listed in CfgQueryContainer. Types
        // not in that table, such as CfgSOList or structure class names, get their start-up
        // through the catch below.
        CATIContainer container = CfgQueryContainer.getMatrixContainer();
        CATISpecObject startUp = null;
        try
        {
            // The type string is used both as the start-up name and as its late type, matching the
            // way CfgQueryContainer declares its start-ups.
            startUp = ((CATISessionManagment) container).getSession().findStartUp(iType, iType, container);
        }
        catch (CATSpecStartUpNotFoundException e)
        {
            startUp = CATSpecObject.createStartUp(iType, iType, container, null);
        }
        return startUp.instanciate(iType, container);
    }

    private static CATISpecObject toList(Object[] iElements)
    {
        CATISpecObject list = create(LIST_TYPE);
        for (int i = 0; null != iElements && i < iElements.length; i++)
        {
            // Each element must be non-null, because toSpecObject calls getClass on it. Appending
            // with index 0 keeps the array order.
            CfgSOManager.setSOListValue(list, LIST_ATTRIBUTE, toSpecObject(iElements[i]), 0);
        }
        return list;
    }

    private static Object[] fromList(CATISpecObject iList, Class iType)
    {
        // A null list reads as no elements, so the caller gets an empty array of the requested
        // type.
        CATISpecObject[] elements = (null == iList) ? new CATISpecObject[0]
                                                    : CfgSOManager.getSOListValue(iList, LIST_ATTRIBUTE);
        // The array is created with the element class so that the casts in the public wrappers
        // succeed.
        Object[] result = (Object[]) Array.newInstance(iType, elements.length);
        for (int i = 0; i < elements.length; i++)
        {
            result[i] = fromSpecObject(elements[i], iType);
        }
        return result;
    }

    private static boolean isStruct(Class iType)
    {
        // Anything that is not primitive, not an array and not one of the two string types is
        // handled as a nested structure and recursed into.
        return !iType.isPrimitive() && !iType.isArray() && iType != String.class && iType != NlsString.class;
    }

    private static CATISpecObject toSpecObject(Object iStruct)
    {
        // The late type is the simple class name. For example, a.b.NlsBaseObject gives
        // "NlsBaseObject", because everything up to and including the last dot is cut.
        CATISpecObject so = create(iStruct.getClass().getName().substring(iStruct.getClass().getName().lastIndexOf('.') + 1));
        // getFields returns only public fields, inherited ones included. Static fields are skipped
        // so that constants are not written.
        Field[] fields = iStruct.getClass().getFields();
        for (int f = 0; f < fields.length; f++)
        {
            if (Modifier.isStatic(fields[f].getModifiers()))
            {
                continue;
            }
            try
            {
                String name = fields[f].getName();
                Class type = fields[f].getType();
                Object value = fields[f].get(iStruct);
                // A null field defines no attribute, and fromSpecObject later reads it back as its
                // default.
                if (null == value)
                    continue;
                // The exact-type checks run before the array and structure checks. A field whose
                // type matches no branch (for example long or int[]) is left out of the object.
                if (type == String.class)
                    CfgSOManager.addStringAttribute(so, name, (String) value);
                else if (type == NlsString.class)
                    CfgSOManager.addStringAttribute(so, name, CorbaServices.convertCorbaStringToString((NlsString) value));
                else if (type == int.class || type == short.class)
                    CfgSOManager.addIntegerAttribute(so, name, ((Number) value).intValue());
                else if (type == boolean.class)
                    CfgSOManager.addBooleanAttribute(so, name, ((Boolean) value).booleanValue());
                else if (type == byte[].class)
                    CfgSOManager.addByteArrayAttribute(so, name, (byte[]) value);
                else if (type == String[].class)
                    CfgSOManager.addStringListAttribute(so, name, (String[]) value);
                else if (type == NlsString[].class)
                    CfgSOManager.addStringListAttribute(so, name, CorbaServices.convertCorbaStringArrayToStringArray((NlsString[]) value));
                else if (type.isArray() && type.getComponentType().isArray())
                {
                    // Each inner array becomes its own CfgSOList, appended to the field's list. A
                    // field with two inner arrays gives a list attribute of two CfgSOList
                    // elements. The cast needs an inner component type that is not primitive.
                    for (int i = 0; i < Array.getLength(value); i++)
                        CfgSOManager.setSOListValue(so, name, toList((Object[]) Array.get(value, i)), 0);
                }
                else if (type.isArray() && isStruct(type.getComponentType()))
                {
                    // Elements are appended in order. An empty array defines no attribute and
                    // reads back as an empty array.
                    for (int i = 0; i < Array.getLength(value); i++)
                        CfgSOManager.setSOListValue(so, name, toSpecObject(Array.get(value, i)), 0);
                }
                else if (isStruct(type))
                    CfgSOManager.addSOAttribute(so, name, toSpecObject(value));
            }
            catch (IllegalAccessException e)
            {
                // An access failure on one field is printed and only that field is left out. The
                // other fields are still written.
                e.printStackTrace();
            }
        }
        return so;
    }

    /**
     * The structure of that class read from the object; fields without value are left empty.
     */
    private static Object fromSpecObject(CATISpecObject iSO, Class iType)
    {
        try
        {
            // The structure class needs a public no-argument constructor, or this throws and ends
            // in the RuntimeException below.
            Object struct = iType.newInstance();
            Field[] fields = iType.getFields();
            for (int f = 0; f < fields.length; f++)
            {
                if (Modifier.isStatic(fields[f].getModifiers()))
                {
                    continue;
                }
                String name = fields[f].getName();
                Class type = fields[f].getType();
                Object value = null;
                // A missing string attribute gives "" instead of null.
                if (type == String.class)
                    value = nonNull(CfgSOManager.getStringValue(iSO, name));
                else if (type == NlsString.class)
                    value = CorbaServices.convertStringToCorbaString(nonNull(CfgSOManager.getStringValue(iSO, name)));
                else if (type == int.class)
                    value = new Integer(CfgSOManager.getIntegerValue(iSO, name));
                else if (type == short.class)
                    value = new Short((short) CfgSOManager.getIntegerValue(iSO, name));
                else if (type == boolean.class)
                    value = Boolean.valueOf(CfgSOManager.getBooleanValue(iSO, name));
                else if (type == byte[].class)
                    value = CfgSOManager.getByteArrayValue(iSO, name);
                else if (type == String[].class || type == NlsString[].class)
                {
                    // A missing string list gives an empty array for both String[] and NlsString[]
                    // fields.
                    String[] strings = CfgSOManager.getListStringValue(iSO, name);
                    strings = (null == strings) ? new String[0] : strings;
                    value = (type == String[].class) ? (Object) strings
                                                     : CorbaServices.convertStringArrayToCorbaStringArray(strings);
                }
                else if (type.isArray() && type.getComponentType().isArray())
                {
                    // Each element is a CfgSOList read with fromList into the inner component
                    // type. For NlsDomainEffectivity[][], each element becomes an
                    // NlsDomainEffectivity[].
                    CATISpecObject[] lists = CfgSOManager.getSOListValue(iSO, name);
                    value = Array.newInstance(type.getComponentType(), lists.length);
                    for (int i = 0; i < lists.length; i++)
                        Array.set(value, i, fromList(lists[i], type.getComponentType().getComponentType()));
                }
                else if (type.isArray() && isStruct(type.getComponentType()))
                {
                    CATISpecObject[] elements = CfgSOManager.getSOListValue(iSO, name);
                    value = Array.newInstance(type.getComponentType(), elements.length);
                    for (int i = 0; i < elements.length; i++)
                        Array.set(value, i, fromSpecObject(elements[i], type.getComponentType()));
                }
                else if (isStruct(type))
                {
                    CATISpecObject so = CfgSOManager.getSOValue(iSO, name);
                    // A missing nested structure is built with its default constructor instead of
                    // being left null.
                    value = (null == so) ? type.newInstance() : fromSpecObject(so, type);
                }
                // A byte[] field is never left null: missing octets become a zero-length array.
                if (null == value && type == byte[].class)
                    value = new byte[0];
                // A field with no matching branch keeps the value set by the constructor.
                if (null != value)
                    fields[f].set(struct, value);
            }
            return struct;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure while reading, such as instantiation, access or a wrong cast, is printed
            // and then rethrown unchecked, with the target class in the message.
            throw new RuntimeException("Unable to read a " + iType.getName() + " from " + iSO);
        }
    }

    private static String nonNull(String iValue)
    {
        return (null == iValue) ? "" : iValue;
    }
}
