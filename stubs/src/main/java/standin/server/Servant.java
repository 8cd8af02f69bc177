/* Stand-in for the product-data server: base of its CORBA objects, DSI servants that serve the operations registered by name. */
package standin.server;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.POA;

/**
 * An object of the server: its repository ids (most derived first) and its operations. An
 * operation declares its arguments on the {@link Args} it gets, reads them, then sets its result
 * and out values; a {@link VPMServerException} thrown goes back as that user exception.
 */
public class Servant extends org.omg.PortableServer.DynamicImplementation
{
	/** Service context in which the client stand-in of the ORB vendor API sends the user's name. */
	public static final int PRINCIPAL_CONTEXT = IE.Iona.OrbixWeb.CORBA.PrincipalInterceptor.CONTEXT_ID,
		CLIENT_CONTEXT = IE.Iona.OrbixWeb.CORBA.PrincipalInterceptor.CLIENT_CONTEXT_ID;

	public interface Op
	{
		void run( Args a ) throws VPMServerException;
	}

	protected final PdmServer server;
	private final String[] ids;
	private final Map<String, Op> ops = new ConcurrentHashMap<String, Op>();

	public Servant( PdmServer server, String... ids )
	{
		this.server = server;
		this.ids = ids;
	}

	/** Serves the operation name with op (replacing any operation of that name). */
	public Servant op( String name, Op op )
	{
		ops.put( name, op );
		return this;
	}

	public String id()
	{
		return ids[0];
	}

	public String[] _all_interfaces( POA poa, byte[] oid )
	{
		return ids.clone();
	}

	public void invoke( ServerRequest r )
	{
		Op op = ops.get( r.operation() );
		if( op == null )
			throw new org.omg.CORBA.BAD_OPERATION( ids[0] + " does not serve " + r.operation() );
		Args a = new Args( r );
		try
		{
			op.run( a );
		}
		catch( VPMServerException e )
		{
			Any any = server.orb.create_any();
			VPMServerExceptionHelper.insert( any, e );
			r.set_exception( any );
		}
	}

	/** The user exception of the server with one error of severity 2. */
	public static VPMServerException error( String message )
	{
		return new VPMServerException( new VPMError[] {
			new VPMError( (short) 2, CorbaServices.convertStringToCorbaString( message ), "standin.server", 0 ) } );
	}

	/** The arguments and result of one call. */
	public final class Args
	{
		private final ServerRequest request;
		private final NVList list = server.orb.create_list( 0 );

		Args( ServerRequest request )
		{
			this.request = request;
		}

		/** Declares the next in argument; its value is there once {@link #read()} was called. */
		public Any in( TypeCode type )
		{
			Any a = list.add_value( "", server.orb.create_any(), ARG_IN.value ).value();
			a.type( type );
			return a;
		}

		public Any inString()
		{
			return in( server.orb.get_primitive_tc( TCKind.tk_string ) );
		}

		/** Declares the next out argument; the operation puts its value in the Any returned. */
		public Any out( TypeCode type )
		{
			Any a = list.add_value( "", server.orb.create_any(), ARG_OUT.value ).value();
			a.type( type );
			return a;
		}

		public void read()
		{
			request.arguments( list );
		}

		/** A new Any for the result, set as the result. */
		public Any result()
		{
			Any a = server.orb.create_any();
			request.set_result( a );
			return a;
		}

		/** The user who sent the request (name sent by the client, matched to a user of the seed). */
		public String user()
		{
			return server.store.userId( principal( request, PRINCIPAL_CONTEXT ) );
		}

		/** The client ID the request came with, "" when none. */
		public String client()
		{
			return principal( request, CLIENT_CONTEXT );
		}

		/** The session of the user's client. */
		public Store.Session session()
		{
			return server.store.session( user(), client() );
		}
	}

	/** The text in the service context of that id (the principal's name, the client ID) of the request, "" when there is none. */
	static String principal( ServerRequest r, int id )
	{
		if( r instanceof org.jacorb.orb.dsi.ServerRequest )
			for( org.omg.IOP.ServiceContext c : ((org.jacorb.orb.dsi.ServerRequest) r).getServiceContext() )
				if( c.context_id == id )
					return new String( c.context_data, StandardCharsets.UTF_8 );
		return "";
	}
}
