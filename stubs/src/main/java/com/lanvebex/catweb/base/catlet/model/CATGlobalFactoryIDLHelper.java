/* Stand-in for the portal framework: helper of CATGlobalFactoryIDL; bind(marker, host) resolves the
   object served under the key marker through the ORB vendor API stand-in. */
package com.lanvebex.catweb.base.catlet.model;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

public class CATGlobalFactoryIDLHelper
{
	public static String id()
	{
		return "IDL:CATGlobalFactoryIDL:1.0";
	}

	public static CATGlobalFactoryIDL bind( String marker, String host )
	{
		return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( marker, "CATGlobalFactoryIDL",
			"CATGlobalFactoryIDL", host ), _CATGlobalFactoryIDLStub._interfaces ) );
	}

	/** Null gives null; a reference of another interface raises BAD_PARAM. */
	public static CATGlobalFactoryIDL narrow( org.omg.CORBA.Object obj )
	{
		if( obj == null )
			return null;
		if( obj instanceof CATGlobalFactoryIDL )
			return (CATGlobalFactoryIDL) obj;
		if( !obj._is_a( id() ) )
			throw new org.omg.CORBA.BAD_PARAM();
		_CATGlobalFactoryIDLStub stub = new _CATGlobalFactoryIDLStub();
		stub._set_delegate( ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate() );
		return stub;
	}
}
