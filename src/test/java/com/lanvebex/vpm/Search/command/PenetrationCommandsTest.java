/*
 * Creates two clash objects with a run-unique ID prefix, each between the same two objects. It
 * drives the penetration commands from search results and checks their outcomes through
 * PenetrationServicesProxy queries and the texts of the messages shown. Those commands are create,
 * request, merge and add-clash. create() presses OK with invokeLater and message() then waits for
 * the resulting Message dialog, so callers pair them in that order. The deleted-identifier tests
 * set the deleted flag directly in the server store, inside a block synchronized on it.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;
import com.lanvebex.vpm.penetrationappli.command.AddClashesToPenetrationCmd;
import com.lanvebex.vpm.penetrationappli.command.CreatePenetrationCmd;
import com.lanvebex.vpm.penetrationappli.command.CreatePenetrationRequestCmd;
import com.lanvebex.vpm.penetrationappli.command.MergePenetrationsCmd;
import com.lanvebex.vpm.penetrationappli.model.PenetrationServicesProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** A penetration made from the clashes found, in a zone of their product; penetrations merged; a clash added to a penetration; a penetration request on clashes. */
class PenetrationCommandsTest
{
	/**
	 * The prefix is unique per run, so "P*" finds only this run's two clashes.
	 */
	static final String P = "PT" + Long.toString( System.nanoTime(), 36 ).toUpperCase();
	/**
	 * These are the identifiers of the two objects each clash involves, passed to the server as
	 * raw bytes through Store.bytes.
	 */
	static final String DECK_1 = "0000000000000000000000000000a041", GRIP_1 = "0000000000000000000000000000a043";
	/**
	 * These are the UUIDs of the clashes -A and -B, in that order.
	 */
	static final List<String> uuids = new ArrayList<String>();

	@BeforeAll
	static void make()
	{
		SearchFolder.logOn( 200, 10 );
		// Each clash records both involved objects and the user.
		for( String n : new String[] { "-A", "-B" } )
			uuids.add( TestObjects.create( "ENOVIA_V509VPMClash", P + n, "V509ObjectName1", DECK_1, "V509ObjectName2", GRIP_1, "V_user", "ALICE" ) );
	}

	/** The clashes found, both selected. */
	static SearchFolder clashes() throws Exception
	{
		// Searches the prefix, expects exactly the two clashes, and selects both rows.
		SearchFolder s = new SearchFolder( "V509VPMClash" );
		s.criterion( 0, "ID", 0, P + "*" );
		List<String> rows = s.run();
		assertEquals( 2, rows.size() );
		s.select( rows.toArray( new String[0] ) );
		return s;
	}

	static CmdHeader header( SearchFolder s, Class<?> command )
	{
		// The entry is matched on its command class; if no entry matches, an AssertionError names
		// the class.
		for( CmdHeader h : s.result.getHeaders() )
			if( command.equals( h.getCommandClass() ) )
				return h;
		throw new AssertionError( "no entry of " + command.getSimpleName() );
	}

	/** The text of the next message shown, closed. */
	static String message() throws Exception
	{
		// Takes the first non-empty label text of the Message dialog, then closes it with OK.
		JDialog d = (JDialog) TestObjects.dialog( "Message" );
		String text = SearchFolder.find( d, JLabel.class ).stream().map( JLabel::getText ).filter( t -> t != null && !t.isEmpty() ).findFirst().get();
		TestObjects.press( d, "OK" );
		return text;
	}

	/** Starts the creation (or the merge) of the selection and presses OK with the zone and discipline chosen (null: none). */
	static JDialog create( SearchFolder s, String zone, String discipline ) throws Exception
	{
		return create( s, CreatePenetrationCmd.class, zone, discipline );
	}

	static JDialog create( SearchFolder s, Class<?> command, String zone, String discipline ) throws Exception
	{
		// invokeLater is used because the dialog is modal; TestObjects.dialog then finds it by
		// title.
		SwingUtilities.invokeLater( header( s, command )::startCommand );
		JDialog d = (JDialog) TestObjects.dialog( "penetration.CreatePenetrationView.Title" );
		SwingUtilities.invokeAndWait( () -> {
			List<JComboBox> combos = SearchFolder.find( d, JComboBox.class );
			// Combo 0 is the zone and combo 1 is the discipline; null leaves a combo without a
			// choice.
			combos.get( 0 ).setSelectedItem( zone );
			combos.get( 1 ).setSelectedItem( discipline );
		} );
		// OK is clicked later on the EDT because it can open a modal message. The dialog is
		// returned so that a caller whose creation was refused can dispose of it.
		for( AbstractButton b : SearchFolder.find( d, AbstractButton.class ) )
			if( b.isShowing() && "str_OK".equals( b.getText() ) )
				SwingUtilities.invokeLater( b::doClick );
		return d;
	}

	@Test
	void makesAPenetrationThroughTheClashesInAZoneOfTheirProduct() throws Exception
	{
		SearchFolder s = clashes();
		JDialog d = create( s, "DECKZONE", null );
		// A zone without a discipline is refused, and the create dialog stays open.
		String refused = message();
		assertTrue( refused.contains( "zone and a discipline" ), refused );
		SwingUtilities.invokeAndWait( d::dispose );

		create( s, "DECKZONE", "ELEC" );
		String made = message();
		// The message is the info key followed by the new name, zone-discipline-number, for
		// example DECKZONE-ELEC-1.
		assertTrue( made.matches( "penetration.cmd.info.newpenetrationcreationDECKZONE-ELEC-\\d+" ), made );
		Vector<GenericObject> found = new Vector<GenericObject>();
		// A return of 0 means the query succeeded; found collects the penetrations through clash
		// B.
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 1 ) ) ) ), found ) );
		assertTrue( found.stream().anyMatch( p -> p.Name.equals( made.substring( made.indexOf( "DECKZONE" ) ) ) ), "through the clash" );
		// The same penetration must also be found from the object the clashes involve.
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( new Vector<byte[]>( List.of( Store.bytes( DECK_1 ) ) ), found ) );
		assertTrue( found.stream().anyMatch( p -> p.Name.equals( made.substring( made.indexOf( "DECKZONE" ) ) ) ), "through the deck too" );
	}

	/** Creates a penetration (DECKZONE, PIPE) into p, marks it deleted, and shows the create dialog's deleted-identifier tab. */
	static JDialog deletedIdentifiersTab( GenericObject p ) throws Exception
	{
		// The penetration is made through clash A with zone DECKZONE and discipline PIPE, and p
		// receives its name and UUID.
		assertEquals( 0, PenetrationServicesProxy.createNewPenetration( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 0 ) ) ) ), "", "DECKZONE", "PIPE", p ) );
		Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// The object is marked deleted directly in the store, using the session of the test
			// user.
			store.get( store.session( TestObjects.user() ), Store.hex( p.UUID ) ).set( "V_deleted", "TRUE" );
		}
		SearchFolder s = clashes();
		SwingUtilities.invokeLater( header( s, CreatePenetrationCmd.class )::startCommand );
		JDialog d = (JDialog) TestObjects.dialog( "penetration.CreatePenetrationView.Title" );
		// Tab 1 of the create dialog lists deleted identifiers.
		SwingUtilities.invokeAndWait( () -> SearchFolder.find( d, javax.swing.JTabbedPane.class ).get( 0 ).setSelectedIndex( 1 ) );
		return d;
	}

	@Test
	void aBackspaceInTheFilterOfDeletedIdentifiersFiltersByTheTextLeft() throws Exception
	{
		GenericObject p = new GenericObject();
		JDialog d = deletedIdentifiersTab( p );
		// The filter field is the text field that has the create view among its key listeners.
		javax.swing.JTextField filter = SearchFolder.find( d, javax.swing.JTextField.class ).stream()
			.filter( f -> java.util.Arrays.stream( f.getKeyListeners() ).anyMatch( l -> l instanceof com.lanvebex.vpm.penetrationappli.view.CreatePenetrationView ) ).findFirst().get();
		// typed as the keyboard does it: "OLX", then Backspace
		SwingUtilities.invokeAndWait( () -> {
			// Typing "OLX" and then Backspace must leave "OL", and the list must be filtered by
			// that text rather than by "OLX".
			for( char k : "OLX".toCharArray() )
				filter.dispatchEvent( new java.awt.event.KeyEvent( filter, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, k ) );
			filter.dispatchEvent( new java.awt.event.KeyEvent( filter, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_BACK_SPACE, '\b' ) );
			filter.dispatchEvent( new java.awt.event.KeyEvent( filter, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, '\b' ) );
		} );
		assertEquals( "OL", filter.getText() );
		javax.swing.ListModel<?> shown = SearchFolder.find( d, javax.swing.JList.class ).get( 0 ).getModel();
		List<Object> ids = new ArrayList<Object>();
		for( int i = 0; i < shown.getSize(); i++ )
			ids.add( shown.getElementAt( i ) );
		assertEquals( List.of( "OLD-PNTN-1" ), ids );
		SwingUtilities.invokeAndWait( d::dispose );
	}

	@Test
	void reUsesADeletedIdentifierWithTheZoneAndDisciplineOfItsPenetration() throws Exception
	{
		GenericObject p = new GenericObject();
		JDialog d = deletedIdentifiersTab( p );
		// The deleted identifier of p is selected; OK should then make it again with its own zone
		// and discipline.
		SwingUtilities.invokeAndWait( () -> SearchFolder.find( d, javax.swing.JList.class ).get( 0 ).setSelectedValue( p.Name, false ) );
		for( AbstractButton b : SearchFolder.find( d, AbstractButton.class ) )
			if( b.isShowing() && "str_OK".equals( b.getText() ) )
				SwingUtilities.invokeLater( b::doClick );
		// The identifier is reused exactly, so the message ends with p's name.
		assertEquals( "penetration.cmd.info.newpenetrationcreation" + p.Name, message() );
		Vector<GenericObject> found = new Vector<GenericObject>();
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 1 ) ) ) ), found ) );
		assertTrue( found.stream().anyMatch( k -> k.Name.equals( p.Name ) ), "made again through the clashes" );
	}

	@Test
	void requestsAPenetrationForTheClashes() throws Exception
	{
		SearchFolder s = clashes();
		SwingUtilities.invokeLater( header( s, CreatePenetrationRequestCmd.class )::startCommand );
		String answer = message();
		// The request answers with a message containing a request identifier.
		assertTrue( answer.contains( "PNTN-REQ-" ), answer );
	}

	@Test
	void mergesPenetrationsIntoANewOneAndDeletesThem() throws Exception
	{
		GenericObject a = new GenericObject(), b = new GenericObject();
		// Two penetrations exist, a through clash A and b through clash B.
		assertEquals( 0, PenetrationServicesProxy.createNewPenetration( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 0 ) ) ) ), "", "DECKZONE", "PIPE", a ) );
		assertEquals( 0, PenetrationServicesProxy.createNewPenetration( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 1 ) ) ) ), "", "DECKZONE", "PIPE", b ) );
		// The penetration request type is searched for both penetrations by the zone-discipline
		// pattern.
		SearchFolder s = new SearchFolder( "Action_PenetrationRequest" );
		s.criterion( 0, "ID", 0, "DECKZONE-PIPE-*" );
		assertTrue( s.run().containsAll( List.of( a.Name, b.Name ) ) );
		s.select( a.Name, b.Name );
		// The merge goes through the same dialog as creation, with zone DECKZONE and discipline
		// ELEC.
		create( s, MergePenetrationsCmd.class, "DECKZONE", "ELEC" );
		String made = message();
		String merged = made.substring( made.indexOf( "DECKZONE" ) );
		Vector<GenericObject> found = new Vector<GenericObject>();
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 0 ) ) ) ), found ) );
		assertTrue( found.stream().anyMatch( p -> p.Name.equals( merged ) ), merged + " goes through the first clash" );
		// The same found vector is filled again; the assertion only needs a and b among the
		// deleted identifiers.
		assertEquals( 0, PenetrationServicesProxy.getDeletedPenetrationIds( found ) );
		assertTrue( found.stream().map( p -> p.Name ).toList().containsAll( List.of( a.Name, b.Name ) ), "deleted, for re-use" );
	}

	@Test
	void addsOneClashToThePenetrationChosen() throws Exception
	{
		GenericObject p = new GenericObject();
		assertEquals( 0, PenetrationServicesProxy.createNewPenetration( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 0 ) ) ) ), "", "DECKZONE", "ELEC", p ) );
		SearchFolder s = clashes();
		SwingUtilities.invokeLater( header( s, AddClashesToPenetrationCmd.class )::startCommand );
		// Both clashes are still selected, so the command refuses with a warning.
		assertEquals( "penetration.warning.CannotAddSeveralClashes", message() );

		// Only the row of clash -B, looked up in the ID column, is selected.
		s.select( s.rows( s.idColumn() ).stream().filter( r -> r.startsWith( P + "-B" ) ).toArray( String[]::new ) );
		SwingUtilities.invokeLater( header( s, AddClashesToPenetrationCmd.class )::startCommand );
		JDialog d = (JDialog) TestObjects.dialog( "penetration.title.SelectTargetPenetration" );
		TestObjects.press( d, "run_search.DialogButton" );
		// Of the dialog's tables, the last one with a named first column is taken as the search
		// results.
		javax.swing.JTable t = SearchFolder.find( d, javax.swing.JTable.class ).stream().filter( k -> k.getColumnCount() > 0 && k.getColumnName( 0 ) != null ).reduce( ( x, y ) -> y ).get();
		SearchFolder.waitFor( () -> t.getRowCount() > 0 );
		SwingUtilities.invokeAndWait( () -> {
			// Every row with p's name in any column is selected; the last such row stays selected.
			for( int r = 0; r < t.getRowCount(); r++ )
				for( int c = 0; c < t.getColumnCount(); c++ )
					if( p.Name.equals( String.valueOf( t.getValueAt( r, c ) ) ) )
						t.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( d, "str_OK" );
		Vector<GenericObject> found = new Vector<GenericObject>();
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( new Vector<byte[]>( List.of( Store.bytes( uuids.get( 1 ) ) ) ), found ) );
		// After OK, p must be found through clash B as well.
		assertTrue( found.stream().anyMatch( k -> k.Name.equals( p.Name ) ), "the second clash added" );
	}
}
