/*
 * Starts a CATSpecProcess against the fixture server with the portal parameters a step needs, and
 * checks one command key that finishes and one that fails.
 */
package com.lanvebex.process.accessModel;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** One step of a portal access-model process, run by its command key in the environment loaded from the server. */
class CATSpecProcessTest
{
	private static Object step( String commandKey ) throws BOException
	{
		Hashtable in = new Hashtable();
		in.put( "_portal_driver", "EnoviaV5" );
		in.put( "_portal_environment", "VPM" );
		in.put( "_portal_commandKey", commandKey );
		in.put( "_VpmUuid", "00000000000000000000000000000202" );
		// Each call uses a fresh DefaultBOuid and returns whatever start gives, for the test to
		// read.
		return new CATSpecProcess( new DefaultBOuid(), "card" ).start( in );
	}

	@Test
	void runsTheStepNamedByTheCommandKey() throws Exception
	{
		PdmServerFixture.start();
		assertEquals( "2/2 Process GetObjectCard terminated", step( "VPM GetObjectCard" ).toString() );
		// This command key ends in a BOException instead of a result.
		assertThrows( BOException.class, () -> step( "VPM Publish" ) );
	}
}
