/*
 * Shows that the status command stays disabled on SEAT.1 until its reference is locked, and that
 * choosing the approve transition and confirming sets the part's V_status to nls_APP. The lock is
 * released at the end so other tests find the reference unlocked.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The status of the part of an instance changed through the status dialog, once its reference is locked. */
class StatusInstanceCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theLockedReferenceIsApproved() throws Exception
	{
		VpmApplicationCATlet pe = open( "grace", "0000000000000000000000000000a101", "ENOVIA_VPMProductRootClass" );
		select( pe, "SEAT.1" );
		// Without a lock the command exists but is disabled.
		assertFalse( header( pe, StatusInstanceCommand.class ).isEnabled() );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "lock_refonly", true ) );
		// Selecting KART and then SEAT.1 again makes the command's enabled state reflect the new
		// lock.
		select( pe, "KART" );
		select( pe, "SEAT.1" );
		assertTrue( header( pe, StatusInstanceCommand.class ).isEnabled() );
		// Two answers are queued in order: the transition to choose, then the confirmation.
		answer( "Approve.Transition", "str_OK" );
		choose( pe, StatusInstanceCommand.class );
		// Nodes[1] carries V_status; the wait ends once the change reaches the row.
		waitFor( () -> "nls_APP".equals( VpmUtilities.getAttributeValue( "V_status", row( pe, "SEAT.1" ).getXNode().Nodes[1] ) ) );
		assertEquals( "nls_APP", VpmUtilities.getAttributeValue( "V_status", row( pe, "SEAT.1" ).getXNode().Nodes[1] ) );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "unlock_refonly", true ) );
	}
}
