/*
 * Opens the identity card of objects created on the test server through a portal URL. It checks
 * the card's tabs and whether its status-change and new-version command headers are valid. The
 * tests share the server returned at logon, and every direct access to server.store is
 * synchronized on the store. The last test takes a part from WIP through approval to release,
 * makes a version B, and checks that version A stays released.
 */
package com.lanvebex.vpm.base.link;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.link.command.ChangeStatusInIdCardHeader;
import com.lanvebex.vpm.base.link.command.NewVersionInIdCardHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.PdmServer;
import testsupport.TestObjects;

/** The identity card of a part, its tabs, status change and new version. */
class IdentityCardCatletTest
{
	/**
	 * Set once by logOn; read by the tests that lock objects or read them back from the store.
	 */
	static PdmServer server;

	@BeforeAll
	static void logOn()
	{
		server = TestObjects.logOn( "alice" );
	}

	/** The card of the object, opened from its portal URL. */
	static IdentityCardCatlet open( String uuid ) throws Exception
	{
		IdentityCardCatlet c = new IdentityCardCatlet();
		TestObjects.show( c );
		// The URL is handled on the event thread; the UUID appears both in the path and as the
		// UUID query parameter.
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				c.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid ) } );
			}
			catch( java.net.MalformedURLException e )
			{
				// A malformed URL becomes an AssertionError, because the lambda may not throw
				// checked exceptions but must still fail the test.
				throw new AssertionError( e );
			}
		} );
		return c;
	}

	/**
	 * Returns the first header of the card that is an instance of the class, and fails the test if
	 * there is none.
	 */
	static CmdHeader header( IdentityCardCatlet c, Class<?> type )
	{
		for( CmdHeader h : c.getHeaders() )
			if( type.isInstance( h ) )
				return h;
		throw new AssertionError( "no " + type.getSimpleName() + " in the workshop" );
	}

	static String status( IdentityCardCatlet c )
	{
		XNode x = c.getIdentityCatletView().getIdentityCardXNode();
		// Joins name, version and status with spaces, e.g. a part N at version A in work gives "N
		// A nls_WIP".
		return x.Name + " " + TestObjects.attr( x, "V_version" ) + " " + TestObjects.attr( x, "V_status" );
	}

	@Test
	void showsTheCardOfAPartWithItsTabs() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "CARD", "V_version", "A", "V_status", "nls_WIP" );
		IdentityCardCatlet c = open( part );
		XNode x = c.getIdentityCatletView().getIdentityCardXNode();
		assertEquals( TestObjects.xnode( part ).Name, x.Name );
		JTabbedPane tabs = (JTabbedPane) c.getIdentityCatletView().getJTabbedPane();
		List<String> titles = new ArrayList<String>();
		for( int i = 0; i < tabs.getTabCount(); i++ )
			titles.add( tabs.getTitleAt( i ) );
		assertTrue( titles.containsAll( List.of( "AttributeView", "Relations", "WhereUsed", "Lifecycle" ) ), titles.toString() );
		// The part is not locked by the user, so the status change is not valid for it.
		assertFalse( header( c, ChangeStatusInIdCardHeader.class ).isValid(), "not locked by the user" );
	}

	@Test
	void keepsTheStatusChangeOfAProductRootOnAnyTab() throws Exception
	{
		IdentityCardCatlet c = open( TestObjects.create( "ENOVIA_VPMProductRootClass", "CARD" ) );
		assertTrue( header( c, ChangeStatusInIdCardHeader.class ).isValid() );
		JTabbedPane tabs = (JTabbedPane) c.getIdentityCatletView().getJTabbedPane();
		// Selecting the second tab must leave the status change valid.
		SwingUtilities.invokeAndWait( () -> tabs.setSelectedIndex( 1 ) );
		assertTrue( header( c, ChangeStatusInIdCardHeader.class ).isValid() );
	}

	@Test
	void changesTheStatusThenMakesANewVersionOfAReleasedPart() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "CARD", "V_version", "A", "V_status", "nls_WIP" );
		// Locks the part for the logged-on user before the card opens, so that both headers can be
		// valid on it.
		synchronized( server.store )
		{
			server.store.setLock( part, TestObjects.user() );
		}
		IdentityCardCatlet c = open( part );
		String name = c.getIdentityCatletView().getIdentityCardXNode().Name;
		assertTrue( header( c, ChangeStatusInIdCardHeader.class ).isValid() );
		CmdHeader version = header( c, NewVersionInIdCardHeader.class );
		assertTrue( version.isValid() );

		TestObjects.answer( () -> version.actionPerformed( null ), "", "", "OK" );
		assertEquals( name + " A nls_WIP", status( c ), "a version in work gets no new version" );

		// Two runs of the status change move the part from nls_WIP to nls_APP and then to nls_REL,
		// choosing Approve and then Release in the status panel.
		TestObjects.answer( () -> header( c, ChangeStatusInIdCardHeader.class ).actionPerformed( null ), "StatusPanel_Title", "Approve", "str_OK" );
		assertEquals( name + " A nls_APP", status( c ) );
		TestObjects.answer( () -> header( c, ChangeStatusInIdCardHeader.class ).actionPerformed( null ), "StatusPanel_Title", "Release", "str_OK" );
		assertEquals( name + " A nls_REL", status( c ) );

		// Once the part is released, the same header makes a new version, and the card now shows
		// version B in work.
		SwingUtilities.invokeAndWait( () -> version.actionPerformed( null ) );
		assertEquals( name + " B nls_WIP", status( c ) );
		assertFalse( version.isValid(), "the new version is not locked" );
		synchronized( server.store )
		{
			// Reads version A back through the user's session to check that making version B left
			// its status unchanged.
			assertEquals( "nls_REL", server.store.get( server.store.session( TestObjects.user() ), part ).attr( "V_status" ), "version A stays released" );
		}
	}
}
