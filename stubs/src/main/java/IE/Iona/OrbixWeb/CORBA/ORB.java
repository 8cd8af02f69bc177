/* Stand-in for the ORB vendor API (OrbixWeb): its ORB, handing every call on to a JacORB ORB and
   keeping the vendor's configuration items in a map. */
package IE.Iona.OrbixWeb.CORBA;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ORB extends org.omg.CORBA.ORB
{
	static
	{
		// ORB.init(args, props) anywhere in the program then gives an instance of this class.
		System.setProperty( "org.omg.CORBA.ORBClass", ORB.class.getName() );
		System.setProperty( "org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton" );
	}

	private static ORB shared;

	private final Map<String, String> config = new HashMap<String, String>();
	private String[] args = new String[0];
	private Properties props = new Properties();
	private org.omg.CORBA.ORB orb;
	/**
	 * Only kept: nothing in this stub reads maxRetries or noReconnect, so the retry count and the
	 * reconnect flag change no connection behaviour here.
	 */
	private int maxRetries;
	private boolean noReconnect;

	/** The program's shared ORB (created on first call). */
	public static synchronized ORB init()
	{
		if( shared == null )
			shared = new ORB();
		return shared;
	}

	/** The JacORB ORB behind this one, started on first use. */
	public synchronized org.omg.CORBA.ORB orb()
	{
		if( orb == null )
		{
			Properties p = new Properties();
			p.putAll( props );
			p.setProperty( "org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB" );
			p.setProperty( "org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton" );
			p.setProperty( "org.omg.PortableInterceptor.ORBInitializerClass." + PrincipalInterceptor.class.getName(), "" );
			orb = org.omg.CORBA.ORB.init( args, p );
		}
		return orb;
	}

	protected void set_parameters( String[] a, Properties p )
	{
		if( a != null )
			args = a;
		if( p != null )
			props = p;
	}

	protected void set_parameters( java.applet.Applet app, Properties p )
	{
		// The applet is ignored: only the properties are kept, and earlier args stay. A standard
		// ORB set up for an applet takes its settings from the applet's parameters.
		set_parameters( (String[]) null, p );
	}

	// ---- vendor configuration ----

	public synchronized void setConfigItem( String name, String value )
	{
		config.put( name, value );
	}

	/** The value set; the daemon ports default to the setting pdm.server.port. */
	public synchronized String getConfigItem( String name )
	{
		String v = config.get( name );
		if( v == null && ( "IT_ORBIXD_PORT".equals( name ) || "IT_ORBIXD_IIOP_PORT".equals( name ) ) )
			v = String.valueOf( BaseObject.serverPort() );
		return v;
	}

	/** Sets the number of connection retries and returns the previous one. */
	public synchronized int maxConnectRetries( int n )
	{
		int old = maxRetries;
		maxRetries = n;
		return old;
	}

	public synchronized void noReconnectOnFailure( boolean b )
	{
		noReconnect = b;
	}

	/** This ORB binds straight to the server, so it holds no daemon connections. */
	public DaemonMgr[] getDaemonConnections()
	{
		return new DaemonMgr[0];
	}

	public boolean closeConnection( DaemonMgr d )
	{
		if( d == null )
			return false;
		d._release();
		return true;
	}

	// ---- org.omg.CORBA.ORB, handed on ----

	public org.omg.CORBA.Object string_to_object( String s ) { return orb().string_to_object( s ); }
	public String object_to_string( org.omg.CORBA.Object o ) { return orb().object_to_string( o ); }
	public org.omg.CORBA.NVList create_list( int n ) { return orb().create_list( n ); }
	public org.omg.CORBA.NamedValue create_named_value( String s, org.omg.CORBA.Any a, int f ) { return orb().create_named_value( s, a, f ); }
	public org.omg.CORBA.ExceptionList create_exception_list() { return orb().create_exception_list(); }
	public org.omg.CORBA.ContextList create_context_list() { return orb().create_context_list(); }
	public org.omg.CORBA.Context get_default_context() { return orb().get_default_context(); }
	public org.omg.CORBA.Environment create_environment() { return orb().create_environment(); }
	public void send_multiple_requests_oneway( org.omg.CORBA.Request[] r ) { orb().send_multiple_requests_oneway( r ); }
	public void send_multiple_requests_deferred( org.omg.CORBA.Request[] r ) { orb().send_multiple_requests_deferred( r ); }
	public boolean poll_next_response() { return orb().poll_next_response(); }
	public org.omg.CORBA.Request get_next_response() throws org.omg.CORBA.WrongTransaction { return orb().get_next_response(); }
	public String[] list_initial_services() { return orb().list_initial_services(); }
	public org.omg.CORBA.Object resolve_initial_references( String s ) throws org.omg.CORBA.ORBPackage.InvalidName { return orb().resolve_initial_references( s ); }
	public org.omg.CORBA.TypeCode create_struct_tc( String id, String n, org.omg.CORBA.StructMember[] m ) { return orb().create_struct_tc( id, n, m ); }
	public org.omg.CORBA.TypeCode create_union_tc( String id, String n, org.omg.CORBA.TypeCode d, org.omg.CORBA.UnionMember[] m ) { return orb().create_union_tc( id, n, d, m ); }
	public org.omg.CORBA.TypeCode create_enum_tc( String id, String n, String[] m ) { return orb().create_enum_tc( id, n, m ); }
	public org.omg.CORBA.TypeCode create_alias_tc( String id, String n, org.omg.CORBA.TypeCode t ) { return orb().create_alias_tc( id, n, t ); }
	public org.omg.CORBA.TypeCode create_exception_tc( String id, String n, org.omg.CORBA.StructMember[] m ) { return orb().create_exception_tc( id, n, m ); }
	public org.omg.CORBA.TypeCode create_interface_tc( String id, String n ) { return orb().create_interface_tc( id, n ); }
	public org.omg.CORBA.TypeCode create_string_tc( int b ) { return orb().create_string_tc( b ); }
	public org.omg.CORBA.TypeCode create_wstring_tc( int b ) { return orb().create_wstring_tc( b ); }
	public org.omg.CORBA.TypeCode create_sequence_tc( int b, org.omg.CORBA.TypeCode t ) { return orb().create_sequence_tc( b, t ); }
	@SuppressWarnings( "deprecation" )
	public org.omg.CORBA.TypeCode create_recursive_sequence_tc( int b, int o ) { return orb().create_recursive_sequence_tc( b, o ); }
	public org.omg.CORBA.TypeCode create_array_tc( int l, org.omg.CORBA.TypeCode t ) { return orb().create_array_tc( l, t ); }
	public org.omg.CORBA.TypeCode get_primitive_tc( org.omg.CORBA.TCKind k ) { return orb().get_primitive_tc( k ); }
	public org.omg.CORBA.Any create_any() { return orb().create_any(); }
	public org.omg.CORBA.portable.OutputStream create_output_stream() { return orb().create_output_stream(); }
	public void run() { orb().run(); }
	public void shutdown( boolean wait ) { orb().shutdown( wait ); }
	public void destroy() { orb().destroy(); }
}
