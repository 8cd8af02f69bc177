/*
 * Locks the part of HANDLE.1, whose model state is 0, and runs the synchronize command twice.
 * Answering Cancel leaves the instance at version A, while answering Yes moves it to version B.
 * The lock is released at the end.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The synchronization of the selected instances: one behind a later version of its part takes it when asked. */
class SynchronizeObjectsCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void anInstanceBehindALaterVersionTakesItOnlyWhenTheUserSaysYes() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b301", "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "HANDLE.1" ) }, "lock_part", true ) );
		select( pe, "WAGON" );
		select( pe, "HANDLE.1" );
		assertTrue( header( pe, SynchronizeObjectsCommand.class ).isValid() );
		// InstancesStates returns one state per node passed in; index 0 is HANDLE.1's.
		assertEquals( 0, pe.getItemInstanceModel().InstancesStates( new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] { row( pe, "HANDLE.1" ).getXNode() } )[0] );
		answer( "Cancel" );
		choose( pe, SynchronizeObjectsCommand.class );
		// Nodes[1] holds V_version, still A after the Cancel answer.
		assertEquals( "A", VpmUtilities.getAttributeValue( "V_version", row( pe, "HANDLE.1" ).getXNode().Nodes[1] ) );
		answer( "Yes" );
		choose( pe, SynchronizeObjectsCommand.class );
		assertEquals( "B", VpmUtilities.getAttributeValue( "V_version", row( pe, "HANDLE.1" ).getXNode().Nodes[1] ) );
		// Unlocks the part so later tests find HANDLE.1 unlocked.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "HANDLE.1" ) }, "unlock_part", true ) );
	}
}
