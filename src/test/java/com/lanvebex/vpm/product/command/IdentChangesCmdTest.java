/*
 * Checks the search for instances whose part has a document modified since a given time, both
 * through the item instance model and through the command's entry. Times are seconds since the
 * epoch, the unit of the C_modified attribute set on the new drawing documents.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * The instances changed since a date: those whose part has a document modified since then;
 * the entry selects them, skipping one on a hidden line (its father closed).
 */
class IdentChangesCmdTest
{
	static final String GRIP = "0000000000000000000000000000a032", LAMP = "0000000000000000000000000000b222";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theInstanceWhosePartDrawingChangedSinceTheDateIsFound() throws Exception
	{
		// Milliseconds divided by 1000 give seconds, the same unit as C_modified.
		long now = System.currentTimeMillis() / 1000;
		TestObjects.link( "document", "-", GRIP, TestObjects.create( "ENOVIA_VPMDocumentRevision", "GRIP-DRAWING", "C_modified", String.valueOf( now ) ) );
		VpmApplicationCATlet pe = open( "rita", SCOOTER, "ENOVIA_VPMProductRootClass" );
		XNode[] tree = view( pe ).getTreeXNode();
		// The array carries the two results out of the event-thread lambda.
		XNode[][] changed = new XNode[2][];
		edt( () -> {
			// With now as the drawing's time, a date one hour earlier finds GRIP.1 and a date one
			// hour later finds nothing.
			changed[0] = pe.getItemInstanceModel().IdentifyChanges( tree, String.valueOf( now - 3600 ) );
			changed[1] = pe.getItemInstanceModel().IdentifyChanges( tree, String.valueOf( now + 3600 ) );
		} );
		assertEquals( 1, changed[0].length );
		assertEquals( "GRIP.1", changed[0][0].Name );
		assertEquals( 0, changed[1].length );
	}

	@Test
	void aChangedInstanceOnAHiddenLineDoesNotSelectTheLineBelow() throws Exception
	{
		// The drawing's time is set a minute ahead, so it counts as changed for any date the
		// command uses up to now.
		TestObjects.link( "document", "-", LAMP,
			TestObjects.create( "ENOVIA_VPMDocumentRevision", "LAMP-DRAWING", "C_modified", String.valueOf( System.currentTimeMillis() / 1000 + 60 ) ) );
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		// Collapsing FORK.1 hides LAMP.1, whose part has the changed drawing.
		edt( () -> view( pe ).getTree().collapse( row( pe, "FORK.1" ) ) );
		answer( "OK" );
		choose( pe, IdentChangesCmd.class );
		// The test waits for an empty selection, and the next line checks that it holds.
		waitFor( () -> pe.getItemInstanceModel().getCurrentSelection() == null );
		assertNull( pe.getItemInstanceModel().getCurrentSelection(), "LAMP.1 is hidden; BASKET.1 below it is not selected" );
	}
}
