/*
 * Tests the copy, delete, recover and site-owner commands of the search result panel against
 * objects created on the test server. A one-time log-on sets the query settings, and each test
 * gets a fresh name prefix so that its searches match only the objects it made. The helpers create
 * parts, look objects up in the server's store by name or uuid, and search by ID. The tests then
 * check the outcome both in the result table and in the store. Every read of the store holds the
 * store's monitor.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** Copy, delete, recover and change the site owner of the objects found. */
class ResultObjectCommandsTest
{
	/**
	 * Static so the static helpers can read it; it is replaced before each test.
	 */
	static String p;

	@BeforeAll
	static void logOn()
	{
		// Up to 200 items are found without a question, shown in pages of 10.
		SearchFolder.logOn( 200, 10 );
	}

	@BeforeEach
	void prefix()
	{
		// The prefix is the base-36 nano time, upper-cased: a nano time of 1295 gives "zz", so p
		// is "SEOZZ".
		p = "SEO" + Long.toString( System.nanoTime(), 36 ).toUpperCase();
	}

	static String part( String name, String... attrs ) throws Exception
	{
		// create returns a uuid, but the result table shows the name the server gave, so the name
		// is looked up and returned.
		return server( TestObjects.create( "ENOVIA_VPMPartVersion", p + name, attrs ) ).name;
	}

	static String uuid( String name )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			// Returns the first object seen with that exact name, or null when none matches.
			for( Store.Obj o : store.objects( store.session( "ALICE" ) ) )
				if( o.name.equals( name ) )
					return o.uuid;
		}
		return null;
	}

	static SearchFolder found( String type ) throws Exception
	{
		SearchFolder s = new SearchFolder( type );
		// Part versions have two ID columns, and index 1 picks the version's; other types have
		// their ID in the first column.
		s.criterion( 0, "ID", type.equals( "PartVersion" ) ? 1 : 0, p + "*" );
		s.run();
		return s;
	}

	/**
	 * Same search as found, but only its row IDs are kept.
	 */
	static List<String> ids( String type ) throws Exception
	{
		SearchFolder s = new SearchFolder( type );
		s.criterion( 0, "ID", type.equals( "PartVersion" ) ? 1 : 0, p + "*" );
		return s.run();
	}



	static Store.Obj server( String uuid )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			// The recover test expects null here once an object is gone.
			return store.get( store.session( "ALICE" ), uuid );
		}
	}

	@Test
	void copiesTheSelectedResultsToBothClipboards() throws Exception
	{
		String a = part( "-CA" ), b = part( "-CB" );
		SearchFolder s = found( "PartVersion" );
		s.select( a, b );
		// With two rows selected the copy command must be enabled.
		assertTrue( SearchFolder.header( s.result, CopyQueryCmdHeader.class ).isEnabled() );
		s.start( CopyQueryCmdHeader.class, null, null );
		// The local clipboard holds the copied nodes in row order, a then b.
		XNodeFlavor[] copied = (XNodeFlavor[]) VPMClipboard.clipboard.getContents( null ).getTransferData( VPMDatasFlavor.XnodeSeqFlavor );
		assertEquals( List.of( a, b ), List.of( copied[0].getName(), copied[1].getName() ) );
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			assertEquals( 2, store.session( "ALICE" ).clipboard.size(), "the server's clipboard too" );
		}
	}

	@Test
	void deletesTheSelectedObjectUnlessAnotherUserLocksIt() throws Exception
	{
		String a = part( "-DA" ), b = part( "-DB" ), c = part( "-DC" );
		// Another user locks c before the search, so c's deletion must be refused.
		PdmServerFixture.start().store.setLock( uuid( c ), "BOB" );
		SearchFolder s = found( "PartVersion" );
		s.select( c );
		s.start( DeleteObjectCmdHeader.class, "Delete", "OK" );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "warningTitle" ) != null );
		// The refusal shows a warning dialog, which is closed on the event thread before the next
		// selection.
		javax.swing.SwingUtilities.invokeAndWait( () -> SearchFolder.dialog( "warningTitle" ).dispose() );

		s.select( a );
		s.start( DeleteObjectCmdHeader.class, "Delete", "OK" );
		// A fresh search shows what the server kept: b and the locked c.
		assertEquals( List.of( b, c ), ids( "PartVersion" ), a + " deleted and saved, " + c + " kept" );
	}

	@Test
	void deletesTheConfigurableViewFoundFromItsClass() throws Exception
	{
		// The configurable object is linked to a product root class, and the search of its own
		// class must find it.
		String prc = TestObjects.create( "ENOVIA_VPMProductRootClass", p + "-TANDEM-PRC" ), cv = TestObjects.create( "ENOVIA_CFGABLE_OBJECT", p + "-TANDEM" );
		TestObjects.link( "cv", "-", prc, cv );
		SearchFolder s = found( "CFGABLE_OBJECT" );
		// The row is selected by the server's name, since create returned a uuid.
		s.select( server( cv ).name );
		s.start( DeleteObjectCmdHeader.class, "Delete", "OK" );
		assertEquals( List.of(), ids( "CFGABLE_OBJECT" ) );
	}

	@Test
	void changesTheSiteOwnerUnlessAnotherUserLocksIt() throws Exception
	{
		String a = part( "-SA", "V_organization", "ENG" ), b = part( "-SB", "V_organization", "ENG" );
		PdmServerFixture.start().store.setLock( uuid( b ), "BOB" );
		SearchFolder s = found( "PartVersion" );
		// Each part is changed on its own, and the question is answered each time.
		for( String x : new String[] { a, b } )
		{
			s.select( x );
			s.start( ChangeSiteOwnerCmdHeader.class, "ChangeSiteOwnerCmd", "OK" );
		}
		// The message is closed before the store is read.
		SearchFolder.waitFor( () -> SearchFolder.dialog( "Message" ) != null );
		javax.swing.SwingUtilities.invokeAndWait( () -> SearchFolder.dialog( "Message" ).dispose() );
		// Only the unlocked part a gets the new site owner; the locked b keeps an empty value.
		assertEquals( "MFG", server( uuid( a ) ).attr( "V_siteowner" ), "the one site not owning it" );
		assertEquals( "", server( uuid( b ) ).attr( "V_siteowner" ) );
	}

	@Test
	void aSiteOwnerChangeTheServerRefusesIsNotReportedAsDone() throws Exception
	{
		String b = part( "-SC", "V_organization", "ENG" );
		PdmServerFixture.start().store.setLock( uuid( b ), "BOB" );
		SearchFolder s = found( "PartVersion" );
		s.select( b );
		s.start( ChangeSiteOwnerCmdHeader.class, "ChangeSiteOwnerCmd", "OK" );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "Message" ) != null );
		javax.swing.SwingUtilities.invokeAndWait( () -> SearchFolder.dialog( "Message" ).dispose() );
		assertEquals( "", server( uuid( b ) ).attr( "V_siteowner" ) );
		// The refused change must not leave the success text in the status bar.
		assertNotEquals( "Owner of the site changed", s.folder.getStatusBar().getText() );
	}

	@Test
	void recoversAnArchivedObjectOnce() throws Exception
	{
		// Three archives: R, S, which carries R's server name as its V_ID, and T, which is
		// unrelated.
		String uuid = TestObjects.create( "ENOVIA_BackUp", p + "-R", "V_version", "A", "V_backup_type", "ENOVIA_VPMPartVersion" );
		String name = server( uuid ).name;
		TestObjects.create( "ENOVIA_BackUp", p + "-S", "V_ID", name, "V_version", "A", "V_backup_type", "ENOVIA_VPMPartVersion" );
		String other = server( TestObjects.create( "ENOVIA_BackUp", p + "-T", "V_version", "A", "V_backup_type", "ENOVIA_VPMPartVersion" ) ).name;
		SearchFolder s = found( "BackUp" );
		s.select( name );
		s.start( RecoverCmdHeader.class, null, null );
		assertNull( server( uuid ), "the archive goes" );
		// After the recovery only T's row is left in the result table.
		assertEquals( List.of( other ), s.rows( s.idColumn() ), "the archive not chosen stays listed as it was" );
		assertEquals( List.of( name ), ids( "PartVersion" ) );
		SearchFolder byMaster = new SearchFolder( "PartVersion" );
		// Index 0 searches the master's ID, so the recovered part must also have a master.
		byMaster.criterion( 0, "ID", 0, p + "*" );
		assertEquals( List.of( name ), byMaster.run(), "the part recovered has its master" );

		s = found( "BackUp" );
		s.select( name );
		// A second recovery of the same name only raises a message, and no second version is made.
		s.start( RecoverCmdHeader.class, null, null );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "Message" ) != null );
		javax.swing.SwingUtilities.invokeAndWait( () -> SearchFolder.dialog( "Message" ).dispose() );
		assertEquals( List.of( name ), ids( "PartVersion" ), "the same version is not made twice" );
	}
}
