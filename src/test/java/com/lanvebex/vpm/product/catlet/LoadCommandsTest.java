/*
 * Tests loading parts into an editor through portal URLs. Opening a part instance shows its full
 * path from the product root, and adding another instance of the same product inserts its path and
 * adds it to the selection. An instance of another product is ignored. Opening a tech pack shows
 * its product expanded onto the instance it installs.
 */
package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.awt.CellTree;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Parts loaded with their path into an editor, the product of a tech pack opened on the instances it installs. */
class LoadCommandsTest
{
	static final String TRIKE_TP = "0000000000000000000000000000b262", LAMP_1 = "0000000000000000000000000000b242", BASKET_2 = "0000000000000000000000000000b244";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * The labels of the selected cells, in the model's selection order.
	 */
	static List<String> selection( VpmApplicationCATlet pe )
	{
		List<String> l = new ArrayList<String>();
		for( CellTree c : pe.getItemInstanceModel().getCurrentSelection() )
			l.add( c.toString() );
		return l;
	}

	static void add( VpmApplicationCATlet pe, String uuid ) throws Exception
	{
		// The object is handed over as the portal does, with a URL whose host path and UUID query
		// both carry the identifier and whose MIME type marks a part instance.
		edt( () -> pe.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid + "&MIMEType=application/VPMBOPartInstance" ) } ) );
	}

	@Test
	void partsAreAddedWithTheirPathAndSelectedButNotThoseOfAnotherProduct() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", LAMP_1, "VPMBOPartInstance" );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2" ), rows( pe ) );
		add( pe, BASKET_2 );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "BASKET.2@1" ), rows( pe ) );
		// The added instance joins the selection instead of replacing LAMP.1.
		assertEquals( List.of( "LAMP.1", "BASKET.2" ), selection( pe ) );
		// DECK_1 belongs to the SCOOTER product, not TRIKE, so the rows must stay as they were.
		add( pe, DECK_1 );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "BASKET.2@1" ), rows( pe ) );
	}

	@Test
	void aTechPackOpensItsProductOnTheInstancesItInstalls() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE_TP, "ENOVIA_V514TechPackVersion" );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2" ), rows( pe ) );
		// Only the installed instance is selected, even though its parent FORK.1 is shown.
		assertEquals( List.of( "LAMP.1" ), selection( pe ) );
	}
}
