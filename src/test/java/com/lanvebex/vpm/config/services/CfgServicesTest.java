/*
 * Checks the configuration lookup services against BIKE's view, uid(0x801). It covers
 * specifications found by view and prefix, by UID list, and by domain and name, and milestones by
 * pattern and type. It also covers the contexts of views, modifications and items. A server start
 * and logon run before each test, and one test drives the milestone chooser's Search button on the
 * Swing event thread.
 */
package com.lanvebex.vpm.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infra.CfgSOMilestone;
import com.lanvebex.vpm.infra.CfgSOSpecification;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** Specifications, milestones and contexts of BIKE's configurable view. */
class CfgServicesTest
{
	/**
	 * Builds a 16-byte UID whose last two bytes are the low 16 bits of id, high byte first.
	 */
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	/**
	 * Formats each element with toString(0), which gives domain|name such as COLOR|RED. An element
	 * that is not a CfgSOSpecification throws ClassCastException.
	 */
	static List<String> specs( Vector v )
	{
		List<String> l = new ArrayList<String>();
		for( Object o : v )
			l.add( ((CfgSOSpecification) o).toString( 0 ) );
		return l;
	}

	@BeforeEach
	void logOn()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgspecs", "", "localhost", "cfgspecs@localhost#1" ) );
	}

	@Test
	void specificationsAreFoundAndMade()
	{
		// The prefix COL matches both COLOR values, which are returned in the order RED then BLUE.
		assertEquals( List.of( "COLOR|RED", "COLOR|BLUE" ), specs( CfgMngSpecifications.retrieve( uid( 0x801 ), "COL" ) ) );
		assertEquals( List.of( "MARKET|USA" ), specs( CfgMngSpecifications.retrieve( new byte[][] { uid( 0x846 ) } ) ) );
		assertEquals( "MARKET|EUROPE", CfgMngSpecifications.retrieve( uid( 0x852 ), "MARKET", "EUROPE" ).toString( 0 ) );
		assertEquals( "COLOR|GREEN", CfgMngSpecifications.createSpecification( "GREEN", "Green frame", "", "COLOR", "" ).toString( 0 ) );
		// Creating GREEN a second time in COLOR returns null.
		assertNull( CfgMngSpecifications.createSpecification( "GREEN", "", "", "COLOR", "" ), "already in COLOR" );
	}

	@Test
	void milestonesOfTheViewAreListedByPattern() throws Exception
	{
		// The pattern S* with TYPE_RANGE finds one milestone, shown as BIKE.SERIES {10}. TYPE_DATE
		// with * finds none.
		Vector v = CfgMngMilestones.retrieve( uid( 0x801 ), "S*", CfgMngMilestones.TYPE_RANGE );
		assertEquals( 1, v.size() );
		assertEquals( "BIKE.SERIES {10}", ((CfgSOMilestone) v.elementAt( 0 )).toString() );
		assertEquals( 0, CfgMngMilestones.retrieve( uid( 0x801 ), "*", CfgMngMilestones.TYPE_DATE ).size() );
		// The chooser's search with its text left empty lists the view's milestones under their program
		com.lanvebex.vpm.config.boxes.chooser.CfgViewChooserMilestones chooser = new com.lanvebex.vpm.config.boxes.chooser.CfgViewChooserMilestones( uid( 0x801 ),
			CfgMngMilestones.TYPE_RANGE );
		// The Search button is found by its localized text, and its click is queued on the event
		// thread instead of run on the test thread.
		for( javax.swing.AbstractButton b : testsupport.TestObjects.all( chooser, javax.swing.AbstractButton.class ) )
			if( b.getText().equals( com.lanvebex.vpm.config.impl.CfgNLS.getNLS( "Search" ) ) )
				javax.swing.SwingUtilities.invokeLater( b::doClick );
		// The sleep gives the search time to run. The empty invokeAndWait then returns only after
		// every event queued before it has been handled.
		Thread.sleep( 1000 );
		javax.swing.SwingUtilities.invokeAndWait( () -> { } );
		// The search with empty text lists two milestones, and the first one's level-0 element is
		// BIKE.
		assertEquals( 2, chooser.getAvailableVector().size() );
		assertEquals( "BIKE", ((CfgSOMilestone) chooser.getAvailableVector().elementAt( 0 )).getLevelElement( 0 ).toString() );
	}

	@Test
	void contextsOfViewsModificationsAndItems()
	{
		assertEquals( "BIKE", CfgMngCV.getContext( "BIKE" ).getInfo() );
		assertNull( CfgMngCV.getContext( "TRAILER" ), "no such view" );
		assertArrayEquals( uid( 0x801 ), CfgMngGroupModif.getContext( uid( 0x812 ) ).getUid() );
		// getPVGMod returns a Vector whose element 1 is the view name for the item.
		assertEquals( "BIKE", CfgMngPV.getPVGMod( uid( 0x504 ) ).elementAt( 1 ) );
		assertEquals( "MOD-003", CfgMngCV.getContextMod( uid( 0x801 ), new String[] { "MOD-003" } )[0].name.toString() );
		assertEquals( "European bikes", CfgMngConfigHandlers.getCHDescription( uid( 0x801 ), "BIKE-EU" ) );
		// getAttachedParts with ADD gives the parts the modification adds, with SADDLE.1 first.
		assertEquals( "SADDLE.1", RetreivePartsByModification.getAttachedParts( uid( 0x813 ), "ADD" )[0].name.toString() );
	}
}
