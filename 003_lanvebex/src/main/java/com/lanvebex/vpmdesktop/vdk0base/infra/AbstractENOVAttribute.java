/*
 * Declares the attribute contract of ENOVIAttribute as abstract methods only: kind tests, default,
 * help and authorized values in internal and external forms, display flags, lengths, owner type,
 * alias and name. Subclasses supply every body.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;

public abstract class AbstractENOVAttribute implements ENOVIAttribute
{
	/**
	 * The kind tests are independent abstract methods, and this class does not enforce that
	 * exactly one of them returns true.
	 */
	public abstract boolean isDate();
	public abstract boolean isBoolean();
	public abstract boolean isInteger();
	public abstract boolean isFloat();
    public abstract boolean isString();
    public abstract boolean isEnum();
    public abstract boolean isList();
	public abstract boolean isEntity();
    public abstract boolean isBinary();

    public abstract String[] getExternalDefaultValues();
    public abstract Object[] getInternalDefaultValues();
    
    public abstract String getExternalDefaultValue();
    public abstract Object getInternalDefaultValue();
    
    public abstract short getLetterCase();    
    
    public abstract int getOrder();  
    
	public abstract String[] GetInternalHelpValues();
	public abstract String[] GetExternalHelpValues();
	
	public abstract String[] GetInternalAuthorizedValues();
	public abstract String[] GetExternalAuthorizedValues();
	
	public abstract boolean isSensible();
    public abstract boolean isVisible();
    public abstract boolean isUpdatable();
    public abstract boolean isRequired();
    /**
     * AbstractENOVObject passes this owner type name as the type argument of its value lookups.
     */
    public abstract String getObjectTypeOwner();
    public abstract short getLength();
    public abstract short getDBLength();
    
 	public abstract String getAlias();
	public abstract String getName();
}
