/*
 * Checks PromotePartsCommand and the current-instance commands. The promote tests lock rows with
 * lock_refpart and answer the options with promote_opt_1 then OK before choosing the command. They
 * read V_status from the row's nodes and expect nls_APP. Two of them also check that no showing
 * message names the promoted part. One builds its own product in the shared Store, with two
 * instances of one part version, so that the part is promoted through both at once. The last test
 * sets and clears the current instance.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Promote of the instances locked, with the first transition offered; the current instance. */
class PromotePartsCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	private static String status( VpmApplicationCATlet pe, String instance )
	{
		// The status is read from the second node of the row's XNode.
		return VpmUtilities.getAttributeValue( "V_status", row( pe, instance ).getXNode().Nodes[1] );
	}

	@Test
	void theLockedPartInWorkIsApprovedAndTheApprovedOneStays() throws Exception
	{
		VpmApplicationCATlet pe = open( "hugo", SCOOTER, "ENOVIA_VPMProductRootClass" );
		for( String name : new String[] { "DECK.1", "GRIP.1" } )
			edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, name ) }, "lock_refpart", true ) );
		select( pe, "DECK.1", "GRIP.1" );
		assertTrue( header( pe, PromotePartsCommand.class ).isValid() );
		// The answers are queued before the command opens its dialog.
		answer( "promote_opt_1", "OK" );
		choose( pe, PromotePartsCommand.class );
		assertEquals( "nls_APP", status( pe, "DECK.1" ) );
		// GRIP.1 is expected to be nls_APP after the promote as well.
		assertEquals( "nls_APP", status( pe, "GRIP.1" ) );
		for( String name : new String[] { "DECK.1", "GRIP.1" } )
			edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, name ) }, "unlock_refpart", true ) );
	}

	@Test
	void theInstanceAndItsReferenceAreEachApprovedWithoutError() throws Exception
	{
		VpmApplicationCATlet pe = open( "hugo", "0000000000000000000000000000a101", "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "lock_refpart", true ) );
		select( pe, "SEAT.1" );
		answer( "promote_opt_1", "OK" );
		choose( pe, PromotePartsCommand.class );
		edt( () -> {
			for( java.awt.Window w : java.awt.Window.getWindows() )
				for( javax.swing.JOptionPane o : testsupport.TestObjects.all( w, javax.swing.JOptionPane.class ) )
					assertFalse( w.isShowing() && String.valueOf( o.getMessage() ).contains( "SEAT" ), String.valueOf( o.getMessage() ) );
		} );
		assertEquals( "nls_APP", VpmUtilities.getAttributeValue( "V_status", row( pe, "SEAT.1" ).getXNode().Nodes[1] ) );
		// Both the second and the third node of the row's XNode must now read nls_APP.
		assertEquals( "nls_APP", VpmUtilities.getAttributeValue( "V_status", row( pe, "SEAT.1" ).getXNode().Nodes[2] ) );
	}

	@Test
	void twoInstancesOfOnePartApproveItOnceWithoutError() throws Exception
	{
		// The part name gets a base-36 suffix from nanoTime so that each run creates a new part; a
		// nanoTime of 1295, for instance, gives "WHEEL-zz".
		String prc, part = "WHEEL-" + Long.toString( System.nanoTime(), 36 );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		// Every Store edit below is made under the store's lock and saved at the end, so the
		// editor opened next can read the new product.
		synchronized( store )
		{
			standin.server.Store.Session s = store.session( "TEST" );
			prc = store.create( s, "ENOVIA_VPMProductRootClass", "TRIKE" ).uuid;
			standin.server.Store.Obj m = store.create( s, "ENOVIA_VPMPartMaster", part ), v = store.create( s, "ENOVIA_VPMPartVersion", part );
			v.set( "V_status", "nls_WIP" );
			// The part version is composed from its master and its version.
			store.compose( "ENOVIA_VPMPartVersion", "VPM", java.util.List.of( m.uuid, v.uuid ) );
			for( String name : new String[] { part + ".1", part + ".2" } )
			{
				standin.server.Store.Obj o = store.create( s, "ENOVIA_VPMItemInstance", name );
				// Each instance is composed with the same master and version, then linked under
				// the TRIKE root to that version, so two rows share one part.
				store.compose( "VPMBOPartInstance", "VPM", java.util.List.of( m.uuid, v.uuid, o.uuid ) );
				store.link( "instance", o.uuid, prc, v.uuid );
			}
			store.save( s );
		}
		VpmApplicationCATlet pe = open( "hugo", prc, "ENOVIA_VPMProductRootClass" );
		for( String name : new String[] { part + ".1", part + ".2" } )
			edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, name ) }, "lock_refpart", true ) );
		select( pe, part + ".1", part + ".2" );
		answer( "promote_opt_1", "OK" );
		choose( pe, PromotePartsCommand.class );
		edt( () -> {
			for( java.awt.Window w : java.awt.Window.getWindows() )
				for( javax.swing.JOptionPane o : testsupport.TestObjects.all( w, javax.swing.JOptionPane.class ) )
					assertFalse( w.isShowing() && String.valueOf( o.getMessage() ).contains( part ), String.valueOf( o.getMessage() ) );
		} );
		// The second instance reads nls_APP, the status the part reached through both rows.
		assertEquals( "nls_APP", VpmUtilities.getAttributeValue( "V_status", row( pe, part + ".2" ).getXNode().Nodes[1] ) );
	}

	@Test
	void anInstanceNotCurrentYetBecomesCurrentThenNoLonger() throws Exception
	{
		VpmApplicationCATlet pe = open( "ivan", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "GRIP.1" );
		// The command makes the selected GRIP.1 the current instance.
		choose( pe, selectCurrentInstance.class );
		assertTrue( row( pe, "GRIP.1" ).isCurrentInstance() );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		// Once GRIP.1 is current, selectCurrentInstance is no longer valid for it, and
		// unselectCurrentInstance clears it.
		assertFalse( header( pe, selectCurrentInstance.class ).isValid() );
		choose( pe, unselectCurrentInstance.class );
		assertFalse( row( pe, "GRIP.1" ).isCurrentInstance() );
	}
}
