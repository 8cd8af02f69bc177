/*
 * Copies BOLT.1 from inside the opened DECK.1, then locks GRIP.1 and runs the select-reference
 * command on it. With the part master id filled with BOLT and the question answered Yes, the
 * instance must end up with BOLT as its V_ID.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The part of the instance copied chosen as the reference, which the selected instance then uses. */
class SelectReferenceCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theSelectedInstanceUsesThePartOfTheInstanceCopied() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		// DECK.1 is opened so that its child BOLT.1 can be selected and copied.
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "BOLT.1" );
		choose( pe, CopyCommand.class );
		// The copy comes first; the lock and the new selection then give the command its target.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "lock_refpart", true ) );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		assertTrue( header( pe, SelectReferenceCommand.class ).isValid() );
		Thread t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "BOLT" );
		answer( "Yes" );
		choose( pe, SelectReferenceCommand.class );
		t.join();
		// Nodes[0] holds V_ID; the wait ends once the row shows the copied part's number.
		waitFor( () -> "BOLT".equals( VpmUtilities.getAttributeValue( "V_ID", row( pe, "GRIP.1" ).getXNode().Nodes[0] ) ) );
		assertEquals( "BOLT", VpmUtilities.getAttributeValue( "V_ID", row( pe, "GRIP.1" ).getXNode().Nodes[0] ) );
	}
}
