package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Transfer of ownership of a locked instance and the part it uses to a user of another organisation. */
class TransferCommandTest
{
	static final String KART = "0000000000000000000000000000a101", SEAT_1 = "0000000000000000000000000000a142";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theInstanceAndItsPartPassToTheNewOwner() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", KART, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "lock_refpart", true ) );
		select( pe, "AXLE.1" );
		select( pe, "SEAT.1" );
		assertTrue( header( pe, TransferCommand.class ).isValid() );
		Thread t = Dialogs.fill( "str_transfer", "#0", "BOB", "#1", "MFG.BIKE" );
		choose( pe, TransferCommand.class );
		t.join();
		XNode seat = TestObjects.xnode( SEAT_1 );
		assertEquals( "BOB", VpmUtilities.getAttributeValue( "V_user", seat.Nodes[2] ) );
		assertEquals( "MFG", VpmUtilities.getAttributeValue( "V_organization", seat.Nodes[2] ) );
	}
}
