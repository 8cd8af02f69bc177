/*
 * Copies LAMP.2 under the FRONT component and pastes it back under FRONT. A second editor then
 * checks that the server now holds LAMP.3 beside LAMP.2.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** An instance copied then pasted under the selected product component. */
class PasteUnderPCOTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theCopiedInstanceIsPastedUnderTheComponent() throws Exception
	{
		VpmApplicationCATlet pe = OpenLevelCommandTest.selected( "FRONT" );
		choose( pe, OpenLevelOnCommand.class );
		select( pe, "LAMP.2" );
		choose( pe, CopyCommand.class );
		assertTrue( header( pe, PasteUnderPCO.class ).isValid() );
		choose( pe, PasteUnderPCO.class );
		// A new editor reads the component from the server again, not from the first editor's
		// rows.
		VpmApplicationCATlet again = OpenLevelCommandTest.selected( "FRONT" );
		choose( again, OpenLevelOnCommand.class );
		assertEquals( List.of( "FRONT@0", "LAMP.2@1", "LAMP.3@1" ), rows( again ) );
	}
}
