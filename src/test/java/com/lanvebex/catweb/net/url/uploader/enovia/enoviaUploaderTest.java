/*
 * Checks that the uploader turns the enovia: URL of a document checked in by the test into a
 * remotefile: URL whose local path holds exactly the checked-in content, and that it gives null
 * for another UUID.
 */
package com.lanvebex.catweb.net.url.uploader.enovia;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The uploader turns the "enovia:" URL of a document into a remotefile: URL of its file on the server. */
class enoviaUploaderTest
{
	@Test
	void givesTheFileOfTheDocumentOnTheServer() throws Exception
	{
		String content = com.lanvebex.vpm.net.url.protocol.enovia.enoviaURLConnectionTest.checkIn( "00000000000000000000000000000602" );
		PortalURL url = new enoviaUploader().uploadURL( new PortalURL( "enovia://localhost/00000000000000000000000000000602?UUID=00000000000000000000000000000602" ) );
		assertTrue( url.toString().startsWith( "remotefile://localhost/" ), url.toString() );
		// Cutting off the scheme and host leaves the file path, which starts with '/'.
		assertEquals( content, Files.readString( Path.of( url.toString().substring( "remotefile://localhost".length() ) ) ) );
		// This UUID was not checked in by the test, and the uploader answers null for it.
		assertNull( new enoviaUploader().uploadURL( new PortalURL( "enovia://localhost/00000000000000000000000000000601?UUID=00000000000000000000000000000601" ) ) );
	}
}
