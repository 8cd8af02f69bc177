/*
 * Checks copy, paste and contextual cut as bob on SCOOTER, and CutLinksPCOsCmd on the FRONT
 * component. lockAll applies a lock transition to one row and then selects that row anew through
 * GRIP.1, so that command headers are judged on a selection made after the lock. Paste is refused
 * until DECK.1 is opened and locked, and the pasted copy gets the next number, GRIP.2.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Copy, paste under a locked father and contextual cut of instances, as bob; all
 * the component links of an instance cut. */
class PasteCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	private static void lockAll( VpmApplicationCATlet pe, String name, String transition ) throws Exception
	{
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, name ) }, transition, true ) );
		// When name is GRIP.1 itself, it is selected twice in a row.
		select( pe, "GRIP.1" );
		select( pe, name );
	}

	@Test
	void aCopyPastesUnderTheFatherOnceLockedAndTheCutInstanceGoes() throws Exception
	{
		VpmApplicationCATlet pe = open( "bob", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "GRIP.1" );
		choose( pe, CopyCommand.class );
		select( pe, "DECK.1" );
		assertFalse( header( pe, PasteCommand.class ).isValid() );

		// Opens DECK.1 so that its children are shown before the paste.
		choose( pe, OpenOneInstanceCommand.class );
		lockAll( pe, "DECK.1", "lock_refpart" );
		assertTrue( header( pe, PasteCommand.class ).isValid() );
		choose( pe, PasteCommand.class );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "BOLT.1@2", "GRIP.2@2", "GRIP.1@1" ), rows( pe ) );

		lockAll( pe, "BOLT.1", "lock_refpart" );
		// Cuts BOLT.1, selected by lockAll after its lock.
		choose( pe, CutContextuelCommand.class );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.2@2", "GRIP.1@1" ), rows( pe ) );
		// Unlocks DECK.1 so that later tests find it unlocked.
		lockAll( pe, "DECK.1", "unlock_refpart" );
	}

	@Test
	void cutLinksAnsweredYesCutsTheInstanceFromItsComponent() throws Exception
	{
		VpmApplicationCATlet pe = OpenLevelCommandTest.selected( "FRONT" );
		choose( pe, OpenLevelOnCommand.class );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "LAMP.2" ) }, "lock_part", true ) );
		select( pe, "LAMP.2" );
		// Prepares Yes for the confirmation that the command asks.
		answer( "Yes" );
		choose( pe, CutLinksPCOsCmd.class );
		// Only the root remains once LAMP.2's links to the component are cut.
		assertEquals( List.of( "FRONT@0" ), rows( pe ) );
	}
}
