/*
 * Checks NewVersionCommand as frank on two instances of one product. Each instance is locked with
 * lock_refonly, selected anew, and given the command in turn. The version is read from V_version
 * of the row's second node. AXLE.1 moves to B while SEAT.1 stays at A. Only SEAT.1 is unlocked
 * afterwards.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A new version of the part a locked instance uses: only of a released part. */
class NewVersionCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	private static String version( VpmApplicationCATlet pe, String instance )
	{
		// The second node of the row's XNode carries the version attribute.
		return VpmUtilities.getAttributeValue( "V_version", row( pe, instance ).getXNode().Nodes[1] );
	}

	@Test
	void theReleasedPartGetsItsNextVersionAndTheOneInWorkNone() throws Exception
	{
		VpmApplicationCATlet pe = open( "frank", "0000000000000000000000000000a101", "ENOVIA_VPMProductRootClass" );
		for( String name : new String[] { "AXLE.1", "SEAT.1" } )
		{
			edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, name ) }, "lock_refonly", true ) );
			// Selecting KART first means the instance is selected anew after its lock.
			select( pe, "KART" );
			select( pe, name );
			assertTrue( header( pe, NewVersionCommand.class ).isValid() );
			choose( pe, NewVersionCommand.class );
		}
		assertEquals( "B", version( pe, "AXLE.1" ) );
		// No new version was made for SEAT.1, so it keeps A.
		assertEquals( "A", version( pe, "SEAT.1" ) );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "unlock_refonly", true ) );
	}
}
