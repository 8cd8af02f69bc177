/*
 * Converts between generic CORBA references and VPM_NlsSecurityFactory: it marshals values through
 * Any and streams, builds the interface TypeCode, and looks up references by server name. Each
 * bind turns the server name, and an optional host, into a corbaloc reference, resolves it on an
 * ORB and narrows the result. Extract, read and bind all end in narrow, which yields a typed
 * reference or fails.
 */
package com.lanvebex.vpm.idl_interfaces;

public class VPM_NlsSecurityFactoryHelper{
	public static void insert(org.omg.CORBA.Any any, VPM_NlsSecurityFactory val){
		any.insert_Object(val,type());
	}
	public static VPM_NlsSecurityFactory extract(org.omg.CORBA.Any any){
		// Only an Any whose TypeCode equals type() is accepted; any other raises BAD_TYPECODE.
		if(any.type().equal(type())){return read(any.create_input_stream());}
		else{throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");}
	}
	public static org.omg.CORBA.TypeCode type(){
		// Built on first call through the shared ORB and kept in _type for later calls.
		if(_type == null){_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"VPM_NlsSecurityFactory");}
		return _type;
	}
	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}
	public static String id(){return "IDL:VPM_NlsSecurityFactory:1.0";}
	public static VPM_NlsSecurityFactory read(org.omg.CORBA.portable.InputStream _in){return narrow(_in.read_Object());}
	public static void write(org.omg.CORBA.portable.OutputStream _out , VPM_NlsSecurityFactory val){_out.write_Object(val);}
	/**
	 * The server name is passed as the marker, so "fac:srv" with no host becomes
	 * corbaloc:iiop:<pdm.server.host>:<pdm.server.port>/fac.
	 */
	public static final VPM_NlsSecurityFactory bind(String serverName){return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_NlsSecurityFactory","VPM_NlsSecurityFactory",null),_VPM_NlsSecurityFactoryStub._interfaces));}
	public static final VPM_NlsSecurityFactory bind(String serverName, org.omg.CORBA.ORB orb){return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_NlsSecurityFactory","VPM_NlsSecurityFactory",null),_VPM_NlsSecurityFactoryStub._interfaces,orb));}
	public static final VPM_NlsSecurityFactory bind(String serverName, String hostname){return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_NlsSecurityFactory","VPM_NlsSecurityFactory",hostname),_VPM_NlsSecurityFactoryStub._interfaces));}
	public static final VPM_NlsSecurityFactory bind(String serverName, String hostname, org.omg.CORBA.ORB orb){return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_NlsSecurityFactory","VPM_NlsSecurityFactory",hostname),_VPM_NlsSecurityFactoryStub._interfaces,orb));}
	private static org.omg.CORBA.TypeCode _type = null;

	public static VPM_NlsSecurityFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
	{
		// A nil reference passes through as null, so read returns null for it.
		if(obj == null){return null;}
		if(obj instanceof _VPM_NlsSecurityFactoryStub){
			return (_VPM_NlsSecurityFactoryStub) obj;
		}
		if(obj instanceof VPM_NlsSecurityFactory){
			return (VPM_NlsSecurityFactory) obj;
		}
		// _is_a may ask the object itself; on success the new stub reuses the same delegate, so
		// both share one underlying reference.
		if(obj._is_a(id())){
			_VPM_NlsSecurityFactoryStub s = new _VPM_NlsSecurityFactoryStub();
			s._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
			return s;
		}
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
