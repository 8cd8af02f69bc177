/* Stand-in for the product-data server: its command dispatcher, sendMessage(command name, request records)
   returning the reply records, and the handlers registered per command name. */
package standin.server;

import com.lanvebex.enovstreamutils.CallbackStreamerLT;
import com.lanvebex.enovstreamutils.MessageStreamerLT;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.OctetSeqHelper;

/**
 * Records, as ENOVAppCommandNoSO writes and reads them: key, int tag, value. Tags: 1 streamable
 * (type name of its com.lanvebex.enovstreamutils class, then its own layout), 2 string, 3 int,
 * 4 double, 5 boolean (int 0/1), 6/7/8 string/int/double lists (count, values), 9 bytes. The reply
 * holds {@code _RC} (0, or -1 after an error), the result keys the handler set,
 * {@code MessagesStackResult} and {@code CallbackStackResult}.
 */
public final class Dispatcher extends Servant
{
	public interface Handler
	{
		void run( Command c );
	}

	/** Raised by a handler to stop with an error message. */
	public static final class Failure extends RuntimeException
	{
		public Failure( String message )
		{
			super( message );
		}
	}

	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	Dispatcher( PdmServer server )
	{
		super( server, "IDL:CommandDispatcher:1.0" );
		op( "sendMessage", a -> {
			org.omg.CORBA.Any name = a.inString();
			org.omg.CORBA.Any request = a.in( OctetSeqHelper.type() );
			a.read();
			OctetSeqHelper.insert( a.result(), dispatch( a.user(), a.client(), name.extract_string(), OctetSeqHelper.extract( request ) ) );
		} );
	}

	/** Registers the handler of the command name (replacing any other). */
	public void handle( String name, Handler h )
	{
		handlers.put( name, h );
	}

	/** The handler registered for the command name, null when none (to chain a shared command). */
	public Handler handler( String name )
	{
		return handlers.get( name );
	}

	byte[] dispatch( String user, String client, String name, byte[] request )
	{
		Map<String, Object> params;
		try
		{
			params = decode( request );
		}
		catch( RuntimeException e )
		{
			Command c;
			synchronized( server.store )
			{
				c = new Command( server.store, user, client, name );
			}
			c.error( e instanceof Failure ? e.getMessage() : name + ": unreadable request: " + e );
			return encode( c );
		}
		return encode( run( user, client, name, params ) );
	}

	/** Runs the handler of the command name on the parameters given, under the store's monitor. */
	public Command run( String user, String name, Map<String, Object> params )
	{
		return run( user, "", name, params );
	}

	/** The same in the session of the user's client. */
	public Command run( String user, String client, String name, Map<String, Object> params )
	{
		synchronized( server.store )
		{
			Command c = new Command( server.store, user, client, name );
			c.params.putAll( params );
			try
			{
				Handler h = handlers.get( name );
				if( h == null )
					throw new Failure( "Unknown command " + name );
				h.run( c );
			}
			catch( Failure e )
			{
				c.error( e.getMessage() );
			}
			catch( RuntimeException e )
			{
				e.printStackTrace();
				c.error( name + " failed: " + e );
			}
			return c;
		}
	}

	static Map<String, Object> decode( byte[] data )
	{
		Map<String, Object> m = new HashMap<String, Object>();
		CATInputStream in = new CATInputStream( data );
		while( in.getCursor() < data.length )
		{
			String key = in.readString();
			int tag = in.readInt();
			Object v;
			switch( tag )
			{
				case 1:
					String type = in.readString();
					ENOVIStreamable s;
					try
					{
						s = (ENOVIStreamable) Class.forName( "com.lanvebex.enovstreamutils." + type ).getDeclaredConstructor().newInstance();
					}
					catch( ReflectiveOperationException | ClassCastException e )
					{
						throw new Failure( "Unknown streamable " + type + " for parameter " + key );
					}
					v = s.readObject( in );
					break;
				case 2: v = in.readString(); break;
				case 3: v = in.readInt(); break;
				case 4: v = in.readDouble(); break;
				case 5: v = in.readInt() != 0; break;
				case 6: { String[] a = new String[in.readInt()]; for( int i = 0; i < a.length; i++ ) a[i] = in.readString(); v = a; break; }
				case 7: { int[] a = new int[in.readInt()]; for( int i = 0; i < a.length; i++ ) a[i] = in.readInt(); v = a; break; }
				case 8: { double[] a = new double[in.readInt()]; for( int i = 0; i < a.length; i++ ) a[i] = in.readDouble(); v = a; break; }
				case 9: v = in.readBinary(); break;
				default: throw new Failure( "Unknown type tag " + tag + " for parameter " + key );
			}
			m.put( key, v );
		}
		return m;
	}

	static byte[] encode( Command c )
	{
		CATOutputStream out = new CATOutputStream( 1024 );
		write( out, "_RC", c.rc );
		for( Map.Entry<String, Object> e : c.results.entrySet() )
			write( out, e.getKey(), e.getValue() );
		write( out, "MessagesStackResult", new MessageStreamerLT( c.messages.toArray( new ENOVIMessage[0] ) ) );
		write( out, "CallbackStackResult", new CallbackStreamerLT( c.callbacks.toArray( new ENOVIMessage[0] ) ) );
		byte[] b = new byte[out.size()];
		System.arraycopy( out.getBuffer(), 0, b, 0, b.length );
		return b;
	}

	private static void write( CATOutputStream out, String key, Object v )
	{
		out.writeString( key );
		if( v instanceof ENOVIStreamable )
		{
			out.writeInt( 1 );
			out.writeString( ((ENOVIStreamable) v).getType() );
			((ENOVIStreamable) v).writeObject( out );
		}
		else if( v instanceof String ) { out.writeInt( 2 ); out.writeString( (String) v ); }
		else if( v instanceof Integer ) { out.writeInt( 3 ); out.writeInt( (Integer) v ); }
		else if( v instanceof Double ) { out.writeInt( 4 ); out.writeDouble( (Double) v ); }
		else if( v instanceof Boolean ) { out.writeInt( 5 ); out.writeInt( (Boolean) v ? 1 : 0 ); }
		else if( v instanceof String[] ) { out.writeInt( 6 ); out.writeInt( ((String[]) v).length ); for( String s : (String[]) v ) out.writeString( s ); }
		else if( v instanceof int[] ) { out.writeInt( 7 ); out.writeInt( ((int[]) v).length ); for( int i : (int[]) v ) out.writeInt( i ); }
		else if( v instanceof double[] ) { out.writeInt( 8 ); out.writeInt( ((double[]) v).length ); for( double d : (double[]) v ) out.writeDouble( d ); }
		else if( v instanceof byte[] ) { out.writeInt( 9 ); out.writeBinary( (byte[]) v ); }
		else throw new IllegalArgumentException( "result " + key + " of unsupported type " + v );
	}

	/** One command being run: its parameters, the store and session of the user, the reply. */
	public static final class Command
	{
		public final Store store;
		public final Store.Session session;
		public final String user, name;
		final Map<String, Object> params = new HashMap<String, Object>();
		final Map<String, Object> results = new LinkedHashMap<String, Object>();
		final List<ENOVIMessage> messages = new ArrayList<ENOVIMessage>();
		final List<ENOVIMessage> callbacks = new ArrayList<ENOVIMessage>();
		int rc = 0;

		Command( Store store, String user, String name )
		{
			this( store, user, "", name );
		}

		/** A command of the user's client (its own session; the user's latest one when the client is not known). */
		Command( Store store, String user, String client, String name )
		{
			this.store = store;
			this.user = user;
			this.name = name;
			this.session = client.isEmpty() ? store.session( user ) : store.session( user, client );
		}

		public boolean has( String key )
		{
			return params.containsKey( key );
		}

		/** The parameter as the type asked; a missing one or one of another type fails the command. */
		public <T> T param( String key, Class<T> type )
		{
			Object v = params.get( key );
			if( v == null )
				throw new Failure( name + ": missing parameter " + key );
			if( !type.isInstance( v ) )
				throw new Failure( name + ": parameter " + key + " is not a " + type.getSimpleName() );
			return type.cast( v );
		}

		public String string( String key )
		{
			return has( key ) ? param( key, String.class ) : "";
		}

		public void result( String key, Object value )
		{
			results.put( key, value );
		}

		/** An error message; the command then answers _RC -1. */
		public void error( String message )
		{
			messages.add( new ENOVMessage( 2, message, name, 0 ) );
			rc = -1;
		}

		public void warning( String message )
		{
			messages.add( new ENOVMessage( 1, message, name, 0 ) );
		}

		/** A callback the client fires as CallbackEvent(name, arg). */
		public void callback( String cbName, String arg )
		{
			callbacks.add( new ENOVMessage( 0, "Callback: " + cbName + "$" + arg + ";", name, 0 ) );
		}
	}
}
