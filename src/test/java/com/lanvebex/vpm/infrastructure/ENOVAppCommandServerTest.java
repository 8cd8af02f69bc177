/*
 * Builds VDPGetXNode commands through ENOVAppCommandFactory, with a 16-byte UUID as Param0 and an
 * empty Param1, and runs them against the server fixture, which is started once for the class. For
 * the seeded UUID, execute succeeds and the Result XNode has the expected type, name, status and
 * the same UUID. For an unknown UUID, execute returns false and the command holds exactly one
 * message, which shows the UUID in hex.
 */
package com.lanvebex.vpm.infrastructure;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** A command sent the way the screens send it: VDPGetXNode of a seeded part, then of an unknown UUID. */
class ENOVAppCommandServerTest
{
	/**
	 * The same bytes are used both to request the object and to compare with the UUID that the
	 * result reports.
	 */
	private static final byte[] FRAME_VERSION = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2 };

	@BeforeAll
	static void server()
	{
		PdmServerFixture.start();
	}

	private static ENOVIAppCommand getXNode( byte[] uuid ) throws Exception
	{
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "VDPGetXNode" );
		((ENOVIBaseCommand) cmd).setParameter( "Param0", new CATOctetList( uuid ) );
		((ENOVIBaseCommand) cmd).setParameter( "Param1", "" );
		return cmd;
	}

	@Test
	void readsTheXNodeOfASeededObject() throws Exception
	{
		ENOVIAppCommand cmd = getXNode( FRAME_VERSION );
		assertTrue( cmd.execute() );
		XNode x = cmd.getXNodeResult( "Result" );
		assertEquals( "ENOVIA_VPMPartVersion", x.Type );
		assertEquals( "FRAME", x.getName() );
		assertArrayEquals( FRAME_VERSION, x.getUUID() );
		assertEquals( "nls_WIP", x.getInternalStringValue( "V_status", null ) );
	}

	@Test
	void anUnknownUuidFailsWithAMessage() throws Exception
	{
		// Sixteen bytes of 0x7f, which the expected message shows as 32 hex digits, that is 7f
		// written sixteen times.
		byte[] unknown = new byte[16];
		java.util.Arrays.fill( unknown, (byte) 0x7f );
		ENOVIAppCommand cmd = getXNode( unknown );
		assertFalse( cmd.execute() );
		ENOVIMessage[] messages = cmd.getMessages();
		assertEquals( 1, messages.length );
		assertTrue( messages[0].getMessage().contains( "7f7f7f7f7f7f7f7f7f7f7f7f7f7f7f7f" ), messages[0].getMessage() );
	}
}
