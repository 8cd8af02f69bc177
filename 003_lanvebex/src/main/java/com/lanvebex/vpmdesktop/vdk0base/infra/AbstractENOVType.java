/*
 * Abstract base for ENOVIType in which subclasses supply the name, alias, environment, derived
 * type names, and the attributes selected by a type mask.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

public abstract class AbstractENOVType implements ENOVIType
{
	public abstract String getName();
	public abstract String getAlias();
	public abstract String getEnvironment();
	// Query
	public abstract ENOVIAttribute[] getAttributes(ENOVTypeMask mask);
	
	public abstract String[] getDerivedTypes();

}
