/*
 * Drives a SmartBOM export end to end through the product editor's dialogs, then checks the files
 * in the SmartBOM folder under the JVM temp directory and the state left in the shared server
 * store. The test stores a text file as the lamp specification's document and opens the tree down
 * to LAMP.1 with its documents. It then starts the export, ticks options, picks the ACT-PARTS
 * action in the search dialog and gives a package path in the file chooser. The class cleanup
 * releases the locks the export takes, so later tests find these objects unlocked.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestObjects.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;

/**
 * The SmartBOM export of an instance with the document of the part below it: the structure XML, the package
 * information and the document's file in the work folder, the parts locked, the document checked out, a history entry
 * on the action chosen; the packer program is missing here, which is reported.
 */
class ExportIXFCommandTest
{
	static final String TRIKE = "0000000000000000000000000000b201", LAMP_SPEC = "0000000000000000000000000000b252", ACT_PARTS = "00000000000000000000000000006a01";
	/**
	 * The five objects the export must leave locked by alice's session, asserted as "ALICE" at the
	 * end; the same list drives the unlocking in close.
	 */
	static final List<String> LOCKED = List.of( "0000000000000000000000000000b241", "0000000000000000000000000000b212", "0000000000000000000000000000b242",
		"0000000000000000000000000000b222", LAMP_SPEC );

	@AfterAll
	static void close() throws Exception
	{
		// After the editors are closed, each listed lock is reset to the empty holder. Holding the
		// store's monitor keeps the five updates together against other code that synchronizes on
		// the same store.
		closeAll();
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			LOCKED.forEach( id -> store.setLock( id, "" ) );
		}
	}

	/**
	 * Queues a doClick on the event thread for every button of the window whose text matches, not
	 * only the first. invokeLater returns at once, so a click that opens a modal dialog does not
	 * block the test thread.
	 */
	static void click( Window w, String text )
	{
		for( AbstractButton b : all( w, AbstractButton.class ) )
			if( text.equals( b.getText() ) )
				SwingUtilities.invokeLater( b::doClick );
	}

	@Test
	void theWorkFolderHoldsTheStructureAndDocumentsThePartsAreLockedAndTheMissingPackerIsReported() throws Exception
	{
		as( "alice" );
		File spec = File.createTempFile( "lamp", ".txt" );
		Files.writeString( spec.toPath(), "lamp spec" );
		assertTrue( new DocumentModel( null, "localhost", new StartModel( null, "localhost" ).getMarkerServer(), false ).storeFile( xnode( LAMP_SPEC ), spec.getPath() ) );
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "LAMP.1" );
		choose( pe, ShowFolderAndDocCommand.class );
		DocumentViewCommandsTest.click( "settings.fatherType.reference", "str_OK" );
		// the entry is offered on Windows only, where the packer program runs
		String os = System.getProperty( "os.name" );
		// The override lasts only for the select, and the finally block restores the real value
		// even when select throws, so no other test sees the faked system.
		System.setProperty( "os.name", "Windows 10" );
		try
		{
			select( pe, "FORK.1" );
		}
		finally
		{
			System.setProperty( "os.name", os );
		}
		// The path has no extension; the export adds ".stbom", as the first line of info.txt shows
		// below.
		File pkg = new File( Files.createTempDirectory( "ixf" ).toFile(), "fork" );
		CmdHeader h = header( pe, ExportIXFCommand.class );
		// The action is fired through invokeLater because it opens dialogs that would hold the
		// calling thread; the test thread goes on to look for the export dialog.
		SwingUtilities.invokeLater( () -> h.actionPerformed( new java.awt.event.ActionEvent( h, java.awt.event.ActionEvent.ACTION_PERFORMED, "export" ) ) );
		Window w = dialog( "export.smarteam.title" );
		// Every check box is ticked except ExportAsExecutable. invokeAndWait makes sure the states
		// are set before the search button is clicked.
		SwingUtilities.invokeAndWait( () -> all( w, JCheckBox.class ).forEach( b -> b.setSelected( !b.getText().equals( "ExportAsExecutable" ) ) ) );
		click( w, "SearchButton" );
		Window s = dialog( "ActionSearchTitle" );
		press( s, "run_search.DialogButton" );
		JTable results = all( s, ResultTable.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			// Only the row whose first column is ACT-PARTS is selected, since
			// setRowSelectionInterval(r, r) replaces any earlier selection with that one row.
			for( int r = 0; r < results.getRowCount(); r++ )
				if( "ACT-PARTS".equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		press( s, "str_OK" );
		// The chooser is approved in a later event, so the export can go on past its file
		// selection while the test waits for the warning.
		SwingUtilities.invokeLater( () -> {
			JFileChooser c = all( w, JFileChooser.class ).get( 0 );
			c.setSelectedFile( pkg );
			c.approveSelection();
		} );
		Window warning = dialog( "warningTitle.DialogTitle" );
		// The missing packer program shows up as this warning, whose message is the
		// NeededFilesError key.
		assertEquals( "NeededFilesError", all( warning, JOptionPane.class ).get( 0 ).getMessage() );
		click( warning, "Button_OK" );

		File dir = new File( System.getProperty( "java.io.tmpdir" ), "SmartBOM" );
		String xml = Files.readString( new File( dir, "temp.xml" ).toPath() );
		assertTrue( xml.contains( "<XNode Name=\"FORK.1\"" ) && xml.contains( "<XNode Name=\"LAMP.1\"" ) && xml.contains( "<XNode Name=\"LAMP-SPEC\"" ), xml );
		// info.txt holds four lines: the package path with ".stbom", then "3", an empty line and
		// the name of the chosen action.
		assertEquals( List.of( pkg.getPath() + ".stbom", "3", "", "ACT-PARTS" ), Files.readAllLines( new File( dir, "info.txt" ).toPath() ) );
		// The document's file is copied into the work folder under the temporary file's name, with
		// its content unchanged.
		assertEquals( "lamp spec", Files.readString( new File( dir, spec.getName() ).toPath() ) );
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			LOCKED.forEach( id -> assertEquals( "ALICE", store.lockHolder( id ) ) );
			// Finds the history link whose father is the ACT-PARTS action and reads its child;
			// get() throws NoSuchElementException when no such link was written.
			Store.Obj entry = store.get( store.session( "ALICE" ), store.links( store.session( "ALICE" ), "history" ).stream()
				.filter( k -> k.father.equals( ACT_PARTS ) ).findFirst().get().child );
			assertEquals( "SmartBOM 'fork.stbom' ExportHistoryDesc 'TRIKE'", entry.attr( "description" ) );
		}
	}
}
