/*
 * Checks product freeze as quinn. CreateProductFreezeTestIICommand records GRIP.1 for units 1 to
 * 10. ProductFreezeXMLExportCommand writes an XML file, and its text is searched for GRIP.1.
 * export fills the export dialog's fields by index and the save dialog's file name, each on its
 * own thread, joins both after the command, and returns the file's content.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Product freeze: an instance installed in units 1 to 10 is exported for units 5 to 20, not for 11 to 20. */
class ProductFreezeTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	private static String export( VpmApplicationCATlet pe, String from, String to ) throws Exception
	{
		File f = File.createTempFile( "freeze", ".xml" );
		// Fields #0 and #1 are given 0, and fields #2 and #3 take the unit range asked for; the
		// save dialog gets the temporary file's path.
		Thread t = Dialogs.fill( "str_OK", "#0", "0", "#1", "0", "#2", from, "#3", to ), save = Dialogs.fill( "Save", "#0", f.getPath() );
		choose( pe, ProductFreezeXMLExportCommand.class );
		t.join();
		save.join();
		return Files.readString( f.toPath() );
	}

	@Test
	void theInstanceInstalledInTheUnitsIsExported() throws Exception
	{
		VpmApplicationCATlet pe = open( "quinn", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		// The two fields give the units 1 to 10 for which GRIP.1 is installed.
		Thread t = Dialogs.fill( "str_OK", "#0", "1", "#1", "10" );
		choose( pe, CreateProductFreezeTestIICommand.class );
		t.join();
		// Units 5 to 20 overlap 1 to 10, so GRIP.1 is listed with its own units 1-10; units 11 to
		// 20 do not overlap, so it is absent.
		assertTrue( export( pe, "5", "20" ).contains( "<InstalledItemInstance name=\"GRIP.1\" units=\"1-10\"/>" ) );
		assertFalse( export( pe, "11", "20" ).contains( "GRIP.1" ) );
	}
}
