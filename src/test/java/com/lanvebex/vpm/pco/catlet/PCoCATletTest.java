/*
 * Tests the product component workbench end to end on the Swing event thread. product() stores a
 * fresh product root class with a small component tree for each test. open() shows the portal
 * desktop if needed and opens a new workbench on a UUID. shape() renders the tree as nested
 * "name(child,...)" text without the generated suffixes, so assertions compare fixed strings.
 * Commands are reached through their headers, found by command class; create() fires a header and
 * then hands the command it started a "getResult" event, as a creation panel would. Commands that
 * show dialogs are started with invokeLater so the test thread can find and answer them.
 */
package com.lanvebex.vpm.pco.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.command.AddPCoCommand;
import com.lanvebex.vpm.pco.command.ImportTemplateCommand;
import com.lanvebex.vpm.base.util.GenericRefreshDialog;
import com.lanvebex.vpm.pco.command.InsertPCoCommand;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.pco.command.RefreshPCOTree;
import com.lanvebex.vpm.pco.command.SubscribeComponentCmd;
import com.lanvebex.vpm.pco.command.TransferCommand;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.pco.command.TogglePropertiesCommand;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.AppliUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The product component workbench on a product root class of its own, and its commands. */
class PCoCATletTest
{
	/**
	 * Type names of generic components and product root classes, used when creating objects and
	 * when checking event types.
	 */
	static final String GCO = "ENOVIA_V508GenericComp", PRC = "ENOVIA_VPMProductRootClass";

	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/**
	 * Unlike Runnable, a Step may throw checked exceptions, so test code with checked exceptions
	 * can run on the event thread.
	 */
	interface Step
	{
		void run() throws Exception;
	}

	static void edt( Step s ) throws Exception
	{
		// A lambda cannot throw a checked exception, so the step's exception is kept in this
		// one-slot array and rethrown on the calling thread after invokeAndWait returns.
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				s.run();
			}
			catch( Exception x )
			{
				e[0] = x;
			}
		} );
		if( e[0] != null )
			throw e[0];
	}

	/** A product root class with the components A (primary, in work, holding B) and C; its UUID. */
	static String product()
	{
		// The trailing arguments to create come in attribute name/value pairs, giving A the
		// primary flag "1" and the status nls_WIP.
		String p = TestObjects.create( PRC, "P" ), a = TestObjects.create( GCO, "A", "V508_Primary", "1", "V_status", "nls_WIP" );
		// link takes the parent before the child, which builds the tree P(A(B),C).
		TestObjects.link( "pco", "-", p, a );
		TestObjects.link( "pco", "-", a, TestObjects.create( GCO, "B" ) );
		TestObjects.link( "pco", "-", p, TestObjects.create( GCO, "C" ) );
		return p;
	}

	/** The workbench with its menus, shown by the portal and opened on the object by its portal URL. */
	static PCoCATlet open( String uuid ) throws Exception
	{
		PCoCATlet[] c = new PCoCATlet[1];
		edt( () -> {
			// The desktop is shown only while the main frame is not showing, so later opens reuse
			// it.
			if( !CommonSupport.getMainFrame().isShowing() )
				ApplicationController.getInstance().showDesktop();
			c[0] = new PCoCATlet();
			// The portal opens the workbench under the current logon event before the URL is
			// handled; that URL carries only the UUID.
			ApplicationController.getInstance().open( c[0], "PCO", "Product Component", CommonSupport.getLogonEvent() );
			c[0].handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid ) } );
		} );
		return c[0];
	}

	static JTree tree( PCoCATlet c )
	{
		// The component tree is the view's top component.
		return (JTree) c.getProductComponentView().getTopComponent();
	}

	/** The tree as "name(child,child...)", names without their test suffix. */
	static String shape( TreeNode n )
	{
		// The pattern strips one trailing "-" followed by lowercase letters or digits, so "A-x9k"
		// becomes "A", while a name without such a suffix stays as it is.
		StringBuilder s = new StringBuilder( n.toString().replaceFirst( "-[0-9a-z]+$", "" ) );
		// Leaves get no parentheses, so the root P with children A (holding B) and C renders as
		// "P(A(B),C)".
		if( n.getChildCount() > 0 )
		{
			s.append( "(" );
			for( int i = 0; i < n.getChildCount(); i++ )
				s.append( i > 0 ? "," : "" ).append( shape( n.getChildAt( i ) ) );
			s.append( ")" );
		}
		return s.toString();
	}

	static String shape( PCoCATlet c ) throws Exception
	{
		String[] s = new String[1];
		// The tree model is read on the event thread.
		edt( () -> s[0] = shape( (TreeNode) tree( c ).getModel().getRoot() ) );
		return s[0];
	}

	/** Selects the row whose name starts with that name, as a click does; its component. */
	static productComponent select( PCoCATlet c, String name ) throws Exception
	{
		return select( tree( c ), name );
	}

	static productComponent select( JTree t, String name ) throws Exception
	{
		productComponent[] p = new productComponent[1];
		edt( () -> {
			// Each expandRow adds rows, and getRowCount is checked again on every pass, so nested
			// rows are expanded too.
			for( int i = 0; i < t.getRowCount(); i++ )
				t.expandRow( i );
			// Matching name + "-" as a prefix keeps "A" from matching "AB-..."; the loop stops at
			// the first match, which becomes the only selection.
			for( int i = 0; i < t.getRowCount() && p[0] == null; i++ )
				if( t.getPathForRow( i ).getLastPathComponent().toString().startsWith( name + "-" ) )
				{
					t.setSelectionRow( i );
					p[0] = (productComponent) t.getPathForRow( i ).getLastPathComponent();
				}
		} );
		// Fails with the name as the message when no row matched.
		assertNotNull( p[0], name );
		return p[0];
	}

	static CmdHeader header( PCoCATlet c, Class<? extends Command> command )
	{
		// Returns the first header whose command class equals the one asked for; when none does,
		// an AssertionError names the command.
		for( CmdHeader h : c.getHeaders() )
			if( command.equals( h.getCommandClass() ) )
				return h;
		throw new AssertionError( "no entry for " + command.getSimpleName() );
	}

	/** Chooses the entry of the command, then gives the command the result of its creation panel. */
	static void create( PCoCATlet c, Class<? extends Command> command, String id ) throws Exception
	{
		CmdHeader h = header( c, command );
		// The header must be both enabled and valid, or the creation is not attempted.
		assertTrue( h.isEnabled() && h.isValid(), command.getSimpleName() );
		// The result XNode has an empty UUID and a single node carrying only V_ID; an empty id is
		// allowed so a test can check that it is refused.
		Node n = AppliUtilities.createNode( "", GCO );
		AppliUtilities.setStringValue( n, "V_ID", id );
		XNode result = new XNode( "", GCO, new Node[] { n } );
		edt( () -> {
			// actionPerformed makes the header create its command, which running() then reads; the
			// result event comes from the workbench's right component under the name "getResult".
			h.actionPerformed( null );
			((PropertyChangeListener) running( h )).propertyChange( new PropertyChangeEvent( c.getRightComponent(), "getResult", null, result ) );
		} );
	}

	/** The command the header runs. */
	static Object running( CmdHeader h ) throws Exception
	{
		// Reads CmdHeader's private field "command" by reflection, so renaming that field breaks
		// every create().
		java.lang.reflect.Field f = CmdHeader.class.getDeclaredField( "command" );
		f.setAccessible( true );
		return f.get( h );
	}

	@Test
	void opensTheComponentTreeOfTheProductRootClassOfTheObject() throws Exception
	{
		String p = product();
		PCoCATlet c = open( p );
		assertEquals( "P(A(B),C)", shape( c ) );
		// With nothing selected below the root, importing a template is valid and inserting is
		// not; selecting B reverses both.
		assertTrue( header( c, ImportTemplateCommand.class ).isValid(), "a template is imported onto the product root class" );
		assertFalse( header( c, InsertPCoCommand.class ).isValid(), "no component goes above the product root class" );
		select( c, "B" );
		assertTrue( header( c, InsertPCoCommand.class ).isValid() );
		assertFalse( header( c, ImportTemplateCommand.class ).isValid() );

		// Opened on one of its components, the workbench shows the same tree.
		assertEquals( "P(A(B),C)", shape( open( uuid( c, "B" ) ) ) );
		// A part is no product component: nothing is shown.
		assertEquals( "", shape( open( TestObjects.create( "ENOVIA_VPMPartMaster", "PART" ) ) ) );
	}

	@Test
	void lockAndPrintStayOff() throws Exception
	{
		PCoCATlet c = open( product() );
		select( c, "A" );
		// Counts disabled headers of the lock and print header types; the expected 2 assumes one
		// header of each.
		int off = 0;
		for( CmdHeader h : c.getHeaders() )
			if( h instanceof com.lanvebex.vpm.pco.command.LockCommandHeader || h instanceof com.lanvebex.vpm.pco.command.PrintCommandHeader )
				off += h.isEnabled() ? 0 : 1;
		assertEquals( 2, off, "lock and print stay off" );
	}

	static String uuid( PCoCATlet c, String name ) throws Exception
	{
		// The node's UUID is turned into the hex form that portal URLs and TestObjects take.
		return standin.server.Store.hex( select( c, name ).getNode().UUID );
	}

	@Test
	void addsAComponentUnderTheSelectedOneOnce() throws Exception
	{
		PCoCATlet c = open( product() );
		select( c, "A" );
		create( c, AddPCoCommand.class, "D" );
		// A second workbench opened on A must show D under A beside B.
		assertEquals( "P(A(B,D),C)", shape( open( uuid( c, "A" ) ) ) );
		// The same identifier again under A is refused.
		select( c, "A" );
		// Repeating D under A must leave the shape unchanged.
		create( c, AddPCoCommand.class, "D" );
		assertEquals( "P(A(B,D),C)", shape( open( uuid( c, "A" ) ) ) );
	}

	@Test
	void insertsAComponentAboveTheSelectedOne() throws Exception
	{
		PCoCATlet c = open( product() );
		select( c, "B" );
		create( c, InsertPCoCommand.class, "E" );
		// E goes between A and B, so B now hangs under E.
		assertEquals( "P(A(E(B)),C)", shape( c ) );
		// Without an identifier nothing is inserted.
		select( c, "C" );
		create( c, InsertPCoCommand.class, "" );
		// Checked in a second workbench opened on C; the first tree still shows E(B).
		assertEquals( "P(A(E(B)),C)", shape( open( uuid( c, "C" ) ) ) );
	}

	/** The dialog of that title once it shows, and its button of that text. */
	static javax.swing.AbstractButton button( String dialog, String text ) throws Exception
	{
		// Returns the first button whose text equals the one given, from the dialog found by its
		// title; an AssertionError names both when none matches.
		for( javax.swing.AbstractButton b : TestObjects.all( TestObjects.dialog( dialog ), javax.swing.AbstractButton.class ) )
			if( text.equals( b.getText() ) )
				return b;
		throw new AssertionError( "no " + text + " in " + dialog );
	}

	/** Chooses Import template, searches the product root classes and picks the template. */
	static void chooseTemplate( PCoCATlet c, String template ) throws Exception
	{
		// Works only on a workbench opened on the class named Q, whose row must be selected for
		// the import to be valid.
		select( c, "Q" );
		// invokeLater, because the chooser is a dialog that would block an invokeAndWait until it
		// closed.
		SwingUtilities.invokeLater( () -> header( c, ImportTemplateCommand.class ).actionPerformed( null ) );
		java.awt.Window chooser = TestObjects.dialog( "templateChooserName" );
		TestObjects.press( chooser, "run_search.DialogButton" );
		edt( () -> {
			// In the first result table, the row whose first column equals the template name is
			// selected; if several match, the last one wins.
			javax.swing.JTable t = TestObjects.all( chooser, com.lanvebex.vpm.Search.view.ResultTable.class ).get( 0 );
			for( int r = 0; r < t.getRowCount(); r++ )
				if( t.getValueAt( r, 0 ).toString().equals( template ) )
					t.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( chooser, "str_OK" );
	}

	/** The radio buttons offering the primary component. */
	static String primaries() throws Exception
	{
		StringBuilder s = new StringBuilder();
		// Collects the radio buttons of the import dialog, stripping the suffix from their labels
		// and joining them with commas.
		for( javax.swing.JRadioButton b : TestObjects.all( TestObjects.dialog( "ImportToPRC" ), javax.swing.JRadioButton.class ) )
			s.append( s.length() > 0 ? "," : "" ).append( b.getText().replaceFirst( "-[0-9a-z]+$", "" ) );
		return s.toString();
	}

	@Test
	void importsComponentsOfATemplateAndItsPrimaryComponent() throws Exception
	{
		// Template T holds L (with FL under it) and M.
		String t = TestObjects.create( PRC, "T" ), l = TestObjects.create( GCO, "L" ), m = TestObjects.create( GCO, "M" );
		TestObjects.link( "pco", "-", t, l );
		TestObjects.link( "pco", "-", l, TestObjects.create( GCO, "FL" ) );
		TestObjects.link( "pco", "-", t, m );
		String template = TestObjects.xnode( t ).Name;
		PCoCATlet c = open( TestObjects.create( PRC, "Q" ) );

		// Q has no component yet: any of the template's is offered as its primary one; L is imported, not primary.
		chooseTemplate( c, template );
		// With Q empty, both of the template's top components are offered as primary.
		assertEquals( "L,M", primaries() );
		java.awt.Window gcos = TestObjects.dialog( "ImportToPRC" );
		// Choosing L in the dialog's tree with no primary picked imports L with V508_Primary "0".
		select( TestObjects.all( gcos, JTree.class ).get( 0 ), "L" );
		TestObjects.press( gcos, "str_OK" );
		assertEquals( "Q(L)", shape( c ) );
		assertEquals( "0", TestObjects.attr( select( c, "L" ).getXNode(), "V508_Primary" ) );

		// L came from the template: only M is still offered; M is imported as the primary one.
		chooseTemplate( c, template );
		assertEquals( "M", primaries() );
		gcos = TestObjects.dialog( "ImportToPRC" );
		// Pressing the button labelled with M's name picks M as primary, so it is imported with
		// V508_Primary "1".
		TestObjects.press( gcos, TestObjects.xnode( m ).Name );
		select( TestObjects.all( gcos, JTree.class ).get( 0 ), "M" );
		TestObjects.press( gcos, "str_OK" );
		assertEquals( "Q(L,M)", shape( c ) );
		assertEquals( "1", TestObjects.attr( select( c, "M" ).getXNode(), "V508_Primary" ) );
	}

	/** The XNode of the object as another user's client reads it. */
	static XNode as( String user, String uuid ) throws Exception
	{
		// Swaps in another user's logon event and restores the previous one in finally, so later
		// reads and tests keep the original user even when the read fails.
		com.lanvebex.catweb.base.event.LogonEvent logon = CommonSupport.getLogonEvent();
		CommonSupport.setLogonEvent( new com.lanvebex.catweb.base.event.LogonEvent( "test", user, "", "localhost", user + "@localhost#other" ) );
		try
		{
			return TestObjects.xnode( uuid );
		}
		finally
		{
			CommonSupport.setLogonEvent( logon );
		}
	}

	@Test
	void savesTheComponentsChangedInTheIdentityCard() throws Exception
	{
		PCoCATlet c = open( product() );
		String a = uuid( c, "A" );
		XNode changed = TestObjects.xnode( a );
		AppliUtilities.setStringValue( changed.Nodes[0], "V_description", "Gears" );
		// A "getResult" event sent to the workbench itself applies the changed XNode as an
		// identity card edit would.
		edt( () -> c.propertyChange( new PropertyChangeEvent( this, "getResult", null, changed ) ) );
		assertEquals( "Gears", TestObjects.attr( select( c, "A" ).getXNode(), "V_description" ) );
		assertTrue( c.isDirty() );
		// The change is local until saved, so another user's read must not show it yet.
		assertNotEquals( "Gears", TestObjects.attr( as( "dave", a ), "V_description" ), "not saved yet" );

		// An empty identifier is refused: A keeps its own.
		XNode noId = TestObjects.xnode( a );
		AppliUtilities.setStringValue( noId.Nodes[0], "V_ID", "" );
		edt( () -> c.propertyChange( new PropertyChangeEvent( this, "getResult", null, noId ) ) );
		// The row still starts with "A-", so the empty V_ID was not applied.
		assertTrue( select( c, "A" ).toString().startsWith( "A-" ) );

		// Saving shows a Warning dialog, which is answered with its OK button.
		TestObjects.answer( c::save, "Warning", "", "Button_OK" );
		assertFalse( c.isDirty() );
		assertEquals( "Gears", TestObjects.attr( as( "dave", a ), "V_description" ) );
	}

	/** Chooses Refresh on the product root class and answers its dialog, saving first or not. */
	static void refresh( PCoCATlet c, boolean save ) throws Exception
	{
		// P is selected so that Refresh applies to the product root class.
		select( c, "P" );
		SwingUtilities.invokeLater( () -> header( c, RefreshPCOTree.class ).actionPerformed( null ) );
		java.awt.Window d = null;
		// Polls up to 50 times; because the update clause sleeps 100 ms after each pass, the loop
		// waits at least 100 ms even when the dialog is already showing, and about 5 s at most.
		for( int i = 0; i < 50 && d == null; i++, Thread.sleep( 100 ) )
			for( java.awt.Window w : java.awt.Window.getWindows() )
				if( w.isShowing() && w instanceof GenericRefreshDialog )
					d = w;
		// Index 1 is the option that saves first and index 0 the one that does not; if no dialog
		// showed, d is null and this line fails.
		javax.swing.JRadioButton option = TestObjects.all( d, javax.swing.JRadioButton.class ).get( save ? 1 : 0 );
		edt( option::doClick );
		TestObjects.press( d, "str_OK" );
	}

	@Test
	void refreshesTheTreeFromTheServerAfterSavingOrNot() throws Exception
	{
		String p = product();
		PCoCATlet c = open( p );
		// N is linked straight in the store after opening, so the tree shows it only after a
		// refresh.
		TestObjects.link( "pco", "-", p, TestObjects.create( GCO, "N" ) );
		assertEquals( "P(A(B),C)", shape( c ) );
		refresh( c, false );
		assertEquals( "P(A(B),C,N)", shape( c ) );

		select( c, "C" );
		create( c, AddPCoCommand.class, "D" );
		assertTrue( c.isDirty() );
		// Refreshing with save clears the dirty flag and keeps the new D under C.
		refresh( c, true );
		assertFalse( c.isDirty() );
		assertEquals( "P(A(B),C(D),N)", shape( c ) );
	}

	static Object field( Object o, String name ) throws Exception
	{
		// getDeclaredField looks only at the object's runtime class, not at its superclasses.
		java.lang.reflect.Field f = o.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}

	@Test
	void transfersTheSelectedComponentsTheUserMayChange() throws Exception
	{
		PCoCATlet c = open( product() );
		productComponent pa = select( c, "A" );
		String a = standin.server.Store.hex( pa.getNode().UUID ), cc = uuid( c, "C" );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		// The lock is set while holding the store's monitor.
		synchronized( store )
		{
			// C is locked by another user so that its transfer fails.
			store.setLock( cc, "ZED" );
		}
		// uuid(c, "C") left C selected; adding A's path selects both, so the transfer covers two
		// components.
		edt( () -> tree( c ).addSelectionPath( new javax.swing.tree.TreePath( pa.getPath() ) ) );
		SwingUtilities.invokeLater( () -> header( c, TransferCommand.class ).actionPerformed( null ) );
		GenericTransfer[] d = new GenericTransfer[1];
		// Polls about 5 s for the transfer dialog to show.
		for( int i = 0; i < 50 && d[0] == null; i++, Thread.sleep( 100 ) )
			for( java.awt.Window w : java.awt.Window.getWindows() )
				if( w.isShowing() && w instanceof GenericTransfer )
					d[0] = (GenericTransfer) w;
		// The user and context fields are private, so they are filled by reflection on the event
		// thread.
		edt( () -> {
			((javax.swing.JTextField) field( d[0], "txtFldUser" )).setText( "bob" );
			((javax.swing.JTextField) field( d[0], "txtFldCtx" )).setText( "MFG.TRAILER" );
		} );
		// invokeLater, since the click leads to a result dialog that the next line must answer.
		SwingUtilities.invokeLater( ((javax.swing.AbstractButton) field( d[0], "transferButton" ))::doClick );
		// C is locked by another user: the results show it, A passes to BOB.
		TestObjects.press( TestObjects.dialog( "TransferResult" ), "str_OK" );
		// Expected values: the lowercase user given becomes "BOB", and the context "MFG.TRAILER"
		// is split at the dot into organization "MFG" and project "TRAILER".
		assertEquals( "BOB MFG TRAILER", String.join( " ", TestObjects.attr( TestObjects.xnode( a ), "V_user" ),
			TestObjects.attr( TestObjects.xnode( a ), "V_organization" ), TestObjects.attr( TestObjects.xnode( a ), "V_project" ) ) );
		assertNotEquals( "BOB", TestObjects.attr( TestObjects.xnode( cc ), "V_user" ) );
	}

	/** A subscriber of the portal's event bus, for the CATlets whose names start with myCATletName. */
	public static class Subscriber implements TransferObjectListener
	{
		public String myCATletName = "Product Component";
		/**
		 * The last event received; null until one arrives.
		 */
		TransferObjectEvent received;

		public void transferObjectPerformed( TransferObjectEvent e )
		{
			received = e;
		}
	}

	@Test
	void publishesTheSelectedComponentToTheSubscribers() throws Exception
	{
		PCoCATlet c = open( product() );
		Subscriber s = new Subscriber();
		// Subscribed under the listener interface's name and unsubscribed in finally, so the
		// subscriber never outlives the test.
		Hookup.subscribe( s, TransferObjectListener.class.getName() );
		try
		{
			select( c, "A" );
			edt( () -> header( c, SubscribeComponentCmd.class ).actionPerformed( null ) );
			// The event published for the selected A must carry the purpose "Subscribe To", the
			// component type and A's name.
			assertEquals( "Subscribe To", s.received.Purpose );
			assertEquals( GCO, s.received.Type );
			assertTrue( s.received.Name.startsWith( "A-" ) );
			// Two components selected: the header is off.
			productComponent a = select( c, "A" );
			select( c, "C" );
			// Reselecting A and C and then adding A's path leaves two rows selected, which must
			// make the header invalid.
			edt( () -> tree( c ).addSelectionPath( new javax.swing.tree.TreePath( a.getPath() ) ) );
			assertFalse( header( c, SubscribeComponentCmd.class ).isValid() );
		}
		finally
		{
			Hookup.unsubscribe( s, TransferObjectListener.class.getName() );
		}
	}

	/** Component > Send To of the menu bar sends the selected component to the editor chosen. */
	@Test
	void sendsTheSelectedComponentToTheEditorChosen() throws Exception
	{
		// Starts the test receiver for messages that Send To delivers.
		testsupport.Catia.start();
		PCoCATlet c = open( product() );
		select( c, "A" );
		javax.swing.JMenuItem[] catia = new javax.swing.JMenuItem[1];
		// The entry is found through the Component menu, then the localized Send To submenu, then
		// the target editor's entry.
		edt( () -> catia[0] = TestObjects.menuItem( c.getMenuBar(), "Component",
			com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ), "CATIA V4" ) );
		// next runs the click and returns the next message received.
		String msg = testsupport.Catia.next( catia[0]::doClick );
		assertTrue( msg.startsWith( "CATIA Open" ) && msg.contains( "A-" ), msg );
	}

	@Test
	void showsAndHidesTheIdentityCardOfTheSelectedComponent() throws Exception
	{
		PCoCATlet c = open( product() );
		select( c, "A" );
		assertTrue( c.isPropertiesViewVisible() );
		// The card shown before hiding it must be the same instance that comes back after the
		// second toggle.
		java.awt.Component card = c.getRightComponent();
		edt( () -> header( c, TogglePropertiesCommand.class ).actionPerformed( null ) );
		assertFalse( c.isPropertiesViewVisible() );
		assertNull( c.getRightComponent() );
		edt( () -> header( c, TogglePropertiesCommand.class ).actionPerformed( null ) );
		assertSame( card, c.getRightComponent() );
	}

	@Test
	void cutsAComponentTheUserMayChange() throws Exception
	{
		PCoCATlet c = open( product() );
		// Selecting B and then C leaves C selected.
		productComponent b = select( c, "B" ), cc = select( c, "C" );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			store.setLock( standin.server.Store.hex( cc.getNode().UUID ), "ZED" );
		}
		// B can be deleted; C, locked by another user, is refused, and the first error message
		// names the lock owner.
		assertTrue( c.getProductComponentModel().deletePCO( b ) );
		assertFalse( c.getProductComponentModel().deletePCO( cc ) );
		assertTrue( c.getProductComponentModel().getVpmErrorMsg()[0].getMessage().contains( "locked by ZED" ) );
		// A new workbench opened on C shows A without B.
		assertEquals( "P(A,C)", shape( open( standin.server.Store.hex( cc.getNode().UUID ) ) ) );
	}

	@Test
	void changesTheStatusOfTheSelectedComponent() throws Exception
	{
		PCoCATlet c = open( product() );
		productComponent a = select( c, "A" );
		CmdHeader h = header( c, com.lanvebex.vpm.pco.command.ChangeStatusCommand.class );
		// The status dialog is answered by choosing the Approve entry and then OK.
		TestObjects.answer( () -> h.actionPerformed( null ), "StatusPanel_Title", "Approve.MenuItem", "str_OK" );
		assertEquals( "nls_APP", TestObjects.attr( a.getXNode(), "V_status" ) );
		// The new status must show both on the local node and on the object re-read from the
		// server.
		assertEquals( "nls_APP", TestObjects.attr( TestObjects.xnode( standin.server.Store.hex( a.getNode().UUID ) ), "V_status" ) );
		// The shared base: C has no status, hence no transition: the user is told so.
		select( c, "C" );
		// C has no status, so the command shows a message instead, which is closed with OK.
		edt( () -> h.actionPerformed( null ) );
		TestObjects.press( TestObjects.dialog( "Message" ), "OK" );
	}
}
