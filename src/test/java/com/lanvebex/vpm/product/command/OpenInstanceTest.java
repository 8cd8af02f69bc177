/*
 * Checks that OpenOneInstanceCommand is invalid until an instance is selected, and that it then
 * opens only that instance, one level deep.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The selected instance opened one level. */
class OpenInstanceTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theSelectedInstanceOpensOneLevelOnlyOnceSelected() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		assertFalse( header( pe, OpenOneInstanceCommand.class ).isValid() );
		select( pe, "DECK.1" );
		assertTrue( header( pe, OpenOneInstanceCommand.class ).isValid() );
		choose( pe, OpenOneInstanceCommand.class );
		// Only DECK.1 gains a child row, BOLT.1; GRIP.1 stays closed.
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "BOLT.1@2", "GRIP.1@1" ), rows( pe ) );
	}
}
