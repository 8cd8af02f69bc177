package testsupport;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import standin.server.PdmServer;
import standin.server.Store;

/** Objects a test makes for itself in the server stand-in (saved at once), read back as XNodes by the client. */
public final class TestObjects
{
	/** Starts the server and logs the user on. */
	public static PdmServer logOn( String user )
	{
		PdmServer s = PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", user, "", "localhost", user + "@localhost#test" ) );
		return s;
	}

	/** A new object of the type, with its attributes given as name, value pairs; its UUID. */
	public static String create( String type, String name, String... attrs )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			Store.Obj o = store.create( s, type, name + "-" + Long.toString( System.nanoTime(), 36 ) );
			o.set( "V_ID", o.name );
			for( int i = 0; i + 1 < attrs.length; i += 2 )
				o.set( attrs[i], attrs[i + 1] );
			store.save( s );
			return o.uuid;
		}
	}

	/** The XNode of the object, as VDPGetXNode gives it to the user logged on. */
	public static XNode xnode( String uuid ) throws Exception
	{
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "VDPGetXNode" );
		((ENOVIBaseCommand) cmd).setParameter( "Param0", new CATOctetList( Store.bytes( uuid ) ) );
		((ENOVIBaseCommand) cmd).setParameter( "Param1", "" );
		if( !cmd.execute() )
			throw new AssertionError( "no object " + uuid );
		return cmd.getXNodeResult( "Result" );
	}
}
