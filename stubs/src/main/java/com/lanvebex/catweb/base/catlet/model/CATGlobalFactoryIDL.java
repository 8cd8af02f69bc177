/* Stand-in for the portal framework: the IDL interface of the server's global factory. */
package com.lanvebex.catweb.base.catlet.model;

public interface CATGlobalFactoryIDL extends org.omg.CORBA.Object
{
	/** Reference to the factory served as implName (lib names the server library that holds it). */
	CATFactoryIDL createFactory( String implName, String lib );
}
