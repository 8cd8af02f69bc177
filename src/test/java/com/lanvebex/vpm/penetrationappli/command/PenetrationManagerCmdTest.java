/*
 * Checks that the penetration manager finds a penetration through the selected instance and
 * reserves new identifiers. The test creates a clash between DECK_1 and GRIP_1, then builds a
 * penetration from that clash through the proxy. It then selects GRIP.1 in a product editor and
 * runs SearchRelatedPenetrationsCmd. It polls the manager dialog until the new name appears, then
 * reserves two identifiers. press finds and clicks the buttons that drive each dialog.
 */
package com.lanvebex.vpm.penetrationappli.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;
import com.lanvebex.vpm.penetrationappli.model.PenetrationServicesProxy;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** The penetrations through the instance selected in the product editor, and identifiers reserved in the penetration manager. */
class PenetrationManagerCmdTest
{
	static final String GRIP_1 = "0000000000000000000000000000a043";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Matches a button by tooltip or by its visible text, so buttons with only an icon are found
	 * too; the first match is clicked.
	 */
	static void press( Window w, String tip ) throws Exception
	{
		for( AbstractButton b : TestObjects.all( w, AbstractButton.class ) )
			if( tip.equals( b.getToolTipText() ) || tip.equals( b.getText() ) )
			{
				// The click is queued on the event thread and not made here, so a dialog it opens
				// cannot block the test thread; the sleep and the empty edt task give queued
				// events time to run.
				javax.swing.SwingUtilities.invokeLater( b::doClick );
				Thread.sleep( 300 );
				edt( () -> { } );
				return;
			}
		fail( "no button " + tip );
	}

	@Test
	void findsThePenetrationsThroughTheSelectionAndReservesIdentifiers() throws Exception
	{
		TestObjects.logOn( "alice" );
		String clash = TestObjects.create( "ENOVIA_V509VPMClash", "PM-CLASH", "V509ObjectName1", DECK_1, "V509ObjectName2", GRIP_1 );
		GenericObject p = new GenericObject();
		// A result of 0 means success; p is filled in, and zone DECKZONE with type PIPE gives its
		// Name the DECKZONE-PIPE- prefix parsed below.
		assertEquals( 0, PenetrationServicesProxy.createNewPenetration( new Vector<byte[]>( List.of( Store.bytes( clash ) ) ), "", "DECKZONE", "PIPE", p ) );
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "GRIP.1" );
		choose( pe, SearchRelatedPenetrationsCmd.class );
		Window d = TestObjects.dialog( "penetration.cmd.penetrationManager.Title" );
		List<String> ids = new ArrayList<String>();
		// The table fills after the dialog opens, so this polls; ids keeps growing across polls,
		// which only adds duplicates that contains ignores.
		waitFor( () -> {
			for( JTable t : TestObjects.all( d, JTable.class ) )
				for( int c = 0; c < t.getColumnCount(); c++ )
					for( int r = 0; t.getColumnName( c ).equals( "ID" ) && r < t.getRowCount(); r++ )
						ids.add( String.valueOf( t.getValueAt( r, c ) ) );
			return ids.contains( p.Name );
		} );
		assertTrue( ids.contains( p.Name ), ids + " " + p.Name );

		press( d, "penetration.cmd.penetrationManager.ReserveIdHelp" );
		Window reserve = TestObjects.dialog( "penetration.ReservePenetrationView.Title" );
		List<JComboBox> combos = TestObjects.all( reserve, JComboBox.class );
		// The reserved identifier is shown in the first text field that cannot be edited.
		JTextField id = TestObjects.all( reserve, JTextField.class ).stream().filter( f -> !f.isEditable() ).findFirst().get();
		edt( () -> {
			// The first combo box takes the zone and the second the type, the same values as the
			// penetration in use.
			combos.get( 0 ).setSelectedItem( "DECKZONE" );
			combos.get( 1 ).setSelectedItem( "PIPE" );
		} );
		press( reserve, "penetration.ReservePenetrationView.reserveButton.Title" );
		String first = id.getText();
		press( reserve, "penetration.ReservePenetrationView.reserveButton.Title" );
		// If p.Name is DECKZONE-PIPE-7, n is 7, so the two reservations must give -8 and then -9,
		// passing over both the number in use and the one just reserved.
		int n = Integer.parseInt( p.Name.substring( "DECKZONE-PIPE-".length() ) );
		assertEquals( List.of( "DECKZONE-PIPE-" + ( n + 1 ), "DECKZONE-PIPE-" + ( n + 2 ) ), List.of( first, id.getText() ), "not the one in use, nor one reserved" );
		press( reserve, "penetration.ReservePenetrationView.closeButton.Title" );
		press( d, "ClashManager.ClodeButton" );
	}
}
