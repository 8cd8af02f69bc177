package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Product components opened in the instance tree: n levels (PE-18), with all their descendants (PE-20). */
class OpenLevelCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** SLED's editor (a product with components opens with no instance) with the component of that name selected in its component tree. */
	static VpmApplicationCATlet selected( String component ) throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b401", "ENOVIA_VPMProductRootClass" );
		assertEquals( List.of(), rows( pe ) );
		productComponentView pcos = (productComponentView) pe.getSubView( productComponentView.class );
		edt( () -> pcos.select( pcos.locatePCo( null, component ) ) );
		return pe;
	}

	@Test
	void theSelectedComponentOpensAsTheRootOfTheTree() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		assertTrue( header( pe, OpenLevelOnCommand.class ).isValid() );
		choose( pe, OpenLevelOnCommand.class );
		assertEquals( List.of( "FRONT@0", "LAMP.2@1" ), rows( pe ) );
	}

	@Test
	void theSelectedComponentOpensWithItsDescendants() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		assertTrue( header( pe, OpenMultiPCoCommand.class ).isValid() );
		choose( pe, OpenMultiPCoCommand.class );
		assertEquals( List.of( "FRONT@0", "LAMP.2@1" ), rows( pe ) );
	}
}
