/*
 * Checks PasteIssuedFromCommand as alice after DECK.1 is copied. The header stays disabled on
 * GRIP.1 until GRIP.1 is locked and selected anew. After the command, the row reports isActionOn.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A locked instance marked as issued from the instance copied; offered only once it is locked. */
class PasteIssuedFromCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theLockedInstanceIsMarkedIssuedFromTheCopiedOne() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		choose( pe, CopyCommand.class );
		select( pe, "GRIP.1" );
		assertFalse( header( pe, PasteIssuedFromCommand.class ).isEnabled() );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "lock_refpart", true ) );
		// Selecting DECK.1 and then GRIP.1 again lets the header be judged after the lock.
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		assertTrue( header( pe, PasteIssuedFromCommand.class ).isEnabled() );
		choose( pe, PasteIssuedFromCommand.class );
		assertTrue( row( pe, "GRIP.1" ).isActionOn() );
	}
}
