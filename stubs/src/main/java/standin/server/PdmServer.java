/* Stand-in for the product-data (PDM) server: a JacORB server on pdm.server.host / pdm.server.port serving
   the global factory, the factories and managers it hands out, the command dispatcher and the clash job manager. */
package standin.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.vpm.clashappli.idl_interfaces.VPM_IClashJobManagerHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunicationHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunicationFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandlerHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandlerFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Objects are served under object keys reachable as {@code corbaloc:iiop:<host>:<port>/<key>}:
 * {@value #GLOBAL_FACTORY}, {@value #DISPATCHER}, {@value #CLASH_JOB_MANAGER}, each factory under
 * its implementation name and its manager under that name + ".manager". The seed is the file of
 * the setting pdm.server.seed, else the resource standin/server/seed.txt.
 */
public final class PdmServer
{
	public static final String GLOBAL_FACTORY = "GlobalFactory";
	public static final String DISPATCHER = "CommandDispatcher";
	public static final String CLASH_JOB_MANAGER = "ClashJobManager";

	final ORB orb;
	private final POA poa;
	public final Store store;
	public final Dispatcher dispatcher;
	/** The manager each factory creates, by factory implementation name; handlers add operations to them. */
	public final Map<String, Servant> managers = new LinkedHashMap<String, Servant>();
	/** The clash job manager (operations added by the clash handlers). */
	public final Servant clashJobManager;
	private final Map<String, org.omg.CORBA.Object> factories = new LinkedHashMap<String, org.omg.CORBA.Object>();
	private final String host;
	private final int port;

	/** Starts the server on the settings' host and port. */
	public static PdmServer start() throws IOException
	{
		return start( System.getProperty( "pdm.server.host", "localhost" ), Integer.getInteger( "pdm.server.port", 20500 ) );
	}

	public static PdmServer start( String host, int port ) throws IOException
	{
		String seed = System.getProperty( "pdm.server.seed" );
		try( InputStream in = seed != null ? new FileInputStream( seed ) : PdmServer.class.getResourceAsStream( "seed.txt" ) )
		{
			if( in == null )
				throw new IOException( "no seed: resource standin/server/seed.txt is missing" );
			return new PdmServer( host, port, Store.read( new InputStreamReader( in, StandardCharsets.UTF_8 ) ) );
		}
	}

	public PdmServer( String host, int port, Store store )
	{
		this.host = host;
		this.port = port;
		this.store = store;
		Properties p = new Properties();
		p.setProperty( "org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB" );
		p.setProperty( "org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton" );
		p.setProperty( "OAIAddr", host );
		p.setProperty( "OAPort", String.valueOf( port ) );
		orb = ORB.init( new String[0], p );
		try
		{
			poa = POAHelper.narrow( orb.resolve_initial_references( "RootPOA" ) );
			poa.the_POAManager().activate();
		}
		catch( org.omg.CORBA.UserException e )
		{
			throw new IllegalStateException( "cannot start the POA: " + e, e );
		}
		dispatcher = new Dispatcher( this );
		Handlers.register( dispatcher );
		ProductHandlers.register( dispatcher );
		ProductEditHandlers.register( dispatcher );
		ComponentHandlers.register( dispatcher );
		CatalogHandlers.register( dispatcher );
		PartEditorHandlers.register( dispatcher );
		SearchHandlers.register( dispatcher );
		ConfigHandlers.register( dispatcher );
		DocumentHandlers.register( dispatcher );
		RelationHandlers.register( dispatcher );
		ReportHandlers.register( dispatcher );
		ServiceHandlers.register( dispatcher );
		serve( DISPATCHER, dispatcher );
		clashJobManager = new Servant( this, VPM_IClashJobManagerHelper.id() );
		serve( CLASH_JOB_MANAGER, clashJobManager );
		factory( "VPM_NlsSecurityFactoryImplementation", VPM_NlsSecurityFactoryHelper.id(), Directory.security( this ) );
		factory( "VPM_PeopleOrgQueryFactoryImplementation", VPM_PeopleOrgQueryFactoryHelper.id(), Directory.queryManager( this ) );
		factory( "VPM_XMLCommFactoryImplementation", VPM_XMLCommFactoryHelper.id(), XmlComm.manager( this ) );
		factory( "ENOVIA_PlugInCommunicationFactoryImplementation", ENOVIA_PlugInCommunicationFactoryHelper.id(),
			new Servant( this, PlugInCommunicationHelper.id() ) );
		factory( "ENOVIAInteropV4FactoryImplementation", ENOVIA_PlugFactoryHelper.id(), new Servant( this, ENOVIA_PlugHelper.id() ) );
		factory( "VPM_PluginHandlerFactoryImplementation", VPM_PluginHandlerFactoryHelper.id(), new Servant( this, PluginHandlerHelper.id() ) );
		DocumentHandlers.plug( this );
		serve( GLOBAL_FACTORY, new Servant( this, CATGlobalFactoryIDLHelper.id() ).op( "createFactory", a -> {
			org.omg.CORBA.Any impl = a.inString();
			a.inString();
			a.read();
			org.omg.CORBA.Object f = factories.get( impl.extract_string() );
			if( f == null )
				throw new org.omg.CORBA.BAD_PARAM( "no factory " + impl.extract_string() + "; factories are " + factories.keySet() );
			a.result().insert_Object( f, orb.create_interface_tc( "IDL:CATFactoryIDL:1.0", "CATFactoryIDL" ) );
		} ) );
	}

	/** A factory served as implName whose create() gives the manager (served as implName + ".manager"). */
	private void factory( String implName, String factoryId, Servant manager )
	{
		managers.put( implName, manager );
		org.omg.CORBA.Object ref = serve( implName + ".manager", manager );
		String name = manager.id().substring( 4, manager.id().lastIndexOf( ':' ) );
		org.omg.CORBA.TypeCode type = orb.create_interface_tc( manager.id(), name.substring( name.lastIndexOf( '/' ) + 1 ) );
		factories.put( implName, serve( implName, new Servant( this, factoryId, "IDL:CATFactoryIDL:1.0" ).op( "create", a -> {
			a.read();
			a.result().insert_Object( ref, type );
		} ) ) );
	}

	/** Activates the servant; with a key, serves it under that object key too. */
	public org.omg.CORBA.Object serve( String key, Servant servant )
	{
		try
		{
			org.omg.CORBA.Object ref = poa.servant_to_reference( servant );
			if( key != null )
				((org.jacorb.orb.ORB) orb).addObjectKey( key, ref );
			return ref;
		}
		catch( org.omg.CORBA.UserException e )
		{
			throw new IllegalStateException( "cannot serve " + key + ": " + e, e );
		}
	}

	public String address()
	{
		return host + ":" + port;
	}

	public void stop()
	{
		orb.shutdown( true );
		orb.destroy();
	}

	public static void main( String[] args ) throws IOException
	{
		PdmServer s = start();
		System.out.println( "PDM server stand-in on " + s.address() + ": " + s.store.users.size() + " users; objects "
			+ GLOBAL_FACTORY + ", " + DISPATCHER + ", " + CLASH_JOB_MANAGER + ", " + s.factories.keySet() );
		s.orb.run();
	}
}
