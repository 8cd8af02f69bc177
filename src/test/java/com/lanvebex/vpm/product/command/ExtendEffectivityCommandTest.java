/*
 * Checks that extending the effectivity of GRIP.1 adds it to a modification, read from the cfgadd
 * links of the shared store. The command is chosen once with no current modification, when nothing
 * may be added, and once more after MOD-GRIP is set as the current modification of the product
 * context model.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** The effectivity of the selected instance extended by the current modification; refused without one. */
class ExtendEffectivityCommandTest
{
	static final String GRIP_1 = "0000000000000000000000000000a043";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * True when the store holds a cfgadd link from the given modification to GRIP.1, read in the
	 * current test user's session while holding the store's monitor.
	 */
	static boolean added( String mod ) throws Exception
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			return store.links( store.session( TestObjects.user() ), "cfgadd" ).stream().anyMatch( k -> k.father.equals( mod ) && k.child.equals( GRIP_1 ) );
		}
	}

	@Test
	void theCurrentModificationAddsTheInstance() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		String mod = TestObjects.create( "ENOVIA_EFF_MOD", "MOD-GRIP" );
		answer( "OK" );
		choose( pe, ProductEditorExtendEffectivityCommand.class );
		assertFalse( added( mod ) );

		// the modification chosen in the identification bar
		edt( () -> pe.getProductContextModel().setCurrentCfgModif( new BaseObject( "MOD-GRIP", "ENOVIA_EFF_MOD", "", Store.bytes( mod ) ) ) );
		choose( pe, ProductEditorExtendEffectivityCommand.class );
		assertTrue( added( mod ) );
	}
}
