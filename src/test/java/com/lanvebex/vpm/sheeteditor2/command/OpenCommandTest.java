/*
 * Drives the sheet editor's open command from start to finish on the Swing event thread. A sheet
 * is opened on one part version, and the command's dialog is started. A search is then run, every
 * result row is selected and added, and the sheet's row count is compared with the result count.
 * The test thread waits for the dialog and polls the result table while UI work goes through
 * invokeAndWait or invokeLater.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Objects of the sheet's type are searched and added as rows. */
class OpenCommandTest
{
	private static AbstractButton button( Window w, String text )
	{
		// Matches the exact button text, and findFirst().get() throws NoSuchElementException when
		// no button in the window carries it.
		return TestObjects.all( (Container) w, AbstractButton.class ).stream().filter( b -> text.equals( b.getText() ) ).findFirst().get();
	}

	@Test
	void theObjectsChosenInTheSearchAreAddedToTheSheet() throws Exception
	{
		TestObjects.logOn( "carol" );
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
		TestObjects.show( new javax.swing.JPanel() );
		VPMSheetEditorCATlet[] sheet = new VPMSheetEditorCATlet[1];
		String hex = "00000000000000000000000000000202";
		PortalURL u = new PortalURL( "enovia://localhost/" + hex + "?UUID=" + hex + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		SwingUtilities.invokeAndWait( () -> {
			sheet[0] = new VPMSheetEditorCATlet();
			sheet[0].handlePortalURL( new PortalURL[] { u } );
		} );
		OpenCommandHeader h = new OpenCommandHeader();
		h.setCommandClassName( OpenCommand.class.getName() );
		h.setMasterCATlet( sheet[0] );
		// invokeLater keeps the test thread free to look for the dialog; if startCommand blocks
		// while its dialog is up, invokeAndWait would hang the test.
		SwingUtilities.invokeLater( h::startCommand );
		Window d = TestObjects.dialog( "openDlgTitle" );
		AbstractButton add = button( d, "okaddLabel" );
		// Nothing is added before a result is chosen.
		assertFalse( add.isEnabled() );
		SwingUtilities.invokeAndWait( button( d, "run_search.DialogButton" )::doClick );
		ResultTable results = TestObjects.all( (Container) d, ResultTable.class ).get( 0 );
		// Polls every 100 ms, at most 50 times (about five seconds), until three rows have
		// arrived; the next assertion fails if they never do.
		for( int i = 0; i < 50 && results.getRowCount() < 3; i++ )
			Thread.sleep( 100 );
		assertTrue( results.getRowCount() >= 3, "the seeded part versions are found" );
		SwingUtilities.invokeAndWait( () -> results.setRowSelectionInterval( 0, results.getRowCount() - 1 ) );
		assertTrue( add.isEnabled() );
		// With every result row selected, the sheet must end with exactly as many rows as the
		// results, so a result already on the sheet is counted once.
		SwingUtilities.invokeAndWait( add::doClick );
		// FRAME, already shown, is not added twice.
		assertEquals( results.getRowCount(), sheet[0].getSheetEditor().getRowCount() );
	}
}
