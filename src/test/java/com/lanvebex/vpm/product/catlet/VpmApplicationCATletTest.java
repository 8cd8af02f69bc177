package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The product editor opened from a portal URL (PE-1). */
class VpmApplicationCATletTest
{
	@Test
	void aProductOpensInItsContextWithItsFirstLevelOfInstances() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.1@1" ), rows( pe ) );
		assertEquals( "SCOOTER", context( pe, "VDPContextgetCurrentPRC" ).getNodeResult( "result" ).Name );
	}

	@Test
	void anUnknownObjectOpensNothing() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "00000000000000000000000000007f7f", "VPMBOPartInstance" );
		assertEquals( List.of(), rows( pe ) );
		assertNull( pe.getCurrentProductRootClass() );
	}
}
