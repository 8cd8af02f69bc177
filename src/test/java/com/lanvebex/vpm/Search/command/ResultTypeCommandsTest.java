/*
 * Tests the result commands whose visibility follows the type found and whose enablement follows
 * the selection. These are clash editing and owner transfer, part-instance effectivity, Send To,
 * bookmarking, and publishing on the portal's event bus. Two clashes are created once for the
 * whole class under the prefix P, and their uuids are kept in creation order. clashesFound
 * searches them and asserts there are exactly two. Every test shares these clashes. Rows are read
 * back in table order, which need not be creation order, so tests that need a specific clash map a
 * row back to its uuid.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The result commands that depend on the type found (clashes, part instances) and on the selection. */
class ResultTypeCommandsTest
{
	/**
	 * Computed once at class initialisation, so every test sees the same two clashes.
	 */
	static final String P = "SET" + Long.toString( System.nanoTime(), 36 ).toUpperCase();

	@BeforeAll
	static void clashes()
	{
		SearchFolder.logOn( 200, 10 );
		for( String n : new String[] { "-A", "-B" } )
			uuids.add( TestObjects.create( "ENOVIA_V509VPMClash", P + n, "V_description", "Clash" + n, "V_user", "ALICE" ) );
	}

	static final List<String> uuids = new java.util.ArrayList<String>();

	static SearchFolder clashesFound() throws Exception
	{
		SearchFolder s = new SearchFolder( "V509VPMClash" );
		s.criterion( 0, "ID", 0, P + "*" );
		// The count also confirms that the prefix kept out clashes made by other runs.
		assertEquals( 2, s.run().size() );
		return s;
	}

	static String row( SearchFolder s, int r ) throws Exception
	{
		// Returns the ID of row r in the table's current order.
		return s.rows( s.idColumn() ).get( r );
	}

	@Test
	void clashCommandsShowForClashesAndEditOrTransferTheSelected() throws Exception
	{
		SearchFolder s = clashesFound();
		CmdHeader edit = SearchFolder.header( s.result, EditClashRowsCmdHeader.class );
		CmdHeader transfer = SearchFolder.header( s.result, TransferClashOwnerCmdHeader.class );
		assertTrue( edit.isVisible() && transfer.isVisible() );
		s.select( row( s, 0 ), row( s, 1 ) );
		// The transfer command takes a single clash, so it turns off when two are selected, while
		// editing takes both.
		assertFalse( transfer.isEnabled(), "one clash at a time" );
		assertTrue( edit.isEnabled() );

		s.start( EditClashRowsCmdHeader.class, null, null );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "EditResultsTitle" ) != null );
		javax.swing.JDialog d = SearchFolder.dialog( "EditResultsTitle" );
		VPMSheetEditorCATlet sheet = SearchFolder.find( d, VPMSheetEditorCATlet.class ).get( 0 );
		// One of the sheet editor's tables must show a row for each clash.
		assertEquals( 2, SearchFolder.find( sheet, JTable.class ).stream().mapToInt( JTable::getRowCount ).max().getAsInt() );
		SwingUtilities.invokeAndWait( d::dispose );

		s.select( row( s, 0 ) );
		assertTrue( transfer.isEnabled() );
		// invokeLater, because the transfer window would block an invokeAndWait call.
		SwingUtilities.invokeLater( transfer::startCommand );
		// A one-element array lets the waiting lambda hand back the window it found.
		com.lanvebex.vpm.product.command.view.GenericTransfer[] t = new com.lanvebex.vpm.product.command.view.GenericTransfer[1];
		SearchFolder.waitFor( () -> {
			for( java.awt.Window w : java.awt.Window.getWindows() )
				if( w.isShowing() && w instanceof com.lanvebex.vpm.product.command.view.GenericTransfer )
					t[0] = (com.lanvebex.vpm.product.command.view.GenericTransfer) w;
			return t[0] != null;
		} );
		SwingUtilities.invokeAndWait( () -> {
			((javax.swing.JTextField) field( t[0], "txtFldUser" )).setText( "bob" );
			((javax.swing.JTextField) field( t[0], "txtFldCtx" )).setText( "MFG.TRAILER" );
		} );
		// The click is queued, since the transfer may block the event thread.
		SwingUtilities.invokeLater( ((javax.swing.AbstractButton) field( t[0], "transferButton" ))::doClick );
		// Maps table row 0 back to its uuid: if the row's text is the first clash's node name,
		// uuids index 0 is used, otherwise index 1.
		String first = uuids.get( row( s, 0 ).equals( TestObjects.xnode( uuids.get( 0 ) ).Nodes[0].Name ) ? 0 : 1 );
		SearchFolder.waitFor( () -> {
			try
			{
				// The server is polled until the new user shows; a failed read counts as not yet
				// done.
				return "BOB".equals( TestObjects.attr( TestObjects.xnode( first ), "V_user" ) );
			}
			catch( Exception e )
			{
				return false;
			}
		} );

		SearchFolder parts = new SearchFolder( "PartVersion" );
		parts.run();
		// Both clash commands must be hidden when part versions are found.
		assertFalse( SearchFolder.header( parts.result, EditClashRowsCmdHeader.class ).isVisible() );
		assertFalse( SearchFolder.header( parts.result, TransferClashOwnerCmdHeader.class ).isVisible() );
	}

	static Object field( Object o, String name )
	{
		try
		{
			// Only fields declared by the object's own runtime class are searched, and any
			// reflection failure fails the test.
			java.lang.reflect.Field f = o.getClass().getDeclaredField( name );
			f.setAccessible( true );
			return f.get( o );
		}
		catch( ReflectiveOperationException e )
		{
			throw new AssertionError( e );
		}
	}

	@Test
	void effectivityOfOnePartInstanceIsNotShownYet() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartInstance" );
		s.run();
		CmdHeader h = SearchFolder.header( s.result, DisplayEffectivityCmdHeader.class );
		assertTrue( h.isVisible() );
		// A part instance is selected, which enables the effectivity command.
		s.select( "FRAME.1" );
		assertTrue( h.isEnabled() );
		// The effectivity command answers with a message, which is closed with OK.
		s.start( DisplayEffectivityCmdHeader.class, "Message", "OK" );
		// The command must be hidden when clashes are found.
		assertFalse( SearchFolder.header( clashesFound().result, DisplayEffectivityCmdHeader.class ).isVisible() );
	}

	/** Results > Send To of the menu bar lists the editors; the one chosen gets the selected result. */
	@Test
	void opensTheSelectedResultsInTheEditorChosen() throws Exception
	{
		SearchFolder s = clashesFound();
		OpenObjectCmdHeader h = (OpenObjectCmdHeader) SearchFolder.header( s.result, OpenObjectCmdHeader.class );
		s.select( row( s, 1 ) );
		assertTrue( h.isEnabled() );
		JMenu[] menu = new JMenu[1];
		SwingUtilities.invokeAndWait( () -> menu[0] = (JMenu) TestObjects.menuItem( s.result.getMenuBar(), "Results",
			com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ) ) );
		// The first editor in the menu is a different one, so the second item is clicked.
		assertEquals( "CATIA V4", menu[0].getItem( 0 ).getText() );
		BOEvent[] sent = new BOEvent[1];
		BOListener l = e -> sent[0] = e;
		h.addBOListener( l );
		SwingUtilities.invokeAndWait( menu[0].getItem( 1 )::doClick );
		// invokeAndWait returns only after the click has been handled, so the listener has already
		// seen the event when it is removed.
		h.removeBOListener( l );
		assertEquals( "PlugIn", sent[0].getInstanceName() );
		assertEquals( TestObjects.xnode( uuids.get( 1 ) ).Nodes[0].Name, row( s, 1 ) );
		// Row 1 is checked to be the second clash, so the event must carry that clash's uuid.
		assertEquals( uuids.get( 1 ), standin.server.Store.hex( sent[0].getBOs()[0].Nodes[0].UUID ) );
	}

	/** A subscriber of the portal's event bus, for every CATlet (its name prefix is empty). */
	public static class Subscriber implements TransferObjectListener
	{
		public String myCATletName = "";
		/**
		 * Holds the last event received; it stays null until something is published.
		 */
		TransferObjectEvent got;

		public void transferObjectPerformed( TransferObjectEvent e )
		{
			got = e;
		}
	}

	@SuppressWarnings( "unchecked" )
	@Test
	void bookmarksAndPublishesTheSelectedResult() throws Exception
	{
		SearchFolder s = clashesFound();
		s.select( row( s, 0 ) );
		CmdHeader bookmark = SearchFolder.header( s.result, BookmarkFromSearchCmdHeader.class );
		assertTrue( bookmark.isValid(), "clashes are registered in the portal" );
		s.start( BookmarkFromSearchCmdHeader.class, null, null );
		java.lang.reflect.Field f = ApplicationController.class.getDeclaredField( "bookmarks" );
		f.setAccessible( true );
		// The controller singleton's private bookmark map is read by reflection; a key that
		// contains the row's ID proves the bookmark was made.
		Map<String, String> marks = (Map<String, String>) f.get( ApplicationController.getInstance() );
		String first = row( s, 0 );
		assertTrue( marks.keySet().stream().anyMatch( k -> k.contains( first ) ), marks.toString() );

		Subscriber l = new Subscriber();
		// The subscriber is registered under the listener interface's name and removed in finally,
		// so later tests are not affected.
		Hookup.subscribe( l, TransferObjectListener.class.getName() );
		try
		{
			s.start( SubscribeCmdHeader.class, null, null );
			assertEquals( "Subscribe To", l.got.Purpose );
			assertEquals( List.of( row( s, 0 ) ), List.of( l.got.Name ) );
		}
		finally
		{
			Hookup.unsubscribe( l, TransferObjectListener.class.getName() );
		}
		SearchFolder parts = new SearchFolder( "PartVersion" );
		parts.run();
		parts.select( "FRAME" );
		// A part version in the result must also be valid for bookmarking.
		assertTrue( SearchFolder.header( parts.result, BookmarkFromSearchCmdHeader.class ).isValid(), "parts are a type of the portal" );
	}
}
