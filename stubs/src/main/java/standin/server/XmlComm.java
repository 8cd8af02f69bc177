/* Stand-in for the product-data server: its XML exchange manager, Put(request) for the spec requests
   that CATConnector streams, run by the command handler of the request's name. */
package standin.server;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManagerHelper;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request is CATConnector's table of spec objects: request, inputs, outputs, result, then the
 * objects they refer to. The handler registered under the request's name gets the inputs'
 * attributes as parameters (strings, ints, doubles, booleans, lists; object references as the
 * name of the object). The reply is a table of the same objects: the outputs object gets the
 * results that are plain values, the result object Ier (the _RC), ShortMsg (first message) and
 * LongMsg (all messages); the others are sent back unchanged.
 * A result may also be a spec object ({@link Rec}) or a list of them (Rec[]): these, and the
 * objects they refer to, are added to the reply's table after the objects sent. A handler reads
 * the spec objects an input refers to with {@link #so}.
 */
final class XmlComm
{
	static Servant manager( PdmServer server )
	{
		return new Servant( server, XMLCommManagerHelper.id() ).op( "Put", a -> {
			org.omg.CORBA.Any xml = a.in( OctetSeqHelper.type() );
			a.read();
			OctetSeqHelper.insert( a.result(), put( server.dispatcher, a.user(), a.client(), OctetSeqHelper.extract( xml ) ) );
		} );
	}

	/** Parameter key of the request's inputs object. */
	private static final String INPUTS = "@Inputs";
	private static int made;

	/**
	 * One object of the table: name, late type, start-up, start-up flag; attributes when read
	 * (references as object names), the objects referred to by attribute (Rec or Rec[]).
	 */
	static final class Rec
	{
		String name, type, startUp;
		int isStartUp;
		final Map<String, Object> attrs = new LinkedHashMap<String, Object>();
		final Map<String, Object> refs = new HashMap<String, Object>();

		private Rec()
		{
		}

		/** A new spec object of that late type for a reply. */
		Rec( String type )
		{
			this.type = this.startUp = type;
			this.name = type + "." + ++made;
		}

		/** Sets the attribute: a plain value, a Rec or a Rec[]. */
		Rec set( String name, Object value )
		{
			attrs.put( name, value );
			return this;
		}
	}

	/** The spec object (Rec) or list (Rec[]) the input attribute refers to, null when none. */
	static Object so( Dispatcher.Command c, String key )
	{
		Rec in = (Rec) c.params.get( INPUTS );
		return in == null ? null : in.refs.get( key );
	}

	static byte[] put( Dispatcher dispatcher, String user, String client, byte[] request )
	{
		CATInputStream in = new CATInputStream( request );
		String protocol = in.readString();
		int given = in.readInt();
		Rec[] table = new Rec[in.readInt()];
		for( int i = 0; i < table.length; i++ )
		{
			if( in.readInt() == 0 )
				continue;
			Rec r = table[i] = new Rec();
			r.name = in.readString();
			r.type = in.readString();
			r.startUp = in.readString();
			r.isStartUp = in.readInt();
			for( int k = in.readInt(); k > 0; k-- )
			{
				String name = in.readString();
				int type = in.readInt(), listType = in.readInt(), n = in.readInt();
				boolean list = type == 64;
				int elem = list ? listType : type;
				Object[] v = new Object[Math.max( n, 0 )];
				for( int j = 0; j < v.length; j++ )
					v[j] = elem == 7 ? (Object) in.readDouble() : elem == 18 ? in.readString() : (Object) in.readInt();
				if( n < 0 )
					continue;
				r.attrs.put( name, value( elem, list, v ) );
			}
		}
		for( Rec r : table )
			for( Map.Entry<String, Object> e : r == null ? new HashMap<String, Object>().entrySet() : r.attrs.entrySet() )
				if( e.getValue() instanceof Ref )
				{
					r.refs.put( e.getKey(), ((Ref) e.getValue()).object( table ) );
					e.setValue( ((Ref) e.getValue()).resolve( table ) );
				}
		Rec req = table.length > 0 ? table[0] : null;
		Rec inputs = find( table, "Inputs", 1 ), outputs = find( table, "Outputs", 2 ), result = find( table, "Result", 3 );
		Map<String, Object> params = new HashMap<String, Object>();
		if( inputs != null )
		{
			params.putAll( inputs.attrs );
			params.put( INPUTS, inputs );
		}
		Dispatcher.Command c = dispatcher.run( user, client, req == null ? "" : req.name, params );
		Map<Rec, Integer> index = new IdentityHashMap<Rec, Integer>();
		List<Rec> objects = new ArrayList<Rec>( Arrays.asList( table ) );
		for( int i = 0; i < table.length; i++ )
			if( table[i] != null )
				index.put( table[i], i );
		for( Object v : c.results.values() )
			add( v, index, objects );

		CATOutputStream out = new CATOutputStream( 1024 );
		out.writeString( protocol );
		out.writeInt( given );
		out.writeInt( objects.size() );
		for( Rec r : objects )
		{
			out.writeInt( r == null ? 0 : 1 );
			if( r == null )
				continue;
			out.writeString( r.name );
			out.writeString( r.type );
			out.writeString( r.startUp );
			out.writeInt( r.isStartUp );
			Map<String, Object> attrs = new LinkedHashMap<String, Object>();
			if( !index.containsKey( r ) || index.get( r ) >= table.length )
				attrs.putAll( r.attrs );
			if( r == outputs )
				attrs.putAll( c.results );
			if( r == result )
			{
				StringBuilder all = new StringBuilder();
				for( ENOVIMessage m : c.messages )
					all.append( all.length() > 0 ? "\n" : "" ).append( m.getMessage() );
				attrs.put( "Ier", c.rc );
				attrs.put( "ShortMsg", c.messages.isEmpty() ? "" : c.messages.get( 0 ).getMessage() );
				attrs.put( "LongMsg", all.toString() );
			}
			attrs.values().removeIf( v -> !( v instanceof String || v instanceof Integer || v instanceof Double
				|| v instanceof Boolean || v instanceof String[] || v instanceof int[] || v instanceof double[] || v instanceof byte[]
				|| v instanceof Rec || v instanceof Rec[] ) );
			out.writeInt( attrs.size() );
			for( Map.Entry<String, Object> e : attrs.entrySet() )
				writeAttr( out, e.getKey(), refs( e.getValue(), index ) );
		}
		out.writeInt( 0 );
		byte[] b = new byte[out.size()];
		System.arraycopy( out.getBuffer(), 0, b, 0, b.length );
		return b;
	}

	/** Adds the spec objects of the value, and those they refer to, to the table. */
	private static void add( Object v, Map<Rec, Integer> index, List<Rec> all )
	{
		if( v instanceof Rec[] )
			for( Rec r : (Rec[]) v )
				add( r, index, all );
		if( !( v instanceof Rec ) || index.containsKey( v ) )
			return;
		index.put( (Rec) v, all.size() );
		all.add( (Rec) v );
		for( Object a : ((Rec) v).attrs.values() )
			add( a, index, all );
	}

	/** The value with its spec objects replaced by their indices in the table (int[] tagged by the Ref). */
	private static Object refs( Object v, Map<Rec, Integer> index )
	{
		if( v instanceof Rec )
			return new Ref( index.get( v ) );
		if( !( v instanceof Rec[] ) )
			return v;
		Object[] ix = new Object[((Rec[]) v).length];
		for( int i = 0; i < ix.length; i++ )
			ix[i] = index.get( ((Rec[]) v)[i] );
		return new Ref( ix );
	}

	/** Reference to an object of the table by index, replaced by that object's name once all are read. */
	private static final class Ref
	{
		final Object index;

		Ref( Object index )
		{
			this.index = index;
		}

		/** The object (Rec) or objects (Rec[]) referred to. */
		Object object( Rec[] table )
		{
			if( index instanceof Integer )
				return table[(Integer) index];
			Rec[] l = new Rec[((Object[]) index).length];
			for( int i = 0; i < l.length; i++ )
				l[i] = table[(Integer) ((Object[]) index)[i]];
			return l;
		}

		Object resolve( Rec[] table )
		{
			if( index instanceof Integer )
			{
				Rec r = table[(Integer) index];
				return r == null ? "" : r.name;
			}
			String[] names = new String[((Object[]) index).length];
			for( int i = 0; i < names.length; i++ )
				names[i] = (String) new Ref( ((Object[]) index)[i] ).resolve( table );
			return names;
		}
	}

	private static Object value( int elem, boolean list, Object[] v )
	{
		if( elem == 23 || elem == 26 )
			return new Ref( list ? v : v.length > 0 ? v[0] : 0 );
		if( !list )
			return v.length == 0 ? "" : elem == 8 ? (Object) ( (Integer) v[0] != 0 ) : v[0];
		switch( elem )
		{
			case 18: { String[] a = new String[v.length]; System.arraycopy( v, 0, a, 0, a.length ); return a; }
			case 7: { double[] a = new double[v.length]; for( int i = 0; i < a.length; i++ ) a[i] = (Double) v[i]; return a; }
			case 10: { byte[] a = new byte[v.length]; for( int i = 0; i < a.length; i++ ) a[i] = (byte) (int) (Integer) v[i]; return a; }
			default: { int[] a = new int[v.length]; for( int i = 0; i < a.length; i++ ) a[i] = (Integer) v[i]; return a; }
		}
	}

	private static Rec find( Rec[] table, String part, int index )
	{
		for( int i = 1; i < table.length; i++ )
			if( table[i] != null && table[i].name.contains( part ) )
				return table[i];
		return index < table.length ? table[index] : null;
	}

	/** Attribute record: name, type, list type, count, values (type 64 = list of list type). */
	private static void writeAttr( CATOutputStream out, String name, Object v )
	{
		out.writeString( name );
		if( v instanceof Ref )
		{
			Object ix = ((Ref) v).index;
			boolean list = ix instanceof Object[];
			out.writeInt( list ? 64 : 23 );
			out.writeInt( list ? 23 : 0 );
			out.writeInt( list ? ((Object[]) ix).length : 1 );
			for( Object i : list ? (Object[]) ix : new Object[] { ix } )
				out.writeInt( (Integer) i );
			return;
		}
		int elem = v instanceof String || v instanceof String[] ? 18 : v instanceof Double || v instanceof double[] ? 7
			: v instanceof Boolean ? 8 : v instanceof byte[] ? 10 : 28;
		boolean list = v.getClass().isArray();
		out.writeInt( list ? 64 : elem );
		out.writeInt( list ? elem : 0 );
		int n = list ? java.lang.reflect.Array.getLength( v ) : 1;
		out.writeInt( n );
		for( int j = 0; j < n; j++ )
		{
			Object x = list ? java.lang.reflect.Array.get( v, j ) : v;
			if( elem == 18 )
				out.writeString( (String) x );
			else if( elem == 7 )
				out.writeDouble( (Double) x );
			else if( elem == 8 )
				out.writeInt( (Boolean) x ? 1 : 0 );
			else
				out.writeInt( ((Number) x).intValue() );
		}
	}
}
