/*
 * Checks NewProductEditor's opening of a chosen object without going through its search. The
 * helper builds the command by reflection from the header's command class and attaches it to the
 * editor. It then calls openPRC_CO_CH_PS with the XNode fetched for a UUID, and cleans the command
 * up afterwards. Each test then queries the editor's context for the current product root class or
 * configuration handler, and reads whether the editor is filtered.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A product root class, a configuration handler or a product specification chosen in the search of NewProductEditor opens in its editor. */
class NewProductEditorTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	private static void choose( VpmApplicationCATlet pe, String uuid ) throws Exception
	{
		// Reflection needs a no-argument constructor on the command class.
		NewProductEditor cmd = (NewProductEditor) header( pe, NewProductEditor.class ).getCommandClass().getDeclaredConstructor().newInstance();
		cmd.setMasterCATlet( pe );
		// The string form of the UUID is turned into the sequence form that getXNodeFromUUID
		// takes.
		edt( () -> cmd.openPRC_CO_CH_PS( AppliUtilities.getXNodeFromUUID( UUIDServices.stringToSeq( uuid ) ) ) );
		cmd.cleanup();
	}

	@Test
	void theProductChosenReplacesTheOneShown() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "00000000000000000000000000000101", "ENOVIA_VPMProductRootClass" );
		choose( pe, SCOOTER );
		// The rows are SCOOTER's top level only, so they replace those of the product the editor
		// was opened on.
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.1@1" ), rows( pe ) );
		assertEquals( "SCOOTER", context( pe, "VDPContextgetCurrentPRC" ).getNodeResult( "result" ).Name );
	}

	@Test
	void aHandlerChosenOpensItsProductFilteredByIt() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "00000000000000000000000000000101", "ENOVIA_VPMProductRootClass" );
		choose( pe, "00000000000000000000000000000851" );
		// The handler opens under the name BIKE-EU, and the editor's filter is switched on.
		assertEquals( "BIKE-EU", context( pe, "VDPContextgetCurrentCH" ).getStringResult( "result" ) );
		assertTrue( pe.getFilter() );
	}

	@Test
	void aProductSpecificationChosenOpensItsProduct() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		choose( pe, "00000000000000000000000000000852" );
		// Opening the specification sets its product, BIKE, as the current product root class.
		assertEquals( "BIKE", context( pe, "VDPContextgetCurrentPRC" ).getNodeResult( "result" ).Name );
		// ENGINE-S, the specification of the product of that name (no configurable view)
		choose( pe, "00000000000000000000000000009712" );
		assertEquals( "ENGINE-S", context( pe, "VDPContextgetCurrentPRC" ).getNodeResult( "result" ).Name );
	}
}
