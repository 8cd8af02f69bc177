package com.lanvebex.vpm.lcGraph.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;

import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The lifecycle graph of an object given to the panel by a portal URL, drawn when a path is chosen (a reload of the graph). */
class lcGraphCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/** The states drawn for the object of the portal URL given to the panel opened from the desktop listing, once the demote path is chosen. */
	static List<String> states( String uuid ) throws Exception
	{
		lcGraphCATlet c = (lcGraphCATlet) TestObjects.openFromListing( "LCGRAPH", uuid );
		List<JRadioButton> paths = TestObjects.all( c, JRadioButton.class );
		SwingUtilities.invokeAndWait( paths.get( paths.size() - 1 )::doClick );
		LifecycleGraphicalSubModel m = (LifecycleGraphicalSubModel) c.getlcGraphView().getSubModel();
		assertTrue( !m.getForwardFlag() && m.getBackwardFlag() );
		return m.getLifecycle() == null ? null : List.of( m.getLifecycle().getStates() );
	}

	@Test
	void drawsTheLifecycleOfTheObjectsType() throws Exception
	{
		assertEquals( List.of( "nls_WIP", "nls_APP", "nls_REL" ), states( TestObjects.create( "ENOVIA_VPMPartVersion", "LC-PART", "V_status", "nls_APP" ) ) );
		assertEquals( List.of( "nls_WIP", "nls_REL" ), states( TestObjects.create( "ENOVIA_VPMDocumentRevision", "LC-DOC", "V_status", "nls_WIP" ) ) );
		assertNull( states( TestObjects.create( "ENOVIA_VPMPartMaster", "LC-MASTER" ) ), "no status, no lifecycle" );
	}
}
