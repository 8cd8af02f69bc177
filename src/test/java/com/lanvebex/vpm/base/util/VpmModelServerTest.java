/*
 * Reads objects from the fixture server by 16-byte UUID and asks whether the logged-on user may
 * update them. The logon event for alice is set once in CommonSupport before the tests, and
 * AppliUtilities and VpmModel are then called with no user argument.
 */
package com.lanvebex.vpm.base.util;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** An object read by UUID (AppliUtilities, VDPGetXNode), then asked whether alice may update it (VpmModel, VDO_IsUpdatable). */
class VpmModelServerTest
{
	/**
	 * Builds a UUID whose bytes are all zero except the last two, which hold the low 16 bits of
	 * last, high byte first; e.g. 0x202 gives b[14] = 0x02 and b[15] = 0x02.
	 */
	private static byte[] uuid( int last )
	{
		byte[] b = new byte[16];
		b[14] = (byte) ( last >> 8 );
		b[15] = (byte) last;
		return b;
	}

	@BeforeAll
	static void server()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
	}

	@Test
	void aPartOfTheUserMayBeUpdatedOneLockedByAnotherUserMayNot()
	{
		XNode frame = AppliUtilities.getXNodeFromUUID( uuid( 0x202 ) );
		assertEquals( "FRAME", frame.Name );
		assertEquals( "Aluminium frame", AppliUtilities.getStringValue( frame.Nodes[1], "V_description" ) );
		// Any positive result counts as updatable, while the part locked by another user gives
		// exactly -1.
		assertTrue( VpmModel.isUpdatable( frame ) > 0 );

		XNode wheel = AppliUtilities.getXNodeFromUUID( uuid( 0x302 ) );
		assertEquals( -1, VpmModel.isUpdatable( wheel ) );
	}

	@Test
	void anUnknownUuidReadsAsNull()
	{
		// A UUID unknown to the server reads as null, not as an exception.
		assertNull( AppliUtilities.getXNodeFromUUID( uuid( 0x7f7f ) ) );
	}
}
