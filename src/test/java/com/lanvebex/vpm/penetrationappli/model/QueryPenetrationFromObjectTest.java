package com.lanvebex.vpm.penetrationappli.model;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** The penetrations going through the objects given, each once. */
class QueryPenetrationFromObjectTest
{
	@Test
	void findsThePenetrationsOfClashes() throws Exception
	{
		TestObjects.logOn( "alice" );
		String a = TestObjects.create( "ENOVIA_V509VPMClash", "PN-CLASH-A" ), b = TestObjects.create( "ENOVIA_V509VPMClash", "PN-CLASH-B" );
		String other = TestObjects.create( "ENOVIA_V509VPMClash", "PN-CLASH-C" );
		String p = TestObjects.create( "ENOVIA_VPMPenetration", "PN-1" );
		// The penetration is linked to both A and B, so a query naming both must still return it
		// only once.
		TestObjects.link( "penetration", "-", p, a );
		TestObjects.link( "penetration", "-", p, b );
		Vector<byte[]> clashes = new Vector<byte[]>( List.of( Store.bytes( a ), Store.bytes( b ) ) );
		Vector<GenericObject> found = new Vector<GenericObject>();
		// A return code of 0 is the expected success status, and the results are written into the
		// vector passed in.
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( clashes, found ) );
		assertEquals( 1, found.size() );
		assertEquals( TestObjects.xnode( p ).Name, found.get( 0 ).Name );
		assertEquals( p, Store.hex( found.get( 0 ).UUID ) );

		// The same vector, still holding the earlier result, is passed again; the empty assertion
		// means the call must clear it before adding results.
		assertEquals( 0, PenetrationServicesProxy.queryPenetrationFromObject( new Vector<byte[]>( List.of( Store.bytes( other ) ) ), found ) );
		assertTrue( found.isEmpty(), "no penetration through C" );
	}
}
