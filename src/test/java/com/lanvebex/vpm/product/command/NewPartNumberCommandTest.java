/*
 * Checks NewPartNumberCommand on GRIP.1 as gina after its part is locked. A number already used by
 * DECK is refused and GRIP.1 keeps its V_ID. A free number, GRIP-SOFT, is applied and read back
 * from a newly opened editor. Dialogs.fill starts a thread that fills the part master's V_ID field
 * and presses OK; that thread is joined after the command.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A new part number for the part an instance uses. */
class NewPartNumberCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	private static String id( VpmApplicationCATlet pe, String instance )
	{
		// The part number is read from V_ID of the first node of the row's XNode.
		return VpmUtilities.getAttributeValue( "V_ID", row( pe, instance ).getXNode().Nodes[0] );
	}

	@Test
	void theInstanceUsesTheNewPartNumberAndATakenOneIsRefused() throws Exception
	{
		VpmApplicationCATlet pe = open( "gina", SCOOTER, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "lock_refpart", true ) );
		select( pe, "DECK.1" );
		// Selects another row first, so that GRIP.1 is selected anew after the lock.
		select( pe, "GRIP.1" );
		assertTrue( header( pe, NewPartNumberCommand.class ).isValid() );
		Thread t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "DECK" );
		// Prepared before the command so that the message shown for the taken number gets its OK.
		answer( "OK" );
		choose( pe, NewPartNumberCommand.class );
		t.join();
		assertEquals( "GRIP", id( pe, "GRIP.1" ) );

		t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "GRIP-SOFT" );
		choose( pe, NewPartNumberCommand.class );
		t.join();
		assertEquals( "GRIP-SOFT", id( pe, "GRIP.1" ) );
		// A second editor reads the value from the server again, not from the first editor's rows.
		assertEquals( "GRIP-SOFT", id( open( "gina", SCOOTER, "ENOVIA_VPMProductRootClass" ), "GRIP.1" ), "read again" );
		// Unlocks the part so that later tests find it unlocked.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "unlock_refpart", true ) );
	}

}
