/*
 * Checks that an enovia URL opened through this package's Handler streams the file stored for the
 * document whose UUID forms its path. checkIn starts the server fixture and sets a logon event. It
 * then writes a temporary file with unique content and stores it against the document through
 * DocumentModel, returning that content for comparison. A second seeded UUID, never checked in
 * here, gives a null stream.
 */
package com.lanvebex.vpm.net.url.protocol.enovia;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** An "enovia:" URL reads the file of the document its path names (UUID, extension dropped). */
public class enoviaURLConnectionTest
{
	/** Gives the document a file, as the document screens check one in; returns its content. */
	public static String checkIn( String uuid ) throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "dave", "", "localhost", "dave@localhost#1" ) );
		Path f = Files.createTempFile( "spec", ".txt" );
		// The temp file's own name goes into its content, so every call stores text that differs
		// from earlier runs.
		Files.writeString( f, "wheel spec " + f.getFileName() );
		// The marker server name that StartModel reports is handed on to the DocumentModel that
		// stores the file.
		String marker = new StartModel( null, "localhost" ).getMarkerServer();
		assertTrue( new DocumentModel( null, "localhost", marker, false ).storeFile( AppliUtilities.getXNodeFromUUID( UUIDServices.stringToSeq( uuid ) ), f.toString() ) );
		// The content is read back from the local file, to be compared with what the URL streams.
		return Files.readString( f );
	}

	@Test
	void readsTheFileOfTheDocument() throws Exception
	{
		String content = checkIn( "00000000000000000000000000000602" );
		// Passing a Handler to the URL constructor lets the enovia scheme open without a protocol
		// handler registered with the JVM.
		assertEquals( content, new String( new URL( null, "enovia://localhost/00000000000000000000000000000602.txt", new Handler() ).openStream().readAllBytes() ) );
		assertNull( new URL( null, "enovia://localhost/00000000000000000000000000000601.pdf", new Handler() ).openStream() );
	}
}
