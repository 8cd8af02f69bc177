/*
 * Checks the two validations of instance specifications through the item instance model. SCOOTER
 * is first linked as cfgchild to CITY, and the specifications of DECK.1 and GRIP.1 are written
 * straight into the shared store.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/**
 * Validation of the specifications of instances: authorized by a product type of the
 * product, no two of one category.
 */
class ItemInstValidateTest
{
	static final String CITY = "00000000000000000000000000000853", DECK_1 = "0000000000000000000000000000a041", GRIP_1 = "0000000000000000000000000000a043";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Writes cfg_specs of the instance under a TEST session and saves, while holding the store's
	 * monitor so the edit and save go together.
	 */
	private static void specs( String instance, String specs )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			store.edit( s, instance ).set( "cfg_specs", specs );
			store.save( s );
		}
	}

	@Test
	void specificationsOfTwoCategoriesPassAndTwoOfOneDoNot() throws Exception
	{
		TestObjects.link( "cfgchild", "-", SCOOTER, CITY );
		specs( DECK_1, "EUROPE,RED" );
		specs( GRIP_1, "RED,BLUE" );
		VpmApplicationCATlet pe = open( "sam", SCOOTER, "ENOVIA_VPMProductRootClass" );
		ItemInstanceModel m = pe.getItemInstanceModel();
		// One flag per call, filled on the event thread and read afterwards.
		boolean[] ok = new boolean[4];
		answer( "OK" );
		edt( () -> {
			ok[0] = m.effSpecsValidate( row( pe, "DECK.1" ).getXNode() );
			ok[1] = m.mutExSpecsValidate( row( pe, "DECK.1" ).getXNode() );
			ok[2] = m.effSpecsValidate( row( pe, "GRIP.1" ).getXNode() );
			ok[3] = m.mutExSpecsValidate( row( pe, "GRIP.1" ).getXNode() );
		} );
		// DECK.1 with EUROPE,RED passes both checks; GRIP.1 with RED,BLUE passes the first and
		// fails only the mutual exclusion check.
		assertArrayEquals( new boolean[] { true, true, true, false }, ok );
	}
}
