/*
 * Checks that ConfigurePRCCmd's header is valid only while the product has no configurable object.
 * Selecting DECK.1 and then SCOOTER sets the product as the selection before each validity check.
 * Once the command has run, the same check reports the header invalid.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Configure the product: the product gets its configurable object, once. */
class ConfigurePRCCmdTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theProductBecomesConfigurableOnce() throws Exception
	{
		VpmApplicationCATlet pe = open( "otto", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		select( pe, "SCOOTER" );
		assertNull( pe.getConfigurableObject() );
		assertTrue( header( pe, ConfigurePRCCmd.class ).isValid() );
		choose( pe, ConfigurePRCCmd.class );
		assertNotNull( pe.getConfigurableObject() );
		select( pe, "DECK.1" );
		select( pe, "SCOOTER" );
		assertFalse( header( pe, ConfigurePRCCmd.class ).isValid() );
	}
}
