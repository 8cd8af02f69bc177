/*
 * Checks that the penetration action type comes from the server's penetration settings.
 * penetrationLateType in the settings and PenetrationActionTypeProxy must both give
 * ENOVIA_Action_PenetrationRequest.
 */
package com.lanvebex.vpm.penetrationappli.model;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.util.PenetrationActionTypeProxy;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The penetration action type, read from the penetration settings of the server. */
class PenetrationActionTypeTest
{
	@Test
	void readsTheActionTypeFromTheSettings()
	{
		TestObjects.logOn( "alice" );
		Vector<String> keys = new Vector<String>(), values = new Vector<String>();
		assertEquals( 0, PenetrationServicesProxy.readPenetrationSettings( keys, values ) );
		// keys and values are filled as parallel vectors, so a key's value sits at the same index.
		assertEquals( "ENOVIA_Action_PenetrationRequest", values.get( keys.indexOf( "penetrationLateType" ) ) );
		assertEquals( "ENOVIA_Action_PenetrationRequest", PenetrationActionTypeProxy.GetInstance().GetString() );
	}
}
