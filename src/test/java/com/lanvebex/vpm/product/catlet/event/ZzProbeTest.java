package com.lanvebex.vpm.product.catlet.event;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import org.junit.jupiter.api.Test;

class ZzProbeTest
{
	@Test
	void probe() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "00000000000000000000000000000101", "ENOVIA_VPMProductRootClass" );
		System.err.println( "DBG3 rows " + rows( pe ) );
		closeAll();
	}
}
