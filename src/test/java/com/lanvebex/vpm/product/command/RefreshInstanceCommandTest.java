/*
 * Covers the refresh command: a change saved through another session on the server's store appears
 * in the open view without reopening, the selected row stays selected, and an instance inserted
 * under the root shows after the refresh. Both tests confirm a dialog with str_OK before choosing
 * refresh and then poll with waitFor, since the view may change only after choose returns.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;

/** The refresh of the instance view: what another user saved shows, the selection is kept. */
class RefreshInstanceCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theRefreshShowsWhatAnotherUserSavedAndKeepsTheSelection() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "BASKET.1" );
		Store store = PdmServerFixture.start().store;
		// Holding the store's monitor keeps the other session's edit and save together as one step
		// on the store the server serves.
		synchronized( store )
		{
			Store.Session bob = store.session( "BOB" );
			store.edit( bob, "0000000000000000000000000000b243" ).set( "V_description", "Wicker basket" );
			store.save( bob );
		}
		answer( "str_OK" );
		choose( pe, RefreshInstanceCommand.class );
		// Nodes[2] is the node whose V_description is read; the wait ends once the refreshed row
		// carries the other session's value.
		waitFor( () -> "Wicker basket".equals( VpmUtilities.getAttributeValue( "V_description", row( pe, "BASKET.1" ).getXNode().Nodes[2] ) ) );
		assertEquals( "Wicker basket", VpmUtilities.getAttributeValue( "V_description", row( pe, "BASKET.1" ).getXNode().Nodes[2] ) );
		// After the refresh the first selected element is still BASKET.1.
		assertEquals( "BASKET.1", pe.getItemInstanceModel().getCurrentSelection()[0].toString() );
	}

	@Test
	void theRefreshShowsTheInstanceInsertedUnderTheProduct() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "SCOOTER" );
		choose( pe, InsertBOInstanceCommand.class );
		// The insert command's question is answered No before the new instance is created through
		// the insert test's helper.
		answer( "No" );
		InsertBOInstanceCommandTest.create( pe, "PE1HORN", "PE1HORN.1" );
		answer( "str_OK" );
		choose( pe, RefreshInstanceCommand.class );
		waitFor( () -> shown( pe, "PE1HORN.1" ) );
		// The @1 suffix is the row level, so the new instance sits directly under the root, which
		// is at level 0.
		assertTrue( rows( pe ).contains( "PE1HORN.1@1" ), rows( pe ).toString() );
	}

	/**
	 * Lets waitFor poll for a row: an AssertionError from row counts as not yet shown, and so does
	 * a null row.
	 */
	private static boolean shown( VpmApplicationCATlet pe, String name )
	{
		try
		{
			return row( pe, name ) != null;
		}
		catch( AssertionError e )
		{
			return false;
		}
	}
}
