/*
 * Runs one clash analysis before the tests, on three instances of the scooter product whose linked
 * boxes give two clashes, and derives the clash names from the report. The tests then open the
 * clash manager from the product editor and check which clashes each query button lists. The
 * static names deckGrip and deckBolt carry the analysis result into every test. Queries are
 * started by tooltip, results are polled from the ID column of the dialog's tables, and each
 * dialog is closed by its button.
 */
package com.lanvebex.vpm.clashappli.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** The clashes of the product and of the instances selected in the product editor, found by the clash manager. */
class ClashManagerCmdTest
{
	/**
	 * Instance UUIDs in the scooter product, used beside DECK_1 from ProductEditors.
	 */
	static final String BOLT_1 = "0000000000000000000000000000a042", GRIP_1 = "0000000000000000000000000000a043";
	/** The names of the clashes found: deck and grip (2 apart), deck and bolt (the bolt inside the deck). */
	static String deckGrip, deckBolt;

	/**
	 * Creates a geometry object with box (x1, y1, z1, x2, y2, z2) taken from b and links it as the
	 * instance's bbox; values are written in double form, so 0 becomes "0.0".
	 */
	static void box( String instance, double... b )
	{
		TestObjects.link( "bbox", "-", instance, TestObjects.create( "ENOVIA_Geometry", "CM box", "V_volume_x1", "" + b[0], "V_volume_y1", "" + b[1],
			"V_volume_z1", "" + b[2], "V_volume_x2", "" + b[3], "V_volume_y2", "" + b[4], "V_volume_z2", "" + b[5] ) );
	}

	@BeforeAll
	static void analyse() throws Exception
	{
		TestObjects.logOn( "alice" );
		box( DECK_1, 0, 0, 0, 10, 10, 10 );
		box( GRIP_1, 12, 0, 0, 20, 10, 10 );
		// The bolt box 5..6 lies wholly inside the deck box 0..10, while the grip starts 2 past
		// the deck's end.
		box( BOLT_1, 5, 5, 5, 6, 6, 6 );
		Vector<byte[]> parts = new Vector<byte[]>( List.of( Store.bytes( DECK_1 ), Store.bytes( GRIP_1 ), Store.bytes( BOLT_1 ) ) );
		StringBuffer report = new StringBuffer();
		assertEquals( 0, new ClashServicesProxy().clashAnalysisOnPartList( parts, new byte[0], new Vector<byte[]>(), 0, 5f, report, new ClashJobObjSeqHolder() ) );
		// Keeps only the job name: greedy matching finds the last line that starts with CLASHJOB-
		// and continues ": 2 clash", so "x\nCLASHJOB-7: 2 clash(es)..." becomes "CLASHJOB-7";
		// without a match the whole report is kept.
		String job = report.toString().replaceAll( "(?s).*\n(CLASHJOB-\\S+): 2 clash.*", "$1" );
		// The names assume the deck and grip clash is numbered 1 and the deck and bolt clash 2.
		deckGrip = job + "-1";
		deckBolt = job + "-2";
	}

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** The IDs of the clashes the manager's dialog shows, once it shows them. */
	static List<String> found( Window d ) throws Exception
	{
		List<String> ids = new ArrayList<String>();
		// Each run of the scan starts from an empty list, so repeated runs do not duplicate IDs;
		// rows are gathered from every table that has an ID column.
		waitFor( () -> {
			ids.clear();
			for( JTable t : TestObjects.all( d, JTable.class ) )
				for( int c = 0; c < t.getColumnCount(); c++ )
					if( t.getColumnName( c ).equals( "ID" ) )
						for( int r = 0; r < t.getRowCount(); r++ )
							ids.add( String.valueOf( t.getValueAt( r, c ) ) );
			// Either known clash ends the wait, so callers check the full list themselves.
			return ids.contains( deckGrip ) || ids.contains( deckBolt );
		} );
		return ids;
	}

	static void query( Window d, String help ) throws Exception
	{
		for( AbstractButton b : TestObjects.all( d, AbstractButton.class ) )
			if( help.equals( b.getToolTipText() ) )
			{
				// The button is clicked later on the event thread, with a fixed 300 ms pause, so
				// that a message dialog raised by the click does not hold up the test thread.
				javax.swing.SwingUtilities.invokeLater( b::doClick );
				Thread.sleep( 300 );
				return;
			}
		// Reached only when no button has that tooltip.
		fail( "no button " + help );
	}

	@Test
	void findsTheClashesOfTheProductAndOfTheSelection() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "GRIP.1" );
		choose( pe, ClashManagerCmd.class );
		Window d = TestObjects.dialog( "ClashManager.Title" );
		query( d, "ClashManager.QryProdHelp" );
		List<String> all = found( d );
		assertTrue( all.contains( deckGrip ) && all.contains( deckBolt ), all.toString() );

		// The item query keeps only clashes of the selected grip, so the deck and bolt clash drops
		// out.
		query( d, "ClashManager.QryItemHelp" );
		List<String> grip = found( d );
		assertTrue( grip.contains( deckGrip ) && !grip.contains( deckBolt ), grip.toString() );
		TestObjects.press( d, "ClashManager.ClodeButton" );

		select( pe, "DECK.1" );
		// The deck is part of both clashes, so both are listed as related to it.
		choose( pe, ListRelatedClashesCommand.class );
		Window related = TestObjects.dialog( "ClashManager.Title" );
		List<String> deck = found( related );
		assertTrue( deck.contains( deckBolt ) && deck.contains( deckGrip ), deck.toString() );
		TestObjects.press( related, "ClashManager.ClodeButton" );
	}

	/** The UUID of the clash of that name (the clashes found are in the session of the user who ran the analysis). */
	static String uuid( String clash )
	{
		// Finds the clash by name among the ENOVIA_V509VPMClash objects of the user's session; if
		// the name is missing, get() throws NoSuchElementException.
		Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			return store.objects( store.session( TestObjects.user() ), "ENOVIA_V509VPMClash" ).stream().filter( o -> o.name.equals( clash ) ).findFirst().get().uuid;
		}
	}

	@Test
	void findsTheClashesInTheZoneSelectedOrWithPenetrationsAndNeedsASelection() throws Exception
	{
		// Links a new penetration to the deck and bolt clash only, so the penetration query lists
		// that clash alone.
		TestObjects.link( "penetration", "-", TestObjects.create( "ENOVIA_VPMPenetration", "CM-PN" ), uuid( deckBolt ) );
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "GRIP.1" );
		choose( pe, ClashManagerCmd.class );
		Window d = TestObjects.dialog( "ClashManager.Title" );
		query( d, "ClashManager.QryZoneHelp" );
		List<String> zone = found( d );
		assertTrue( zone.contains( deckGrip ) && !zone.contains( deckBolt ), "the bolt is far from the grip: " + zone );
		query( d, "ClashManager.QryPntnHelp" );
		List<String> penetrated = found( d );
		assertTrue( penetrated.contains( deckBolt ) && !penetrated.contains( deckGrip ), penetrated.toString() );

		// With nothing selected, the item query shows the warning clash.warning.NoIISelected
		// instead of results.
		edt( () -> view( pe ).getTree().unselectAll() );
		query( d, "ClashManager.QryItemHelp" );
		Window message = TestObjects.dialog( "Message" );
		assertTrue( TestObjects.all( message, javax.swing.JLabel.class ).stream().anyMatch( l -> "clash.warning.NoIISelected".equals( l.getText() ) ) );
		TestObjects.press( message, "OK" );
		TestObjects.press( d, "ClashManager.ClodeButton" );
	}
}
