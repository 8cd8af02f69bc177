/*
 * Checks the type manager's lists of environments, basic types and real types against the server
 * fixture. It then runs the static commands that set and read the environment, the saved
 * environment of a type, and the project.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** Environments, basic and real types of the server, the current user, environment and project. */
class ENOVTypesManagerTest
{
	@Test
	void listsTheTypesAndSetsTheEnvironmentAndProject()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "svtest", "", "localhost", "svtest@localhost#1" ) );
		ENOVTypesManager types = new ENOVTypesManager();
		assertTrue( Arrays.asList( types.getListOfEnvironments() ).contains( "VPM" ) );
		assertTrue( Arrays.asList( types.getListOfBasicTypesFromEnvironment( "VPM" ) ).contains( "ENOVIA_VPMPartVersion" ) );
		// Round trip: the first real type listed for ENOVIA_VPMPartVersion maps back to that same
		// basic type.
		assertEquals( "ENOVIA_VPMPartVersion", types.getBasicType( types.getListOfRealTypesFromBasicType( "ENOVIA_VPMPartVersion" )[0] ) );
		assertEquals( "svtest", ENOVTypesManager.getCurrentUser() );

		assertTrue( SetEnvironment.setEnvironment( "VPM" ) );
		assertEquals( "VPM", GetCurrentEnvironment.getCurrentEnvironment() );
		// Each set call reports its outcome as a boolean: VPM and TRAILER are expected to succeed,
		// CATALOG and PLANE to fail.
		assertFalse( SetEnvironment.setEnvironment( "CATALOG" ) );
		SetSavedEnvironment.setSavedEnvironment( "ENOVIA_VPMPartVersion", "VPM" );
		assertEquals( "VPM", GetSavedEnvironment.getSavedEnvironment( "ENOVIA_VPMPartVersion" ) );
		assertTrue( Arrays.asList( GetListOfProjects.getListOfProjects() ).contains( "TRAILER" ) );
		assertTrue( SetProject.setProject( "TRAILER" ) );
		assertFalse( SetProject.setProject( "PLANE" ) );
	}
}
