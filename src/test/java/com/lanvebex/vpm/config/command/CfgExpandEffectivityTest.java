/*
 * Drives the product editor end to end. An instance of KART is selected, the effectivity command
 * is chosen, an action is found through the query dialog, and one of its modifications is picked.
 * The applicability service is then asked for the instance's effectivity. Dialogs are awaited by
 * title and their controls changed on the event dispatch thread. The search button is clicked with
 * invokeLater so the test thread stays free to wait for the query dialog. All editors are closed
 * once, after the class.
 */
package com.lanvebex.vpm.config.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.config.services.CfgMngApplicability;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** The product editor's entry copies the effectivity of a modification, picked through an action, onto the selected instance. */
class CfgExpandEffectivityTest
{
	static final String KART = "00000000000000000000000000009801", SEAT_1 = "00000000000000000000000000009841";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theModificationOfTheActionChosenConfiguresTheInstance() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", KART, "ENOVIA_VPMProductRootClass" );
		select( pe, "SEAT.1" );
		choose( pe, CfgExpandEffectivity.class );
		Window w = TestObjects.dialog( "CfgExpandEffectivity" );
		// search for actions (the second choice), then take ACT-KART
		edt( () -> TestObjects.all( w, JComboBox.class ).get( 0 ).setSelectedIndex( 1 ) );
		// The search button is the first button whose class is exactly JButton, which skips every
		// subclass.
		JButton search = TestObjects.all( w, JButton.class ).stream().filter( b -> b.getClass() == JButton.class ).findFirst().get();
		SwingUtilities.invokeLater( search::doClick );
		Window q = TestObjects.dialog( "QueryOnActions" );
		TestObjects.press( q, "run_search.DialogButton" );
		// In the first result table, a row whose first column is ACT-KART is selected; if no row
		// matches, nothing is selected.
		JTable results = TestObjects.all( q, ResultTable.class ).get( 0 );
		edt( () -> {
			for( int r = 0; r < results.getRowCount(); r++ )
				if( "ACT-KART".equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( q, "str_OK" );
		// the action has several modifications: the dialog hides while one is chosen, then shows again and goes on
		Window chooser = TestObjects.dialog( "selectMod" );
		assertFalse( w.isShowing() );
		edt( () -> TestObjects.all( chooser, JComboBox.class ).get( 0 ).setSelectedItem( "MOD-KART-2" ) );
		TestObjects.press( chooser, "select" );
		assertTrue( w.isShowing() );
		TestObjects.press( w, "str_OK" );
		assertFalse( w.isShowing() );

		NlsBaseObject seat = new NlsBaseObject();
		seat.uid = Store.bytes( SEAT_1 );
		// Only the uid carries data; the name, type and info are given empty values.
		seat.name = seat.type = seat.info = CorbaServices.convertStringToCorbaString( "" );
		// The first argument is null and a single seat is passed, so d[0] holds its effectivity.
		NlsDomainEffectivity[] d = CfgMngApplicability.getApplicability( null, new NlsBaseObject[] { seat } );
		// Formatted as domain:start-end, so an end of -1 shows as "--1", the open end of "units 50
		// on".
		assertEquals( "Range:50--1", d[0].domain + ":" + d[0].be[0].startRange + "-" + d[0].be[0].endRange, "MOD-KART-2's units 50 on" );
	}
}
