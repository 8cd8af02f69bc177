/*
 * Points catia_xc0_appli at a new, empty temporary file and checks that no application XCOTEST is
 * seen. It then starts an XcoServer of that name, which replies to each message with its data
 * behind "answer to ". An Xco client then sends GetCurrent, and the reply reaches its listener.
 */
package com.lanvebex.vpm.xco;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.editor.event.CatEditorEvent;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Messages to the CAD editor's XCO server (found in the .catia.appli file), and its answers to the listeners. */
class XcoTest
{
	@Test
	void sendsMessagesToTheRegisteredApplicationAndGivesTheAnswers() throws Exception
	{
		File appli = File.createTempFile( "catia", ".appli" );
		System.setProperty( "catia_xc0_appli", appli.getPath() );
		assertFalse( new Xco( "XCOTEST", "none" ).isApplicationRunning() );

		XcoServer cad = XcoServer.getXcoServer( "XCOTEST" );
		// length - 1 drops the trailing \0 of the data, and the reply adds a new one.
		cad.addXcoServerListener( e -> e.reply = ( "answer to " + new String( e.data, 0, e.data.length - 1 ) + "\0" ).getBytes() );
		cad.start();
		Xco xco = new Xco( "XCOTEST", "none" );
		assertTrue( xco.isApplicationRunning() );
		BlockingQueue<XcoEvent> answers = new ArrayBlockingQueue<XcoEvent>( 1 );
		xco.addXcoListener( answers::add );
		xco.sendXcoMessage( new CatEditorEvent( this, "XCOTEST", "GetCurrent", new Object[] { "GetCurrent" }, true ) );
		// Waits up to 10 s. A null here fails at the next line.
		XcoEvent answer = answers.poll( 10, TimeUnit.SECONDS );
		assertEquals( "GetCurrent", answer.getCommand() );
		assertEquals( "answer to GetCurrent\0", new String( answer.getData() ) );
		xco.disconnect();
	}
}
