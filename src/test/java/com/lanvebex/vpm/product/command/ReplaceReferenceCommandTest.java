/*
 * Locks the part of GRIP.1, selects it, and runs the replace-reference command twice, with
 * Dialogs.fill entering a part number in the part master id field and pressing str_OK. BOLT is
 * already taken, so after the OK answer the instance still uses GRIP; GRIP-FOAM is new, and the
 * instance then uses it.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The reference of an instance replaced by a new part; a part number taken is refused. */
class ReplaceReferenceCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theInstanceUsesTheNewReferenceAndATakenNumberIsRefused() throws Exception
	{
		VpmApplicationCATlet pe = open( "rita", SCOOTER, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "lock_refpart", true ) );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		assertTrue( header( pe, ReplaceReferenceCommand.class ).isValid() );
		// fill works in its own thread, waiting for the dialog the command opens; join makes sure
		// it has finished before the check.
		Thread t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "BOLT" );
		answer( "OK" );
		choose( pe, ReplaceReferenceCommand.class );
		t.join();
		// The reference is unchanged because the number entered is already taken.
		assertEquals( "GRIP", id( pe ) );

		t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "GRIP-FOAM" );
		choose( pe, ReplaceReferenceCommand.class );
		t.join();
		waitFor( () -> id( pe ).equals( "GRIP-FOAM" ) );
		assertEquals( "GRIP-FOAM", id( pe ) );
	}

	/**
	 * Reads V_ID from the first node of GRIP.1's row, the part number the instance uses.
	 */
	private static String id( VpmApplicationCATlet pe )
	{
		return VpmUtilities.getAttributeValue( "V_ID", row( pe, "GRIP.1" ).getXNode().Nodes[0] );
	}
}
