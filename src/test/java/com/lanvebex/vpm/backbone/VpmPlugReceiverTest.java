/*
 * Sends a GetContext question to VpmPlugReceiver through a CATPlug_Vpm_Stream whose answers method
 * captures the reply instead of sending it. The reply is then streamed to bytes and parsed back
 * with VpmMsgManager, so the check reads the same form the bus would carry. The logon event names
 * localhost as the server. The parsed reply must be the command "Context" with two arguments: one
 * beginning "localhost:" and the other "GlobalFactory".
 */
package com.lanvebex.vpm.backbone;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The V5 editor asks over the bus for the client's context; the answer names the server and its marker, streamed as the bus carries it. */
class VpmPlugReceiverTest
{
	@Test
	void answersGetContextWithTheServerAndItsMarker() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		CATBBMessage[] answer = new CATBBMessage[1];
		CATPlug_Vpm_Stream question = new CATPlug_Vpm_Stream( "EnoviaV5", new VpmMsgManager( "GetContext" ) )
		{
			public void answers( CATBBMessage a )
			{
				answer[0] = a;
			}
		};
		// 0 is the return this question must give.
		assertEquals( 0, new VpmPlugReceiver().Reception( question ) );

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		( (CATVpm_Plug_Stream) answer[0] ).streamData( new DataOutputStream( bytes ) );
		VpmMsgManager context = new VpmMsgManager( new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ) );
		// A one-element array is the out-parameter through which getCommand reports the argument
		// count.
		int[] nbArg = new int[1];
		assertEquals( "Context", context.getCommand( 0, nbArg ) );
		assertEquals( 2, nbArg[0] );
		assertTrue( ( (String) context.getArgument( 0, 0 )[0] ).startsWith( "localhost:" ) );
		assertEquals( "GlobalFactory", context.getArgument( 0, 1 )[0] );
	}
}
