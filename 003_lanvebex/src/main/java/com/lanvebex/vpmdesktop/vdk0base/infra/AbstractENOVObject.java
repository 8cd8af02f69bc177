/*
 * Base for objects whose attribute values are read by attribute name and owning type name. Each
 * value family (internal value, internal string array, internal string, external string and
 * external string array) has one abstract two-argument method that subclasses implement, plus two
 * concrete overloads that forward to it. One overload unpacks an ENOVIAttribute into its name and
 * owner type, and the other passes a bare name with a null type. Identity data such as level,
 * name, UUID, base type, mask and type are left entirely to subclasses.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

public abstract class AbstractENOVObject implements ENOVIObject
{
	public abstract int getLevel();
	public abstract String getName();
	public abstract byte[] getUUID();
	public abstract String getBaseType();

	public abstract ENOVTypeMask getMask();
	public abstract ENOVIType getType();

	//****************************** INTERNAL VALUE *******************************//
	// Internal value (for Enum)
	public abstract Object getInternalValue(String attributeName, String strType);
    /**
     * The type comes from the attribute's owner, so a lookup made through an attribute object is
     * always qualified by the type that declares the attribute.
     */
    public Object getInternalValue(ENOVIAttribute attribute)
    {
        return getInternalValue(attribute.getName(), attribute.getObjectTypeOwner());
    }
    /**
     * A null type is handed to the subclass, which decides how an unqualified name is resolved.
     */
    public Object getInternalValue(String attributeName)
    {
        return getInternalValue(attributeName, null);
    }

	// Array of internal values (for EnumList)
	public abstract String[] getInternalStringArrayValue(String attributeName, String strType);
    /**
     * This follows the same pattern as the single-value overloads: the attribute's name and owner
     * type are forwarded.
     */
    public String[] getInternalStringArrayValue(ENOVIAttribute attribute)
    {
        return getInternalStringArrayValue(attribute.getName(), attribute.getObjectTypeOwner());
    }
    public String[] getInternalStringArrayValue(String attributeName)
    {
        return getInternalStringArrayValue(attributeName, null);
    }
	//**************************** INTERNAL STRING VALUE **************************//
    public String getInternalStringValue(String attributeName)
    {
        // Like the other name-only forms, this passes null as the type.
        return getInternalStringValue(attributeName, null);
    }
    public String getInternalStringValue(ENOVIAttribute attribute)
    {
        return getInternalStringValue(attribute.getName(), attribute.getObjectTypeOwner());
    }
	public abstract String getInternalStringValue(String attributeName, String strType);

	//**************************** EXTERNAL STRING VALUE **************************//
	public abstract String getExternalStringValue(String attributeName, String strType);

    /**
     * The attribute form forwards the attribute's name and owner type, as the internal-value forms
     * do.
     */
    public String getExternalStringValue(ENOVIAttribute attribute)
    {
        return getExternalStringValue(attribute.getName(), attribute.getObjectTypeOwner());
    }

    public String getExternalStringValue(String attributeName)
    {
        return getExternalStringValue(attributeName, null);
    }

	//************************** EXTERNAL ARRAY VALUE **************************//
	// for LIST
	public abstract String[] getExternalStringArrayValue(String attributeName, String strType);

    public String[] getExternalStringArrayValue(ENOVIAttribute attribute)
    {
        return getExternalStringArrayValue(attribute.getName(), attribute.getObjectTypeOwner());
    }
    public String[] getExternalStringArrayValue(String attributeName)
    {
        return getExternalStringArrayValue(attributeName, null);
    }
}
