package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import standin.server.PdmServer;

/** Starts the server stand-in once per test run, in-process on a free port given to the client through pdm.server.port. */
public final class PdmServerFixture
{
	private static PdmServer server;

	public static synchronized PdmServer start()
	{
		if( server == null )
			try( ServerSocket s = new ServerSocket( 0 ) )
			{
				int port = s.getLocalPort();
				s.close();
				System.setProperty( "pdm.server.host", "localhost" );
				System.setProperty( "pdm.server.port", String.valueOf( port ) );
				server = PdmServer.start( "localhost", port );
			}
			catch( IOException e )
			{
				throw new UncheckedIOException( e );
			}
		return server;
	}
}
