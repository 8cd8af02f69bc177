/* Stand-in for the portal framework: DII client stub of CATGlobalFactoryIDL. */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

public class _CATGlobalFactoryIDLStub extends ObjectImpl implements CATGlobalFactoryIDL
{
	public static final String[] _interfaces = { "IDL:CATGlobalFactoryIDL:1.0" };

	public CATFactoryIDL createFactory( String implName, String lib )
	{
		Request r = _request( "createFactory" );
		r.add_in_arg().insert_string( implName );
		r.add_in_arg().insert_string( lib );
		Any result = r.return_value();
		result.type( org.omg.CORBA.ORB.init().create_interface_tc( "IDL:CATFactoryIDL:1.0", "CATFactoryIDL" ) );
		r.invoke();
		Exception e = r.env() == null ? null : r.env().exception();
		if( e instanceof RuntimeException )
			throw (RuntimeException) e;
		if( e != null )
			throw new org.omg.CORBA.UNKNOWN( e.toString() );
		org.omg.CORBA.Object obj = result.extract_Object();
		if( obj == null || obj instanceof CATFactoryIDL )
			return (CATFactoryIDL) obj;
		_CATFactoryIDLStub stub = new _CATFactoryIDLStub();
		stub._set_delegate( ((ObjectImpl) obj)._get_delegate() );
		return stub;
	}

	public String[] _ids()
	{
		return _interfaces;
	}

	/** Plain CATFactoryIDL reference, narrowed further by the factory helpers. */
	static class _CATFactoryIDLStub extends ObjectImpl implements CATFactoryIDL
	{
		public String[] _ids()
		{
			return new String[] { "IDL:CATFactoryIDL:1.0" };
		}
	}
}
