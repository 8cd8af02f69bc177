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
	/**
	 * Starts the server and logs the user on; when the program already took another user as its
	 * current user (it keeps the first one of the run), logs that one on instead.
	 */
	public static PdmServer logOn( String user )
	{
		// MouseEvent initialised before any window shows: the event thread initialising it while the toolkit's thread waits for it deadlocks
		try
		{
			Class.forName( "java.awt.event.MouseEvent" );
		}
		catch( ClassNotFoundException e )
		{
			throw new AssertionError( e );
		}
		PdmServer s = PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", user, "", "localhost", user + "@localhost#test" ) );
		String current = com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase();
		CommonSupport.setLogonEvent( new LogonEvent( "test", current, "", "localhost", current + "@localhost#test" ) );
		return s;
	}

	/** The server's ID of the user logged on. */
	public static String user()
	{
		return PdmServerFixture.start().store.userId( CommonSupport.getLogonEvent().getUserName() );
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

	/** Links the objects (the link kind as the server stand-in's store names it; the link object may be "-"). */
	public static void link( String kind, String uuid, String father, String child )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			store.link( kind, uuid, father, child );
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

	/** Shows the panel in a new frame made the portal's frame, which the command dialogs are centred on. */
	public static void show( java.awt.Component panel ) throws Exception
	{
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			javax.swing.JFrame f = new javax.swing.JFrame( "Portal" );
			CommonSupport.setMainFrame( f );
			f.add( panel );
			f.setSize( 600, 400 );
			f.setVisible( true );
		} );
	}

	/** The attribute's value on the XNode's main node, null when it has none. */
	public static String attr( XNode x, String name )
	{
		for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute a : x.Nodes[x.Nodes.length - 1].AttributeList )
			if( a.Name.equals( name ) )
				return com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute.stringOf( a.Value );
		return null;
	}

	/** The components of that class in the container, in depth-first order. */
	public static <T> java.util.List<T> all( java.awt.Container c, Class<T> type )
	{
		java.util.List<T> l = new java.util.ArrayList<T>();
		for( java.awt.Component k : c.getComponents() )
		{
			if( type.isInstance( k ) )
				l.add( type.cast( k ) );
			if( k instanceof java.awt.Container )
				l.addAll( all( (java.awt.Container) k, type ) );
		}
		return l;
	}

	/** The dialog of that title ("" for an untitled one) once it shows. */
	public static java.awt.Window dialog( String title ) throws Exception
	{
		for( int i = 0; i < 50; i++ )
		{
			for( java.awt.Window w : java.awt.Window.getWindows() )
			{
				String t = w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle() != null ? ((java.awt.Dialog) w).getTitle() : "";
				if( w.isShowing() && w instanceof java.awt.Dialog && ( title.isEmpty() ? t.isEmpty() : t.startsWith( title ) ) )
					return w;
			}
			Thread.sleep( 100 );
		}
		throw new AssertionError( "no dialog " + title );
	}

	/** Presses the button of that text in the window, as the user does (the test goes on while a dialog it opens shows). */
	public static void press( java.awt.Window w, String text ) throws Exception
	{
		for( javax.swing.AbstractButton b : all( w, javax.swing.AbstractButton.class ) )
			if( b.getText().equals( text ) )
			{
				javax.swing.SwingUtilities.invokeLater( b::doClick );
				Thread.sleep( 300 );
				javax.swing.SwingUtilities.invokeAndWait( () -> { } );
				return;
			}
		throw new AssertionError( "no button " + text );
	}

	/**
	 * Starts the action on the event thread as a menu does, then in the dialog of that title (""
	 * for an untitled one) presses the option (a radio button, or "" for none), then the button.
	 */
	public static void answer( Runnable action, String dialog, String option, String button ) throws Exception
	{
		javax.swing.SwingUtilities.invokeLater( action );
		java.awt.Window w = dialog( dialog );
		if( !option.isEmpty() )
			press( w, option );
		press( w, button );
	}

	/** The item at the end of that path of menu texts in the menu bar or popup, each menu opened on the way as the user does (call on the event thread). */
	public static javax.swing.JMenuItem menuItem( javax.swing.JComponent bar, String... path )
	{
		java.awt.Component m = bar;
		for( String text : path )
		{
			javax.swing.JMenuItem next = null;
			for( java.awt.Component c : m instanceof javax.swing.JMenu ? ((javax.swing.JMenu) m).getMenuComponents() : bar.getComponents() )
				if( c instanceof javax.swing.JMenuItem && text.equals( ((javax.swing.JMenuItem) c).getText() ) )
					next = (javax.swing.JMenuItem) c;
			if( next == null )
				throw new AssertionError( "no menu entry " + text );
			if( next instanceof javax.swing.JMenu )
				next.setSelected( true );
			m = next;
		}
		return (javax.swing.JMenuItem) m;
	}
	/** The panel of that type opened from the desktop listing and given the object's portal URL (Portal > Open portal URL). */
	public static com.lanvebex.catweb.base.catlet.JCATlet openFromListing( String type, String uuid ) throws Exception
	{
		com.lanvebex.catweb.portalDesktop.catlet.ApplicationController portal = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance();
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			if( !CommonSupport.getMainFrame().isShowing() )
				portal.showDesktop();
			portal.createCATlet( type );
			portal.openURL( "enovia://localhost/" + uuid + "?UUID=" + uuid );
		} );
		return portal.getActiveCATlet();
	}
}
