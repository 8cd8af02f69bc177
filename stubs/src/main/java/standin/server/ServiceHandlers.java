/* Stand-in for the product-data server: the command handlers of the user-exit servlets, URL protocol, resource manager and other services,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
import com.lanvebex.enovstreamutils.ContextSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.rscmanager.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;

/**
 * People and organisation (VpmRscManager): a context is project.organisation.role; the contexts
 * are those of the users, each of whose roles in their organisation goes with every project.
 * Filters of organisation, role and project: "", "none" or "*" match all. Persons are returned as
 * ids, first and last names; VDO_GetPersonContextsBy gives each person having a context that
 * matches as "id.first.last&context&context...".
 */
final class ServiceHandlers
{
	/** The server's units: magnitude, its name shown, unit, its name shown, symbol, priority (0: the unit shown). */
	private static final String[][] UNITS = {
		{ "LENGTH", "Length", "MILLIMETER", "Millimeter", "mm", "0" }, { "LENGTH", "Length", "CENTIMETER", "Centimeter", "cm", "1" },
		{ "LENGTH", "Length", "METER", "Meter", "m", "2" }, { "LENGTH", "Length", "INCH", "Inch", "in", "3" },
		{ "MASS", "Mass", "KILOGRAM", "Kilogram", "kg", "0" }, { "MASS", "Mass", "GRAM", "Gram", "g", "1" },
		{ "ANGLE", "Angle", "DEGREE", "Degree", "deg", "0" }, { "ANGLE", "Angle", "RADIAN", "Radian", "rad", "1" } };

	static void register( Dispatcher d )
	{
		d.handle( "VDO_GetUnits", c -> {
			String[] keys = { "magnitudes", "nlsmagnitudes", "units", "nlsunits", "unitsymbols" };
			for( int k = 0; k < keys.length; k++ )
			{
				String[] l = new String[UNITS.length];
				for( int i = 0; i < l.length; i++ )
					l[i] = UNITS[i][k];
				c.result( keys[k], l );
			}
			int[] priorities = new int[UNITS.length];
			for( int i = 0; i < priorities.length; i++ )
				priorities[i] = Integer.parseInt( UNITS[i][5] );
			c.result( "unitpriorities", priorities );
		} );
		// indices (from 0) of the objects to cut that no modification adds or removes (not configured)
		d.handle( "VDPGetUnconfiguredCutIndices", c -> {
			BObjectKey[] cut = c.param( "objectsToCut", BObjectKey[].class );
			List<Integer> l = new ArrayList<Integer>();
			for( int i = 0; i < cut.length; i++ )
			{
				if( ConfigHandlers.operations( c, Handlers.obj( c, Store.hex( cut[i].UUID ) ).uuid ).isEmpty() )
					l.add( i );
			}
			c.result( "unconfiguredCutIndices", l.stream().mapToInt( Integer::intValue ).toArray() );
		} );
		// the path of the document's file on the server: the vault folder's file of its vault id
		d.handle( "VDPFolderGetDocDescription", c -> {
			Node n = c.param( "Param0", Node.class );
			Store.Obj r = Handlers.obj( c, Store.hex( n.UUID ) );
			if( r.attr( "V_vault_id" ).isEmpty() )
				throw new Failure( r.name + " has no file" );
			File f = new File( DocumentHandlers.vaultDir(), r.attr( "V_vault_id" ) + ".data" );
			c.result( "result", new NodeStreamerLT( new Node( n.UUID, n.Ref, f.getAbsolutePath(), new ProductAttribute[0], new ProductAttribute[0],
				r.attr( "V_format_type" ), r.attr( "V_format_type" ), (short) 0, 0, expandedType.NOTEXPANDED ) ) );
		} );
		// portal access model: the environments (containers of requests) and the request of a step
		if( d.handler( "GetContainer" ) == null )
			d.handle( "GetContainer", ServiceHandlers::container );
		d.handle( "GetObjectCard", ServiceHandlers::objectCard );
		d.handle( "VDO_getContexts", c -> c.result( "result", new ContextSeqStreamerLT( contexts( c, 0 ).toArray( new Context[0] ) ) ) );
		d.handle( "VDO_GetContextsBy", c -> contextLists( c, contexts( c, 0 ) ) );
		d.handle( "VDO_GetContextsByPerson", c -> {
			Store.User u = user( c, c.string( "Param0" ) );
			List<Context> l = new ArrayList<Context>();
			for( Context x : contexts( c, -1 ) )
				if( java.util.Arrays.asList( x.getPersonIds() ).contains( u.id ) )
					l.add( x );
			contextLists( c, l );
		} );
		d.handle( "VDO_GetContextUUID", c -> {
			String key = c.string( "Param0" ) + "." + c.string( "Param1" ) + "." + c.string( "Param2" );
			for( Context x : contexts( c, -1 ) )
				if( x.toString().equals( key ) )
				{
					c.result( "uuid", new BObjectKeyStreamerLT( new BObjectKey( "Context", x.getUUID() ) ) );
					return;
				}
			throw new Failure( "No context " + key );
		} );
		d.handle( "VDO_GetPersonContextsBy", c -> {
			String person = c.string( "Param3" );
			List<String> l = new ArrayList<String>();
			for( Store.User u : c.store.users.values() )
			{
				if( !any( person ) && !u.id.equalsIgnoreCase( person ) )
					continue;
				StringBuilder s = new StringBuilder( u.id + "." + u.first + "." + u.last );
				for( Context x : contexts( c, 0 ) )
					if( java.util.Arrays.asList( x.getPersonIds() ).contains( u.id ) )
						s.append( '&' ).append( x );
				if( s.indexOf( "&" ) > 0 )
					l.add( s.toString() );
			}
			c.result( "personContexts", l.toArray( new String[0] ) );
		} );
		d.handle( "VDO_GetPersonsByContext", c -> {
			List<Store.User> l = new ArrayList<Store.User>();
			for( Context x : contexts( c, 0 ) )
				for( String id : x.getPersonIds() )
					if( !l.contains( c.store.users.get( id ) ) )
						l.add( c.store.users.get( id ) );
			persons( c, l );
		} );
		d.handle( "VDO_GetPersonsBy", c -> {
			String text = c.string( "Param0" );
			List<Store.User> l = new ArrayList<Store.User>();
			for( Store.User u : c.store.users.values() )
				if( matches( text, u.id ) || matches( text, u.first ) || matches( text, u.last ) )
					l.add( u );
			persons( c, l );
		} );
		d.handle( "VDO_getPersonBy", c -> {
			String filter = c.string( "Param0" ), value = c.string( "Param1" ), text = c.string( "Param2" );
			List<Store.User> l = new ArrayList<Store.User>();
			for( Store.User u : c.store.users.values() )
			{
				String field = filter.equals( "id" ) ? u.id : filter.equals( "LastName" ) ? u.last : filter.equals( "FirstName" ) ? u.first : null;
				if( field == null )
					throw new Failure( "Unknown person filter " + filter );
				if( matches( value, field ) && ( text.isEmpty() || matches( text, u.first + " " + u.last ) ) )
					l.add( u );
			}
			persons( c, l );
		} );
	}

	/**
	 * The container _Name: "BasicContainer" and "Static_VPM1" hold no request here; the store's
	 * environment holds the request GetObjectCard (made from the request start-up).
	 */
	private static void container( Command c )
	{
		String name = c.string( "_Name" );
		if( name.equals( SearchHandlers.ENV ) )
		{
			XmlComm.Rec card = new XmlComm.Rec( "CATSpecRequest" );
			card.name = "GetObjectCard";
			card.startUp = "CATSpecRequestVPMSU";
			c.result( "_Request0", card );
		}
		else if( !name.equals( "BasicContainer" ) && !name.equals( "Static_VPM1" ) )
			throw new Failure( "No environment " + name );
	}

	/**
	 * Step of the access model: the attributes of the object _VpmUuid (hexadecimal), each an
	 * attribute object ("Attribute.SU": _Alias, Value), and the one next command Close (-1), which
	 * ends the process.
	 */
	private static void objectCard( Command c )
	{
		String uuid = Handlers.main( c, Handlers.xnode( c, c.string( "_VpmUuid" ).toLowerCase( Locale.ROOT ) ) );
		for( Map.Entry<String, org.omg.CORBA.Any> a : Handlers.obj( c, uuid ).attrs.entrySet() )
		{
			XmlComm.Rec r = new XmlComm.Rec( "Attribute" );
			r.name = a.getKey();
			r.startUp = "Attribute.SU";
			c.result( a.getKey(), r.set( "_Alias", a.getKey().replaceFirst( "^V[0-9]*_", "" ) ).set( "Value", ProductAttribute.stringOf( a.getValue() ) ) );
		}
		c.result( "_Next", new String[] { "Close:-1" } );
	}

	private static boolean any( String filter )
	{
		return filter.isEmpty() || filter.equals( "none" ) || filter.equals( "*" );
	}

	/** Glob match ("*" any characters), case ignored; an empty pattern matches all. */
	private static boolean matches( String pattern, String value )
	{
		String[] parts = pattern.toLowerCase( Locale.ROOT ).split( "\\*", -1 );
		StringBuilder re = new StringBuilder();
		for( int i = 0; i < parts.length; i++ )
			re.append( i > 0 ? ".*" : "" ).append( java.util.regex.Pattern.quote( parts[i] ) );
		return pattern.isEmpty() || value.toLowerCase( Locale.ROOT ).matches( re.toString() );
	}

	private static Store.User user( Command c, String name )
	{
		Store.User u = c.store.users.get( c.store.userId( name ) );
		if( u == null )
			throw new Failure( "No person " + name );
		return u;
	}

	/**
	 * The contexts matching the filters of organisation, role and project given from parameter
	 * first on (all when first is -1), with their persons and UUID.
	 */
	private static List<Context> contexts( Command c, int first )
	{
		String org = first < 0 ? "" : c.string( "Param" + first ), role = first < 0 ? "" : c.string( "Param" + ( first + 1 ) ),
			prj = first < 0 ? "" : c.string( "Param" + ( first + 2 ) );
		Map<String, Context> m = new LinkedHashMap<String, Context>();
		for( Store.User u : c.store.users.values() )
			for( String r : u.roles )
				for( String p : c.store.projects )
					if( ( any( org ) || org.equals( u.org ) ) && ( any( role ) || role.equals( r ) ) && ( any( prj ) || prj.equals( p ) ) )
					{
						Context x = m.computeIfAbsent( p + "." + u.org + "." + r, k -> new Context( r, u.org, p ) );
						List<String> ids = new ArrayList<String>( java.util.Arrays.asList( x.getPersonIds() ) );
						ids.add( u.id );
						x.setPersonIds( ids.toArray( new String[0] ) );
						x.setUUID( uuid( x.toString() ) );
					}
		return new ArrayList<Context>( m.values() );
	}

	private static byte[] uuid( String name )
	{
		UUID u = UUID.nameUUIDFromBytes( name.getBytes( StandardCharsets.UTF_8 ) );
		return Store.bytes( String.format( "%016x%016x", u.getMostSignificantBits(), u.getLeastSignificantBits() ) );
	}

	private static void contextLists( Command c, List<Context> l )
	{
		String[] p = new String[l.size()], o = new String[l.size()], r = new String[l.size()];
		for( int i = 0; i < p.length; i++ )
		{
			p[i] = l.get( i ).getProject();
			o[i] = l.get( i ).getOrganization();
			r[i] = l.get( i ).getRole();
		}
		c.result( "projects", p );
		c.result( "organizations", o );
		c.result( "roles", r );
	}

	private static void persons( Command c, List<Store.User> l )
	{
		String[] ids = new String[l.size()], first = new String[l.size()], last = new String[l.size()];
		for( int i = 0; i < ids.length; i++ )
		{
			ids[i] = l.get( i ).id;
			first[i] = l.get( i ).first;
			last[i] = l.get( i ).last;
		}
		c.result( "ids", ids );
		c.result( "firstNames", first );
		c.result( "lastNames", last );
	}
}
