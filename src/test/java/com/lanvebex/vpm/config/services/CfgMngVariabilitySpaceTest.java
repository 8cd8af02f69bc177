/*
 * Runs one variability space, SPORT, through create, duplicate create, lookup, listing and destroy
 * against the test server. A duplicate create returns null, and after destroy the lookup by name
 * also returns null.
 */
package com.lanvebex.vpm.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** A variability space made, found, listed and destroyed; names are unique. */
class CfgMngVariabilitySpaceTest
{
	@Test
	void spacesAreMadeOnceFoundAndDestroyed()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgspaces", "", "localhost", "cfgspaces@localhost#1" ) );
		assertEquals( "SPORT", CfgMngVariabilitySpace.createVariabilitySpace( "SPORT" ).getName() );
		assertNull( CfgMngVariabilitySpace.createVariabilitySpace( "SPORT" ), "already there" );
		assertNotNull( CfgMngVariabilitySpace.getVariabilitySpace( "SPORT" ) );
		// The count of 1 holds only if the store has no other variability space when this test
		// runs.
		assertEquals( 1, CfgMngVariabilitySpace.getAllVariabilitySpace().length );
		CfgMngVariabilitySpace.destroyVariabilitySpace( "SPORT" );
		assertNull( CfgMngVariabilitySpace.getVariabilitySpace( "SPORT" ) );
	}
}
