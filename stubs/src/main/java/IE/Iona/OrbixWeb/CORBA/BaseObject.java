/* Stand-in for the ORB vendor API (OrbixWeb): the base of its object references, and the binds by
   marker, resolved as corbaloc:iiop:<host>:<pdm.server.port>/<marker> on the JacORB ORB. */
package IE.Iona.OrbixWeb.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public abstract class BaseObject extends ObjectImpl
{
	/** Port of the server, from the setting pdm.server.port. */
	static int serverPort()
	{
		return Integer.getInteger( "pdm.server.port", 20500 ).intValue();
	}

	private static String host( String host )
	{
		return host == null || host.length() == 0 ? System.getProperty( "pdm.server.host", "localhost" ) : host;
	}

	/**
	 * Reference to the object that server marker serves on host (null: the setting
	 * pdm.server.host). A vendor bind name "marker:server" names the object by its marker, or by
	 * the server name when the marker part is empty (":server").
	 */
	public static String objref_from_markerserver( String marker, String iface, String iface2, String host )
	{
		String key = marker == null ? iface : marker;
		int colon = key.indexOf( ':' );
		if( colon >= 0 )
			key = colon > 0 ? key.substring( 0, colon ) : key.substring( 1 );
		return "corbaloc:iiop:" + host( host ) + ":" + serverPort() + "/" + key;
	}

	public static org.omg.CORBA.Object __bind( String objref, String[] ifaces )
	{
		return __bind( objref, ifaces, null );
	}

	/**
	 * The reference for objref on the given ORB (null: the shared one). objref is a corbaloc or IOR
	 * string, or a vendor string ":\host:server:marker:...".
	 */
	public static org.omg.CORBA.Object __bind( String objref, String[] ifaces, org.omg.CORBA.ORB orb )
	{
		if( orb == null )
			orb = ORB.init();
		if( orb instanceof ORB )
			orb = ((ORB) orb).orb();
		if( !objref.startsWith( "corbaloc:" ) && !objref.startsWith( "IOR:" ) )
		{
			String[] f = ( objref.startsWith( ":\\" ) ? objref.substring( 2 ) : objref ).split( ":", -1 );
			String key = f.length > 2 && f[2].length() > 0 ? f[2] : f.length > 1 ? f[1] : f[0];
			objref = objref_from_markerserver( key, null, null, f[0] );
		}
		return orb.string_to_object( objref );
	}

	/** Host of the server this reference points to. */
	public String _host()
	{
		org.omg.ETF.Profile p = ((org.jacorb.orb.Delegate) _get_delegate()).getParsedIOR().getEffectiveProfile();
		return p instanceof org.jacorb.orb.iiop.IIOPProfile
			? ((org.jacorb.orb.iiop.IIOPAddress) ((org.jacorb.orb.iiop.IIOPProfile) p).getAddress()).getHostName() : null;
	}

	/** True when the object answers. */
	public boolean _hasValidOpenChannel()
	{
		try
		{
			return !_non_existent();
		}
		catch( org.omg.CORBA.SystemException e )
		{
			return false;
		}
	}
}
