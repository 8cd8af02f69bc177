/*
 * Locks instances through the lock entry and checks what other users and a reopened editor see.
 * The first test lets dave, in a second editor, offer only the lock_refonly transition on carol's
 * locked GRIP.1, then unlocks it again. The second closes carol's editor after locking DECK.1 and
 * reopens SCOOTER to find the lock read back from the server.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** An instance locked through the lock dialog: another user may then only lock its reference. */
class LockGraphCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Locks the instance's part through the lock entry, as the user chooses it. */
	static void lockPart( VpmApplicationCATlet pe, String name ) throws Exception
	{
		// The answers are queued before the entry is chosen, and the method waits until the row
		// reports part_locked.
		select( pe, name );
		answer( "lock_part.MenuItem", "str_OK" );
		choose( pe, LockGraphCommand.class );
		waitFor( () -> "part_locked".equals( row( pe, name ).getLockStatus().status ) );
	}

	@Test
	void theInstanceLockedByOneUserCannotBeLockedByAnother() throws Exception
	{
		VpmApplicationCATlet pe = open( "carol", SCOOTER, "ENOVIA_VPMProductRootClass" );
		lockPart( pe, "GRIP.1" );
		assertEquals( "part_locked", row( pe, "GRIP.1" ).getLockStatus().status );

		VpmApplicationCATlet other = open( "dave", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// With carol holding the part lock, the only transition offered on dave's row is
		// lock_refonly.
		assertEquals( List.of( "lock_refonly" ), List.of( ItemInstanceModel.getLockTransitions( row( other, "GRIP.1" ).getXNode() ) ) );

		CellTree grip = row( pe, "GRIP.1" );
		as( "carol" );
		// The part is unlocked on carol's row, so later tests find GRIP.1 unlocked.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { grip }, "unlock_part", true ) );
		assertEquals( "unlocked", grip.getLockStatus().status );
	}

	@Test
	void theLockKeptByTheServerShowsOnTheReopenedProduct() throws Exception
	{
		VpmApplicationCATlet pe = open( "carol", SCOOTER, "ENOVIA_VPMProductRootClass" );
		lockPart( pe, "DECK.1" );
		// The first editor is closed, so the one opened next reads the lock status anew.
		edt( () -> ApplicationController.getInstance().closeCATlet( pe, false ) );

		VpmApplicationCATlet again = open( "carol", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( again, "DECK.1" );
		assertEquals( "part_locked", row( again, "DECK.1" ).getLockStatus().status );
		// The status entry is enabled for the locked instance.
		assertTrue( header( again, StatusInstanceCommand.class ).isEnabled() );
	}
}
