/*
 * Drives ENOVCSCommand directly with VDPGetXNode parameters, first for a seeded object and then
 * for a UUID the server does not know. On success, the XNode is read through getObjectResult, and
 * asking for a result name that was never returned gives null. The failed run returns false, and
 * its first message contains the UUID in hex.
 */
package com.lanvebex.vpm.infrastructure;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSMessage;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The desktop command wrapper sends its parameters and gives the results and the server's messages. */
class ENOVCSCommandTest
{
	@Test
	void sendsTheParametersAndReadsTheResultsOrMessages() throws Exception
	{
		PdmServerFixture.start();
		ENOVCSCommand read = new ENOVCSCommand( "VDPGetXNode" );
		read.setParameter( "Param0", new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2 } );
		read.setParameter( "Param1", "" );
		assertTrue( read.executeCommand() );
		assertEquals( "FRAME", ( (XNode) read.getObjectResult( "Result" ) ).getName() );
		assertNull( read.getStringResult( "NoSuchResult" ) );

		ENOVCSCommand unknown = new ENOVCSCommand( "VDPGetXNode" );
		// new byte[16] holds sixteen zero bytes, which are written as 32 zero hex digits in the
		// expected message.
		unknown.setParameter( "Param0", new byte[16] );
		assertFalse( unknown.executeCommand() );
		ENOVICSMessage[] messages = unknown.getMessages();
		assertTrue( ( (ENOVCSMessage) messages[0] ).getMessage().contains( "00000000000000000000000000000000" ) );
	}
}
