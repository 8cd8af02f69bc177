/*
 * Calls the static server command wrappers the way screens do, each test against a started server
 * fixture with a logon event set. The tests cover which cuts lack configuration, units grouped by
 * magnitude, and objects read by key. They also run a paged compound query, whose first call hands
 * range and position data to the second. The last test updates, saves and flushes a session.
 */
package com.lanvebex.vpm.singleIDL.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The shared server commands, as the screens call them. */
class SingleIDLCommandsTest
{
	/**
	 * Two object UUIDs, each turned from 32 hex digits into a byte sequence, shared by the tests
	 * below.
	 */
	private static final byte[] WHEEL_1 = UUIDServices.stringToSeq( "00000000000000000000000000000502" ),
		DECK_1 = UUIDServices.stringToSeq( "0000000000000000000000000000a041" );

	@BeforeEach
	void server()
	{
		PdmServerFixture.start();
		// Set before each test, after the fixture starts, so every command call runs with a
		// logged-on user.
		CommonSupport.setLogonEvent( new LogonEvent( "test", "svtest", "", "localhost", "svtest@localhost#1" ) );
	}

	@Test
	void findsTheCutsNoModificationConfigures()
	{
		BObjectKey[] cut = { new BObjectKey( "VPMBOPartInstance", WHEEL_1 ), new BObjectKey( "VPMBOPartInstance", DECK_1 ) };
		// Of the two keys passed, only index 1, the second key, is reported as unconfigured; index
		// 0 is absent from the result.
		assertArrayEquals( new int[] { 1 }, CheckUnconfiguredEdition.getUnconfiguredCutIndices( cut ).toArray() );
		assertNull( CheckUnconfiguredEdition.getUnconfiguredCutIndices( new BObjectKey[] { new BObjectKey( "", new byte[16] ) } ) );
	}

	@Test
	void groupsTheUnitsByMagnitude()
	{
		ENOVMagnitudesAndUnits units = new ENOVMagnitudesAndUnits();
		assertTrue( Arrays.asList( units.getMagnitudes() ).contains( "LENGTH" ) );
		assertEquals( "mm", units.getUnitSymbols( "LENGTH" )[0] );
		assertEquals( "MILLIMETER", units.getCurrentDisplayUnit( "LENGTH" ) );
		// getUnits is expected to return null, not an empty array, for SPEED, so callers must
		// check for null.
		assertNull( units.getUnits( "SPEED" ) );
	}

	@Test
	void readsTheObjectsByKey()
	{
		XNode wheel = AppliUtilities.getXNodeFromUUID( WHEEL_1 );
		// Results come back in the order of the keys passed: index 0 for the first key, index 1
		// for the second.
		XNode[] read = VDO_GetXNodes.GetXNodes( new XNode[] { wheel, AppliUtilities.getXNodeFromUUID( DECK_1 ) } );
		assertEquals( "WHEEL.1", read[0].getName() );
		assertEquals( "DECK.1", read[1].getName() );
		assertNull( VDO_GetXNodes.GetXNodes( new BObjectKey[] { new BObjectKey( "", new byte[16] ) } ) );
	}

	@Test
	void queriesPageByPage()
	{
		CompoundQueryObject parts = null;
		// Keeps the last query object named ENOVIA_VPMPartVersion; if none matches, parts stays
		// null and the next line throws NullPointerException.
		for( CompoundQueryObject q : VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList() )
			parts = q.name.equals( "ENOVIA_VPMPartVersion" ) ? q : parts;
		AttributeIDL id = VDO_GetAttributeList.getAttributeList( parts.name, parts )[0].description[0];
		assertEquals( "V_ID", id.attributename );
		DescriptionFilterIDL[] filter = { new DescriptionFilterIDL( "ENOVIA_VPMPartMaster", new AttributeFilterIDL[] {
			new AttributeFilterIDL( id, "IS GREATER", CorbaServices.convertStringArrayToCorbaStringArray( new String[] { "G" } ), (short) 0, new byte[0] ) } ) };
		Vector ranges = new Vector(), positions = new Vector();
		// With 1 as its count, the first call returns one node and appends to ranges and
		// positions. The second call takes range fields 2 and 3 and the second position entry, and
		// fetches a page whose first node differs.
		QueryResultLT first = VDQ_FetchedQuery.InitFetchedQuery( parts, filter, false, 1, ranges, positions );
		String[] r = (String[]) ranges.get( 0 );
		assertEquals( 1, first.getSize() );
		QueryResultLT second = VDQ_FetchedQuery.ExecuteFetchedQuery( parts, filter, false, new String[] { r[2], r[3] }, ( (int[]) positions.get( 0 ) )[1] );
		assertFalse( Arrays.equals( first.getListOfXNode()[0].getUUID(), second.getListOfXNode()[0].getUUID() ) );
		assertTrue( VDQ_GetVisibleEntities.getVisibleEntities().length > 1 );
	}

	@Test
	void savesTheChangesOfTheSession() throws Exception
	{
		XNode deck = AppliUtilities.getXNodeFromUUID( DECK_1 );
		String description = AppliUtilities.getStringValue( deck.Nodes[2], "V_description" );
		// The description goes to itself plus "!" and then back, for instance "Deck" to "Deck!" to
		// "Deck". The stored value ends unchanged, yet each update still leaves the session
		// needing a save.
		for( String d : new String[] { description + "!", description } )
		{
			AppliUtilities.setStringValue( deck.Nodes[2], "V_description", d );
			ENOVIAppCommand update = ENOVAppCommandFactory.createCommand( "VDPUpdateXNode" );
			update.setXNodeParameter( "Param0", deck );
			assertTrue( update.execute() );
			assertTrue( VDSisSaveNeeded.isSaveNeeded() );
		}
		assertTrue( VDSSave.saveSession() );
		assertFalse( VDSisSaveNeeded.isSaveNeeded() );
		// Only after the save clears the need-to-save flag is the cache flushed.
		assertTrue( VDSFlushCache.flushCache() );
	}
}
