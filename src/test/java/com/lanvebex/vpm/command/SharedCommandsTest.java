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

/** SV-22: shared base commands: commit the session's changes, open a search. */
class SharedCommandsTest
{
	@BeforeAll
	static void logOn() throws Exception
	{
		TestObjects.logOn( "alice" );
		TestObjects.show( new javax.swing.JPanel() );
	}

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
			store.edit( store.session( "ALICE" ), part ).set( "V_description", "new" );
		}
		assertEquals( "old", description( "BOB", part ), "not saved yet" );
		SearchResultCATlet[] master = new SearchResultCATlet[1];
		SwingUtilities.invokeAndWait( () -> {
			master[0] = new SearchResultCATlet( CommonSupport.getClientId(), CommonSupport.getServerHost(), "ENOVIA_VPMPartVersion", new Vector() );
			master[0].getRepForPCE();
		} );
		CommitDBCommand commit = new CommitDBCommand();
		commit.setMasterCATlet( master[0] );
		commit.initialize();
		SwingUtilities.invokeAndWait( commit::start );
		assertEquals( "new", description( "BOB", part ) );
	}

	@Test
	void opensASearchInThePortal() throws Exception
	{
		List<String> before = List.of( CommonSupport.getInstanceNamesforType( "SEARCH" ) );
		StartSearch s = new StartSearch();
		SwingUtilities.invokeAndWait( s::start );
		assertEquals( before.size() + 1, CommonSupport.getInstanceNamesforType( "SEARCH" ).length );
	}
}
