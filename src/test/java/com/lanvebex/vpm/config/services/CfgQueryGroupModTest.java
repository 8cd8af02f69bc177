/*
 * Checks queryGroupMod for one modification. The first call for a view name makes a group carrying
 * the given action name and view UID. A second call for the same view returns that same object
 * with its attributes unchanged, and another view name gives a different group.
 */
package com.lanvebex.vpm.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.infra.CfgSOModification;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The group of a modification, found among the spec objects of the modification's container, else made there once. */
class CfgQueryGroupModTest
{
	/**
	 * Builds a 16-byte UID whose last two bytes are the low 16 bits of id, high byte first.
	 */
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	@Test
	void makesTheGroupOnceThenFindsIt()
	{
		TestObjects.logOn( "alice" );
		// retrieve returns a Vector whose first element is the modification, cast to
		// CfgSOModification.
		CfgSOModification mod = (CfgSOModification) CfgMngModifications.retrieve( new BaseObject[] { new BaseObject( "MOD-003", "ENOVIA_EFF_MOD", "", uid( 0x813 ) ) } ).elementAt( 0 );
		assertEquals( "MOD-003", mod.getLevelElement( 0 ).toString() );

		CfgSOModification gm = CfgQueryGroupMod.queryGroupMod( mod, "BIKE", "ACT-1", uid( 0x801 ) );
		assertArrayEquals( uid( 0x801 ), CfgSOManager.getByteArrayValue( gm, "_gmUid" ) );
		// The second query passes ACT-2, yet the group found keeps ACT-1, so the attributes are
		// set only when the group is made.
		assertSame( gm, CfgQueryGroupMod.queryGroupMod( mod, "BIKE", "ACT-2", uid( 0x801 ) ) );
		assertEquals( "ACT-1", CfgSOManager.getStringValue( gm, "_gmActionName" ), "a group found keeps its attributes" );
		// A different view name and UID must give a different group object.
		assertNotSame( gm, CfgQueryGroupMod.queryGroupMod( mod, "TRAILER", "ACT-1", uid( 0x802 ) ) );
	}
}
