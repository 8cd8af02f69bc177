/*
 * Exports SCOOTER's instance tree to temporary files and reads them back. For each export, a
 * background Dialogs.fill types the file path into the first text field and presses the dialog's
 * button. answer("OK") is set up before choose starts the command, and join waits until the fill
 * thread has clicked.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Exports of the instance tree: text with the effectivity of each instance, XML. */
class ExportCommandsTest
{
	static final String MOD_001 = "00000000000000000000000000000811", GRIP_1 = "0000000000000000000000000000a043";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theTextExportListsEachInstanceWithItsEffectivity() throws Exception
	{
		// Links MOD_001 and GRIP_1 with cfgadd first, so the export has an effectivity to print
		// for GRIP.1.
		testsupport.TestObjects.link( "cfgadd", "-", MOD_001, GRIP_1 );
		VpmApplicationCATlet pe = open( "mia", SCOOTER, "ENOVIA_VPMProductRootClass" );
		File f = File.createTempFile( "bike", ".txt" );
		edt( () -> pe.getItemInstanceModel().setExportEffectivity( true ) );
		select( pe, "GRIP.1" );
		Thread t = Dialogs.fill( "str_OK", "#0", f.getPath() );
		answer( "OK" );
		choose( pe, ExportToASCIICommand.class );
		t.join();
		String text = Files.readString( f.toPath() );
		assertTrue( text.contains( "DECK.1" ) && text.contains( "EFFECTIVITY = +MOD-001(Range:1-)" ), text );
		// Resets the export flag so later exports from this user's editor leave the effectivity
		// out.
		edt( () -> pe.getItemInstanceModel().setExportEffectivity( false ) );
	}

	@Test
	void theHtmlExportClosesItsListAndPageOnceAtTheEnd() throws Exception
	{
		VpmApplicationCATlet pe = open( "mia", SCOOTER, "ENOVIA_VPMProductRootClass" );
		File f = File.createTempFile( "bike", ".html" );
		select( pe, "GRIP.1" );
		// Two dialogs come one after the other, the HTML choice and then the file dialog. The
		// fills therefore run in sequence on this thread, the second starting only after the first
		// has clicked.
		Thread t = new Thread( () -> {
			try
			{
				Dialogs.fill( "html_text.DialogButton", "#0", f.getPath() ).join();
				Dialogs.fill( "str_OK", "#0", f.getPath() ).join();
			}
			catch( InterruptedException e )
			{
			}
		} );
		t.start();
		answer( "OK" );
		choose( pe, ExportToASCIICommand.class );
		t.join();
		String html = Files.readString( f.toPath() );
		assertTrue( html.contains( "DECK.1" ) && html.contains( "GRIP.1" ), html );
		// </html> appears exactly once, and the file ends with the closing list tag followed by
		// the page tag.
		assertEquals( html.indexOf( "</html>" ), html.lastIndexOf( "</html>" ), html );
		assertTrue( html.strip().endsWith( "</dl></html>" ), html );
	}

	@Test
	void theXmlExportHoldsTheTree() throws Exception
	{
		VpmApplicationCATlet pe = open( "nina", SCOOTER, "ENOVIA_VPMProductRootClass" );
		File f = File.createTempFile( "bike", ".xml" );
		select( pe, "GRIP.1" );
		Thread t = Dialogs.fill( "Save", "#0", f.getPath() );
		choose( pe, ExportXMLCommand.class );
		t.join();
		String xml = Files.readString( f.toPath() );
		assertTrue( xml.contains( "DECK.1" ) && xml.contains( "GRIP.1" ), xml );
	}
}
