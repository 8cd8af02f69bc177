package testsupport;

import com.lanvebex.vpm.xco.XcoServer;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The CAD editor CATIA V4 as the client finds it (an XCO server named CATIA); what it receives, as text. */
public final class Catia
{
	private static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private static boolean started;

	public static synchronized void start() throws Exception
	{
		if( started )
			return;
		if( System.getProperty( "catia_xc0_appli" ) == null )
			System.setProperty( "catia_xc0_appli", File.createTempFile( "catia", ".appli" ).getPath() );
		XcoServer catia = XcoServer.getXcoServer( "CATIA" );
		catia.addXcoServerListener( e -> received.add( e.command + " " + new String( e.data ).replace( '\0', ' ' ) ) );
		catia.start();
		started = true;
	}

	/** The next message CATIA receives (forgetting those before the call), "null" after 10 s without one. */
	public static String next( Runnable action ) throws Exception
	{
		received.clear();
		javax.swing.SwingUtilities.invokeAndWait( action );
		return String.valueOf( received.poll( 10, TimeUnit.SECONDS ) );
	}
}
