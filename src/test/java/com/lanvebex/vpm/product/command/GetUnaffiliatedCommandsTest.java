/*
 * Checks which instances and components of BIKE no component has as its solution, through the
 * product component model, before and after WHEEL.1 becomes DRIVETRAIN's solution and after that
 * link is cut. The other tests reach FRONT under SLED through OpenLevelCommandTest's helper and
 * check the two entries and the cut of an instance from its component.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/**
 * The instances and components of BIKE no component has as solution, before and after WHEEL.1 becomes DRIVETRAIN's
 * solution, and after that link is cut.
 */
class GetUnaffiliatedCommandsTest
{
	static final String BIKE = "00000000000000000000000000000101", DRIVETRAIN = "00000000000000000000000000000c01", WHEEL_1 = "00000000000000000000000000000502",
		SLED = "0000000000000000000000000000b401", FRONT = "0000000000000000000000000000b281";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Names in array order, so the assertions also check the order the model returns.
	 */
	private static List<String> names( XNode[] xs )
	{
		List<String> l = new ArrayList<String>();
		for( XNode x : xs )
			l.add( x.Name );
		return l;
	}

	@Test
	void anInstanceMadeASolutionIsAffiliatedAndSoIsItsComponent() throws Exception
	{
		VpmApplicationCATlet pe = open( "tina", BIKE, "ENOVIA_VPMProductRootClass" );
		ProductComponentModel m = pe.getProductComponentModel();
		// Before any solution link the three instances and both components are unaffiliated.
		assertEquals( List.of( "FRAME.1", "WHEEL.1", "WHEEL.2" ), names( m.getUnaffiliatedInstances( Store.bytes( DRIVETRAIN ), Store.bytes( BIKE ) ) ) );
		assertEquals( List.of( "DRIVETRAIN", "WHEELSET" ), names( m.getUnaffiliatedGCOs( Store.bytes( DRIVETRAIN ), Store.bytes( BIKE ) ) ) );
		// With the solution link in place, WHEEL.1 leaves the instance list and DRIVETRAIN leaves
		// the component list; FRAME.1, WHEEL.2 and WHEELSET remain.
		TestObjects.link( "solution", "-", DRIVETRAIN, WHEEL_1 );
		assertEquals( List.of( "FRAME.1", "WHEEL.2" ), names( m.getUnaffiliatedInstances( Store.bytes( DRIVETRAIN ), Store.bytes( BIKE ) ) ) );
		assertEquals( List.of( "WHEELSET" ), names( m.getUnaffiliatedGCOs( Store.bytes( DRIVETRAIN ), Store.bytes( BIKE ) ) ) );

		// the link cut, WHEEL.1 is no longer DRIVETRAIN's solution
		XNode wheel = TestObjects.xnode( WHEEL_1 ), drivetrain = TestObjects.xnode( DRIVETRAIN );
		// Cutting the link on the event thread brings the instance count back from 2 to 3.
		edt( () -> pe.getItemInstanceModel().cutLinkPCOs( new XNode[] { wheel }, new XNode[] { drivetrain } ) );
		assertEquals( 3, m.getUnaffiliatedInstances( Store.bytes( DRIVETRAIN ), Store.bytes( BIKE ) ).length );
	}

	@Test
	void bothEntriesComeOnForAComponentOfTheFirstLevel() throws Exception
	{
		VpmApplicationCATlet pe = OpenLevelCommandTest.selected( "FRONT" );
		assertTrue( header( pe, GetUnaffiliatedGCOsCommand.class ).isValid() );
		assertTrue( header( pe, GetUnaffiliatedInstancesCommand.class ).isValid() );
	}

	@Test
	void anInstanceUnderAComponentIsCutFromItAndStaysInTheProduct() throws Exception
	{
		VpmApplicationCATlet pe = OpenLevelCommandTest.selected( "FRONT" );
		choose( pe, OpenLevelOnCommand.class );
		// LAMP.2's part is locked before the cut.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "LAMP.2" ) }, "lock_part", true ) );
		select( pe, "LAMP.2" );
		choose( pe, CutLinkPCOCmd.class );
		// After the cut LAMP.2 is the only instance of SLED with no component as its solution.
		assertEquals( List.of( "LAMP.2" ), names( pe.getProductComponentModel().getUnaffiliatedInstances( Store.bytes( FRONT ), Store.bytes( SLED ) ) ) );
	}
}
