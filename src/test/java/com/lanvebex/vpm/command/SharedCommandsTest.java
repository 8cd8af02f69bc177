/*
 * Exercises three shared commands against the server fixture. An edit made in alice's session is
 * committed and read back from bob's, a search is started in the portal, and a new reference is
 * created from an identity card dialog. Commands are wired to a catlet or card and started on the
 * event thread, and the store is read only while holding its lock.
 */
package com.lanvebex.vpm.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;

import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** Shared base commands: commit the session's changes, open a search, a new reference from an identity card. */
class SharedCommandsTest
{
	@BeforeAll
	static void logOn() throws Exception
	{
		TestObjects.logOn( "alice" );
		TestObjects.show( new javax.swing.JPanel() );
	}

	/**
	 * Reads the description through the given session, so another session sees an edit only once
	 * it has been committed.
	 */
	static String description( String session, String uuid )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			return store.get( store.session( session ), uuid ).attr( "V_description" );
		}
	}

	@Test
	void commitsTheChangesOfTheSession() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "SV-C", "V_description", "old" );
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			// Edits the object in alice's session only; bob keeps reading "old" until the commit.
			store.edit( store.session( "ALICE" ), part ).set( "V_description", "new" );
		}
		assertEquals( "old", description( "BOB", part ), "not saved yet" );
		SearchResultCATlet[] master = new SearchResultCATlet[1];
		SwingUtilities.invokeAndWait( () -> {
			// The commit command gets a search result catlet over an empty vector as its master;
			// getRepForPCE is called on it on the event thread before the wiring.
			master[0] = new SearchResultCATlet( CommonSupport.getClientId(), CommonSupport.getServerHost(), "ENOVIA_VPMPartVersion", new Vector() );
			master[0].getRepForPCE();
		} );
		CommitDBCommand commit = new CommitDBCommand();
		commit.setMasterCATlet( master[0] );
		// initialize is called before start, and start then runs on the event thread.
		commit.initialize();
		SwingUtilities.invokeAndWait( commit::start );
		assertEquals( "new", description( "BOB", part ) );
	}

	@Test
	void opensASearchInThePortal() throws Exception
	{
		// Counts relative to the searches already open, since other tests in the class may open
		// some too.
		List<String> before = List.of( CommonSupport.getInstanceNamesforType( "SEARCH" ) );
		StartSearch s = new StartSearch();
		SwingUtilities.invokeAndWait( s::start );
		assertEquals( before.size() + 1, CommonSupport.getInstanceNamesforType( "SEARCH" ).length );
	}

	@Test
	void makesANewReferenceOfThePartOfTheIdentityCard() throws Exception
	{
		String part = "00000000000000000000000000000202"; // FRAME
		com.lanvebex.vpm.base.link.IdentityCardCatlet card = new com.lanvebex.vpm.base.link.IdentityCardCatlet();
		TestObjects.show( card );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				card.handlePortalURL( new com.lanvebex.catweb.base.net.url.PortalURL[] {
					new com.lanvebex.catweb.base.net.url.PortalURL( "enovia://localhost/" + part + "?UUID=" + part ) } );
			}
			catch( java.net.MalformedURLException e )
			{
				throw new AssertionError( e );
			}
		} );
		// Picks the card header whose command class is NewRefUEDialogCommand; get() throws if the
		// card has none.
		com.lanvebex.catweb.base.catlet.command.CmdHeader h = card.getHeaders().stream()
			.filter( k -> NewRefUEDialogCommand.class.getName().equals( k.getCommandClassName() ) ).findFirst().get();
		// Uses invokeLater so the dialog the command opens can be found and filled from the test
		// thread.
		SwingUtilities.invokeLater( h::startCommand );
		java.awt.Window d = TestObjects.dialog( "createEvolutionPart" );
		SwingUtilities.invokeAndWait( () -> {
			// The reference id field is found by its component name, not by its position.
			for( javax.swing.text.JTextComponent t : TestObjects.all( d, javax.swing.text.JTextComponent.class ) )
				if( "ENOVIA_VPMPartMaster@V_ID".equals( t.getName() ) )
					t.setText( "SV-NEWREF" );
		} );
		TestObjects.press( d, "str_OK" );
		// Polls up to 50 times at 100 ms, about 5 seconds, until the card's first node shows the
		// new name.
		for( int i = 0; i < 50 && !card.getIdentityCatletView().getIdentityCardXNode().Nodes[0].Name.equals( "SV-NEWREF" ); i++ )
			Thread.sleep( 100 );
		assertEquals( "SV-NEWREF", card.getIdentityCatletView().getIdentityCardXNode().Nodes[0].Name );
	}
}
