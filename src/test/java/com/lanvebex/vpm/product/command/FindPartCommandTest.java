/*
 * Calls the product context model's instance find directly on the keys of three shown rows of
 * SCOOTER, then selects the result in the view and reads the selection back. The command's entry
 * is checked as valid once DECK.1 is expanded.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The find of the tree: the instances shown whose attribute matches a value, '*' any characters, selected by their instance node (index 2). */
class FindPartCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theMatchingInstancesOfTheTreeAreFoundAndSelected() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		assertTrue( header( pe, FindPartCommand.class ).isValid() );
		BObjectKey[] shown = new BObjectKey[3];
		int i = 0;
		for( String name : new String[] { "DECK.1", "BOLT.1", "GRIP.1" } )
		{
			CellTree c = row( pe, name );
			// Each key pairs the row node's type with the row's hash key, in the order DECK.1,
			// BOLT.1, GRIP.1.
			shown[i++] = new BObjectKey( c.getXNode().Type, c.getHashKey() );
		}
		// Of DECK.1, BOLT.1 and GRIP.1 only BOLT.1 contains an "o", so one key comes back.
		BObjectKey[] found = pe.getProductContextModel().findInstances( shown, new String[] { "*o*.1" }, "V_ID", 11, false );
		assertEquals( 1, found.length );
		edt( () -> view( pe ).select( found, 2 ) );
		assertEquals( "BOLT.1", pe.getItemInstanceModel().getCurrentSelection()[0].toString() );
		// The same search with the last argument true finds nothing.
		assertEquals( 0, pe.getProductContextModel().findInstances( shown, new String[] { "*o*.1" }, "V_ID", 11, true ).length );
	}
}
