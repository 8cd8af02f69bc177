/* Stand-in for the product-data server: its data (users, roles, organisations, projects, PDM objects,
   links, locks, lifecycles), read from a seed file at start and changed by the handlers. */
package standin.server;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.Any;

/**
 * Seed lines ({@code #} starts a comment, fields separated by {@code |}):
 * <pre>
 * user|ID|first name|last name|organisation|e-mail|role,role...
 * role|name|resource,subject,privilege,value;...      (one privilege entry per ";")
 * org|ID|name|description|manager ID|parent org ID
 * project|name
 * lifecycle|object type or *|from status|transition|to status
 * object|UUID (hex)|type|derived type (empty: the type)|name|attribute=value;...
 * xnode|type|environment|UUID,UUID...                  (composite object, main node last)
 * link|kind|UUID of the link object or -|father UUID|child UUID   (kinds: instance, document, folder)
 * lock|UUID|user ID
 * attribute|object type|name,name...                  (attributes of the type besides those its objects carry)
 * </pre>
 * The XNode of a UUID is the composite whose main node it is, else its object alone. Changes made
 * in a session (one per client of a user) stay in the session until saved; locks take effect at
 * once. Callers hold the store's monitor.
 */
public final class Store
{
	/** A PDM object: one node of the XNodes. Attribute values are CORBA Anys. */
	public static final class Obj
	{
		public final String uuid, type, derived;
		public String name;
		public final Map<String, Any> attrs = new LinkedHashMap<String, Any>();

		Obj( String uuid, String type, String derived, String name )
		{
			this.uuid = uuid;
			this.type = type;
			this.derived = derived;
			this.name = name;
		}

		Obj copy()
		{
			Obj o = new Obj( uuid, type, derived, name );
			o.attrs.putAll( attrs );
			return o;
		}

		/** The attribute's value as a string, "" when absent. */
		public String attr( String name )
		{
			Any a = attrs.get( name );
			return a == null ? "" : ProductAttribute.stringOf( a );
		}

		public void set( String name, String value )
		{
			attrs.put( name, string( value ) );
		}
	}

	public static final class Link
	{
		public final String kind, uuid, father, child;

		Link( String kind, String uuid, String father, String child )
		{
			this.kind = kind;
			this.uuid = uuid;
			this.father = father;
			this.child = child;
		}

		/** Properties of the link (document links: "role", "linktype", "geometry"). */
		public final Map<String, String> props = new HashMap<String, String>();
	}

	public static final class User
	{
		public final String id, first, last, org, email;
		public final List<String> roles;

		User( String[] f )
		{
			id = f[1];
			first = f[2];
			last = f[3];
			org = f[4];
			email = f[5];
			roles = list( f[6], "," );
		}
	}

	public static final class Org
	{
		public final String id, name, desc, manager, parent;

		Org( String[] f )
		{
			id = f[1];
			name = f[2];
			desc = f[3];
			manager = f[4];
			parent = f[5];
		}
	}

	/** A client's work: changes not saved yet (null: removed), objects read since the last flush. */
	public static final class Session
	{
		public final String user;
		public String role = "", project = "";
		final Map<String, Obj> pending = new LinkedHashMap<String, Obj>();
		public final Set<String> cache = new HashSet<String>();

		Session( String user )
		{
			this.user = user;
		}

		/** The objects copied or cut, to paste. */
		public final List<XNode> clipboard = new ArrayList<XNode>();
		/** Values the session's commands set for later ones (e.g. the current document role). */
		public final Map<String, String> values = new HashMap<String, String>();

		public boolean isSaveNeeded()
		{
			return !pending.isEmpty();
		}
	}

	private static final class Composite
	{
		final String type, env;
		final List<String> nodes;

		Composite( String type, String env, List<String> nodes )
		{
			this.type = type;
			this.env = env;
			this.nodes = nodes;
		}
	}

	private final Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
	private final Map<String, Composite> composites = new HashMap<String, Composite>();
	private final List<Link> links = new ArrayList<Link>();
	private final Map<String, String> locks = new HashMap<String, String>();
	private final Map<String, Map<String, Map<String, String>>> lifecycles = new HashMap<String, Map<String, Map<String, String>>>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	/** The session of each user's client that worked last. */
	private final Map<String, Session> latest = new HashMap<String, Session>();
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, List<String>> roles = new LinkedHashMap<String, List<String>>();
	public final Map<String, Org> orgs = new LinkedHashMap<String, Org>();
	public final List<String> projects = new ArrayList<String>();
	public final Map<String, List<String>> typeAttributes = new HashMap<String, List<String>>();
	/** Settings a user saved, by user ID then setting name (e.g. a sheet's column layout per type). */
	public final Map<String, Map<String, String>> userSettings = new HashMap<String, Map<String, String>>();

	public static Store read( Reader in ) throws IOException
	{
		Store s = new Store();
		BufferedReader r = new BufferedReader( in );
		for( String line; ( line = r.readLine() ) != null; )
		{
			line = line.trim();
			if( line.isEmpty() || line.startsWith( "#" ) )
				continue;
			String[] f = line.split( "\\|", -1 );
			switch( f[0] )
			{
				case "user": s.users.put( f[1], new User( f ) ); break;
				case "role": s.roles.put( f[1], list( f[2], ";" ) ); break;
				case "org": s.orgs.put( f[1], new Org( f ) ); break;
				case "project": s.projects.add( f[1] ); break;
				case "lifecycle":
					s.lifecycles.computeIfAbsent( f[1], k -> new HashMap<String, Map<String, String>>() )
						.computeIfAbsent( f[2], k -> new LinkedHashMap<String, String>() ).put( f[3], f[4] );
					break;
				case "object":
					Obj o = new Obj( f[1], f[2], f[3].isEmpty() ? f[2] : f[3], f[4] );
					for( String kv : list( f[5], ";" ) )
						o.set( kv.substring( 0, kv.indexOf( '=' ) ), kv.substring( kv.indexOf( '=' ) + 1 ) );
					s.objects.put( o.uuid, o );
					break;
				case "xnode":
					List<String> nodes = list( f[3], "," );
					s.composites.put( nodes.get( nodes.size() - 1 ), new Composite( f[1], f[2], nodes ) );
					break;
				case "link": s.links.add( new Link( f[1], f[2], f[3], f[4] ) ); break;
				case "lock": s.locks.put( f[1], f[2] ); break;
				case "attribute": s.typeAttributes.put( f[1], list( f[2], "," ) ); break;
				default: throw new IOException( "seed: unknown line " + line );
			}
		}
		return s;
	}

	static List<String> list( String s, String sep )
	{
		return s.isEmpty() ? Collections.<String>emptyList() : Arrays.asList( s.split( sep ) );
	}

	static Any string( String value )
	{
		Any a = org.omg.CORBA.ORB.init().create_any();
		a.insert_string( value );
		return a;
	}

	public static String hex( byte[] b )
	{
		StringBuilder s = new StringBuilder();
		for( byte x : b == null ? new byte[0] : b )
			s.append( String.format( "%02x", x & 0xff ) );
		return s.toString();
	}

	public static byte[] bytes( String hex )
	{
		byte[] b = new byte[hex.length() / 2];
		for( int i = 0; i < b.length; i++ )
			b[i] = (byte) Integer.parseInt( hex.substring( 2 * i, 2 * i + 2 ), 16 );
		return b;
	}

	// ---- users and sessions

	/** The seed's id of the user named (case ignored), else the name itself. */
	public String userId( String name )
	{
		for( String id : users.keySet() )
			if( id.equalsIgnoreCase( name ) )
				return id;
		return name;
	}

	/** The session of the user's client (the user's own without a client ID); it becomes the user's latest. */
	public Session session( String user, String client )
	{
		Session s = sessions.computeIfAbsent( client.isEmpty() ? user : user + " " + client, k -> new Session( user ) );
		latest.put( user, s );
		return s;
	}

	/** The session of the user's client that worked last, else the user's own. */
	public Session session( String user )
	{
		Session s = latest.get( user );
		return s != null ? s : sessions.computeIfAbsent( user, Session::new );
	}

	// ---- objects as the session sees them

	public Obj get( Session s, String uuid )
	{
		return s.pending.containsKey( uuid ) ? s.pending.get( uuid ) : objects.get( uuid );
	}

	/** The session's own copy of the object, to change (null when the object does not exist). */
	public Obj edit( Session s, String uuid )
	{
		Obj o = get( s, uuid );
		if( o != null && !s.pending.containsKey( uuid ) )
			s.pending.put( uuid, o = o.copy() );
		return o;
	}

	public void remove( Session s, String uuid )
	{
		s.pending.put( uuid, null );
	}

	/** Makes the session's changes the store's; returns how many objects changed. */
	public int save( Session s )
	{
		int n = s.pending.size();
		for( Map.Entry<String, Obj> e : s.pending.entrySet() )
			if( e.getValue() == null )
			{
				objects.remove( e.getKey() );
				locks.remove( e.getKey() );
			}
			else
				objects.put( e.getKey(), e.getValue() );
		s.pending.clear();
		return n;
	}

	/** Links of that kind (null: all) whose objects all exist for the session. */
	public List<Link> links( Session s, String kind )
	{
		List<Link> l = new ArrayList<Link>();
		for( Link k : links )
			if( ( kind == null || kind.equals( k.kind ) ) && get( s, k.father ) != null && get( s, k.child ) != null
				&& ( "-".equals( k.uuid ) || get( s, k.uuid ) != null ) )
				l.add( k );
		return l;
	}

	public Link instanceOf( Session s, String uuid )
	{
		for( Link k : links( s, "instance" ) )
			if( k.uuid.equals( uuid ) )
				return k;
		return null;
	}

	/** Lock holder of the object, "" when not locked. */
	public String lockHolder( String uuid )
	{
		String u = locks.get( uuid );
		return u == null ? "" : u;
	}

	public void setLock( String uuid, String user )
	{
		if( user == null || user.isEmpty() )
			locks.remove( uuid );
		else
			locks.put( uuid, user );
	}

	/** Transitions (name to status reached) from the status for objects of that type. */
	public Map<String, String> transitions( String type, String status )
	{
		Map<String, Map<String, String>> l = lifecycles.containsKey( type ) ? lifecycles.get( type ) : lifecycles.get( "*" );
		Map<String, String> t = l == null ? null : l.get( status );
		return t == null ? Collections.<String, String>emptyMap() : t;
	}

	/** The key of the lifecycle objects of that type follow: the type when it has its own, else "*". */
	public String lifecycleOf( String type )
	{
		return lifecycles.containsKey( type ) ? type : "*";
	}

	// ---- XNodes

	/** Type of the XNode of uuid (the composite's, else the object's), null when there is none. */
	public String xnodeType( Session s, String uuid )
	{
		Composite c = composites.get( uuid );
		Obj o = get( s, uuid );
		return o == null ? null : c != null ? c.type : o.type;
	}

	/** The XNode of uuid as the session sees it, null when an object of it does not exist. */
	public XNode xnode( Session s, String uuid )
	{
		Composite c = composites.get( uuid );
		List<String> ids = c != null ? c.nodes : Collections.singletonList( uuid );
		Node[] nodes = new Node[ids.size()];
		for( int i = 0; i < nodes.length; i++ )
		{
			Obj o = get( s, ids.get( i ) );
			if( o == null )
				return null;
			nodes[i] = node( s, o );
		}
		s.cache.add( uuid );
		return new XNode( nodes[nodes.length - 1].Name, xnodeType( s, uuid ), c != null ? c.env : "", nodes );
	}

	private Node node( Session s, Obj o )
	{
		List<ProductAttribute> a = new ArrayList<ProductAttribute>();
		for( Map.Entry<String, Any> e : o.attrs.entrySet() )
			a.add( new ProductAttribute( e.getKey(), e.getValue() ) );
		a.add( new ProductAttribute( "lockUser", string( lockHolder( o.uuid ) ) ) );
		Link inst = instanceOf( s, o.uuid );
		String ref = inst != null ? inst.child : o.uuid;
		int children = 0;
		for( Link k : links( s, "instance" ) )
			if( k.father.equals( ref ) )
				children++;
		return new Node( bytes( o.uuid ), inst != null ? bytes( inst.child ) : new byte[0], o.name,
			a.toArray( new ProductAttribute[a.size()] ), new ProductAttribute[0], o.type, o.derived, (short) 0,
			children, expandedType.NOTEXPANDED );
	}

	// ---- objects by type, links removed by ends (configuration handlers)

	/** The objects of that type as the session sees them, in store order. */
	public List<Obj> objects( Session s, String type )
	{
		Set<String> ids = new java.util.LinkedHashSet<String>( objects.keySet() );
		ids.addAll( s.pending.keySet() );
		List<Obj> l = new ArrayList<Obj>();
		for( String id : ids )
		{
			Obj o = get( s, id );
			if( o != null && o.type.equals( type ) )
				l.add( o );
		}
		return l;
	}

	/** Removes the links of that kind from father to child; returns how many were removed. */
	public int unlink( String kind, String father, String child )
	{
		int n = links.size();
		links.removeIf( k -> k.kind.equals( kind ) && k.father.equals( father ) && k.child.equals( child ) );
		return n - links.size();
	}

	// ---- new objects and links

	/** A new object (random UUID) in the session, saved with its other changes. */
	public Obj create( Session s, String type, String name )
	{
		byte[] b = new byte[16];
		new java.security.SecureRandom().nextBytes( b );
		Obj o = new Obj( hex( b ), type, type, name );
		s.pending.put( o.uuid, o );
		return o;
	}

	/** Makes the objects (main node last) one XNode of the type. */
	public void compose( String type, String env, List<String> nodes )
	{
		composites.put( nodes.get( nodes.size() - 1 ), new Composite( type, env, new ArrayList<String>( nodes ) ) );
	}

	/** UUIDs of the objects of the XNode of uuid, main node last. */
	public List<String> composite( String uuid )
	{
		Composite c = composites.get( uuid );
		return c != null ? c.nodes : Collections.singletonList( uuid );
	}

	/** All objects as the session sees them. */
	public List<Obj> objects( Session s )
	{
		List<Obj> l = new ArrayList<Obj>();
		for( String u : objects.keySet() )
			if( get( s, u ) != null )
				l.add( get( s, u ) );
		for( Map.Entry<String, Obj> e : s.pending.entrySet() )
			if( e.getValue() != null && !objects.containsKey( e.getKey() ) )
				l.add( e.getValue() );
		return l;
	}

	public Link link( String kind, String uuid, String father, String child )
	{
		Link k = new Link( kind, uuid, father, child );
		links.add( k );
		return k;
	}

	public void unlink( Link k )
	{
		links.remove( k );
	}
}
