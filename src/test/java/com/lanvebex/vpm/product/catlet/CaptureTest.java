/*
 * Checks that when no action is current, capturing a part creation makes the newly created part an
 * affected object of the row selected before it. Both rows are read on the event thread before the
 * capture runs.
 */
package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The creation of a part while no action is current is captured: the part selected before becomes an object it affects. */
class CaptureTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void thePartSelectedBeforeIsCapturedAsAffectedByTheCreatedPart() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		// Capture is only tested in its no-current-action case, so this precondition must hold
		// first.
		assertNull( pe.getCurrentAction() );
		XNode[] basket = new XNode[1], fork = new XNode[1];
		edt( () -> {
			basket[0] = row( pe, "BASKET.1" ).getXNode();
			fork[0] = row( pe, "FORK.1" ).getXNode();
			// The created part is recorded before the capture call, which then links it to the
			// basket row passed in.
			pe.setPartCreatedXnode( fork[0] );
		} );
		assertTrue( pe.capturePartCreation( basket[0] ) );
		// The result holds one entry per node asked for, so index 0 is the basket, and its single
		// child node must be the fork.
		XNode[] affected = pe.getItemInstanceModel().getAllAffectedObjects( new XNode[] { basket[0] } );
		assertEquals( 1, affected[0].Nodes.length );
		assertEquals( "FORK", affected[0].Nodes[0].Name );
	}
}
