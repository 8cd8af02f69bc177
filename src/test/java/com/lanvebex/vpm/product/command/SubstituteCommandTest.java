/*
 * Calls the model directly to add the BOLT part as a substitute of two trailer instances: TYRE.1,
 * locked beforehand, and SKID.1. The first call returns a node flagged V_issubstitute TRUE and the
 * second returns null. Afterwards TYRE.1 reports three substitute instances.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** A substitute of a locked primary instance, then shown with the others; none of a substitute. */
class SubstituteCommandTest
{
	/**
	 * Object ids of the trailer product and of the part offered as substitute.
	 */
	static final String TRAILER = "00000000000000000000000000000c20", BOLT = "0000000000000000000000000000a022";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void thePrimaryInstanceGetsOneSubstituteMore() throws Exception
	{
		VpmApplicationCATlet pe = open( "pia", TRAILER, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "TYRE.1" ) }, "lock_refpart", true ) );
		XNode bolt = TestObjects.xnode( BOLT ), tyre = row( pe, "TYRE.1" ).getXNode(), skid = row( pe, "SKID.1" ).getXNode();
		// Arrays carry results out of the edt lambdas, since locals they capture must be
		// effectively final.
		XNode[] made = new XNode[2];
		answer( "OK" );
		edt( () -> {
			made[0] = pe.getItemInstanceModel().addSubstituteInstance( tyre, bolt );
			made[1] = pe.getItemInstanceModel().addSubstituteInstance( skid, bolt );
		} );
		assertEquals( "TRUE", VpmUtilities.getAttributeValue( "V_issubstitute", made[0].Nodes[2] ) );
		// A null result is how the model answers when it adds no substitute.
		assertNull( made[1] );
		XNode[][] all = new XNode[1][];
		edt( () -> all[0] = pe.getItemInstanceModel().getSubstituteInstances( tyre ) );
		// Three substitutes for TYRE.1, counting the one just added.
		assertEquals( 3, all[0].length );
	}
}
