/*
 * Locks GRIP.1's reference part and selects it after DECK.1. It then checks that
 * DeletePartFromDBCmd's header is valid and runs the command with a Button_Yes answer set up
 * beforehand. Dialogs.rows polls until the tree shows the expected rows, since the removal appears
 * after choose returns.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Delete from the database of a locked instance with no historical link. */
class DeletePartFromDBCmdTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theLockedInstanceIsDeletedOnceConfirmed() throws Exception
	{
		VpmApplicationCATlet pe = open( "kate", SCOOTER, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "lock_refpart", true ) );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		assertTrue( header( pe, DeletePartFromDBCmd.class ).isValid() );
		answer( "Button_Yes" );
		choose( pe, DeletePartFromDBCmd.class );
		List<String> expected = List.of( "SCOOTER@0", "DECK.1@1" );
		assertEquals( expected, Dialogs.rows( pe, expected ) );
	}
}
