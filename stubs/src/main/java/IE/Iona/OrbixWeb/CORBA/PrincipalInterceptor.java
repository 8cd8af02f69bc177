/* Stand-in for the ORB vendor API (OrbixWeb): sends the user's name with every request, as the vendor's
   ORB sent its Principal; the user is the one of the portal logon, else the account running the program.
   The client ID of the logon goes with it, so the server keeps one session per client. */
package IE.Iona.OrbixWeb.CORBA;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.nio.charset.StandardCharsets;

import org.omg.CORBA.LocalObject;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

public class PrincipalInterceptor extends LocalObject implements ORBInitializer, ClientRequestInterceptor
{
	/** Id of the service context holding the user's name (UTF-8), and of the one holding the client ID. */
	public static final int CONTEXT_ID = 0x50444D01, CLIENT_CONTEXT_ID = 0x50444D02;

	public void pre_init( ORBInitInfo info )
	{
		try
		{
			info.add_client_request_interceptor( new PrincipalInterceptor() );
		}
		catch( org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName e )
		{
			throw new org.omg.CORBA.INITIALIZE( e.toString() );
		}
	}

	public void post_init( ORBInitInfo info )
	{
	}

	public void send_request( ClientRequestInfo ri )
	{
		LogonEvent logon = CommonSupport.getLogonEvent();
		String user = logon != null && logon.getUserName() != null ? logon.getUserName() : System.getProperty( "user.name", "" );
		ri.add_request_service_context( new ServiceContext( CONTEXT_ID, user.getBytes( StandardCharsets.UTF_8 ) ), true );
		if( logon != null && logon.getClientID() != null )
			ri.add_request_service_context( new ServiceContext( CLIENT_CONTEXT_ID, logon.getClientID().getBytes( StandardCharsets.UTF_8 ) ), true );
	}

	public String name()
	{
		return "OrbixWebPrincipal";
	}

	public void destroy()
	{
	}

	public void send_poll( ClientRequestInfo ri )
	{
	}

	public void receive_reply( ClientRequestInfo ri )
	{
	}

	public void receive_exception( ClientRequestInfo ri )
	{
	}

	public void receive_other( ClientRequestInfo ri )
	{
	}
}
