/*
 * Drives the work-package report command from the document editor's popup, Send To > WP report,
 * through its dialogs. The first dialog asks for a name. The next has a document search from which
 * a template and queries are picked, and the last offers to save. The first test checks the saved
 * report in the store under the store lock, then checks that the reopened document tree lists it.
 * The second adds the same query twice and expects one list entry. Dialogs are found by title
 * prefix and buttons pressed by text through TestObjects, which posts clicks so that modal dialogs
 * do not block the test thread.
 */
package com.lanvebex.vpm.wpreport.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.Search.view.ResultTable;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.PdmServer;
import standin.server.Store;
import testsupport.TestObjects;

/** The work-package report of a document: its name, then its template and queries found in a document search; saved at once, then listed by the document editor. */
class WPReportCommandTest
{
	/**
	 * Kept so the first test can read the saved report straight from the store.
	 */
	static PdmServer server;

	@BeforeAll
	static void logOn() throws Exception
	{
		server = TestObjects.logOn( "alice" );
		// Makes a shown frame the portal's main frame before any command dialog is centred on it.
		TestObjects.show( new JPanel() );
	}

	/** Selects the document of that UUID among the search results, then presses the button. */
	static void choose( Window w, String uuid, String button ) throws Exception
	{
		// The result table shows objects by their name, so the UUID is turned into that name
		// first.
		String id = TestObjects.xnode( uuid ).Name;
		SwingUtilities.invokeAndWait( () -> {
			JTable results = TestObjects.all( w, ResultTable.class ).get( 0 );
			// The name may be in column 0 or 1. setRowSelectionInterval replaces the selection, so
			// with several matches the last matching row stays selected.
			for( int r = 0; r < results.getRowCount(); r++ )
				if( id.equals( results.getValueAt( r, 0 ) ) || id.equals( results.getValueAt( r, 1 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		// Pressed outside invokeAndWait, since press itself posts the click and then waits for the
		// event thread.
		TestObjects.press( w, button );
	}

	@Test
	void makesTheReportOfADocumentFromATemplateAndAQuery() throws Exception
	{
		// The shared work-package document, the same one the second test uses.
		String doc = com.lanvebex.vpm.doctree.catlet.DocCATletTest.FRAME_WP, query = TestObjects.create( "ENOVIA_VPMDocumentRevision", "WP-QUERY" );
		String template = TestObjects.create( "ENOVIA_VPMDocumentRevision", "WP-TEMPLATE" );
		// the document's popup in the document editor: Send To > WP report
		com.lanvebex.vpm.doctree.catlet.DocCATlet c = (com.lanvebex.vpm.doctree.catlet.DocCATlet) TestObjects.openFromListing( "DOCUMENT", doc );
		javax.swing.JMenuItem[] item = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait( () -> {
			javax.swing.JTree t = c.getDocumentView().getTree();
			// Row 0 is selected so the popup's actions apply to the document.
			t.setSelectionRow( 0 );
			javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
			c.fillContextualMenu( popup, "DocumentPopupMenu" );
			item[0] = TestObjects.menuItem( popup, com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ), "WP report" );
		} );
		// invokeLater rather than invokeAndWait, because the click opens a modal dialog that would
		// keep invokeAndWait from returning.
		SwingUtilities.invokeLater( item[0]::doClick );
		Window name = TestObjects.dialog( "wpreport.command.name" );
		// Pressed with the name field still empty.
		TestObjects.press( name, "wpreport.step2.button" );
		assertTrue( name.isShowing(), "no name: asked again" );
		SwingUtilities.invokeAndWait( () -> TestObjects.all( name, JTextField.class ).get( 0 ).setText( "Weekly" ) );
		TestObjects.press( name, "wpreport.step2.button" );

		// The next dialog has the same title prefix, and dialog() returns the first showing dialog
		// that matches it.
		Window choices = TestObjects.dialog( "wpreport.command.name" );
		// Runs the search first, so the result table holds the documents to choose.
		TestObjects.press( choices, "run_search.DialogButton" );
		choose( choices, template, "wpreport.set.template" );
		// With a template but no query, Next opens a message box. answer posts the click, waits
		// for the "Message" dialog and presses OK.
		TestObjects.answer( () -> TestObjects.all( choices, javax.swing.AbstractButton.class ).stream()
			.filter( b -> b.getText().equals( "wpreport.step3.button" ) ).findFirst().get().doClick(), "Message", "", "OK" );
		assertTrue( choices.isShowing(), "no query, none in the template: asked again" );
		choose( choices, query, "wpreport.add.queries" );
		javax.swing.JList<Object> queries = TestObjects.all( choices, javax.swing.JList.class ).get( 0 );
		// The list shows each query through its renderer, whose label text is the query's name.
		assertEquals( TestObjects.xnode( query ).Name, ((javax.swing.JLabel) queries.getCellRenderer().getListCellRendererComponent( queries, queries.getModel().getElementAt( 0 ), 0, false, false )).getText() );
		TestObjects.press( choices, "wpreport.step3.button" );
		assertFalse( choices.isShowing() );
		TestObjects.press( TestObjects.dialog( "wpreport.command.name" ), "wpreport.save.now" );

		String expected = "Weekly " + TestObjects.xnode( template ).Name + " " + TestObjects.xnode( query ).Name;
		// Same lock as TestObjects.create and link, so the store is not read while another thread
		// changes it.
		synchronized( server.store )
		{
			Store.Session s = server.store.session( "TEST" );
			Store.Obj report = null;
			// Finds the wpreport link from the document. If there are several, the last in the
			// store's order wins.
			for( Store.Link k : server.store.links( s, "wpreport" ) )
				if( k.father.equals( doc ) )
					report = server.store.get( s, k.child );
			assertNotNull( report, "saved" );
			assertEquals( expected, String.join( " ", report.attr( "V_ID" ), report.attr( "template" ), report.attr( "query" ) ) );
		}
		// the work package reopened in the document editor lists it among its reports
		javax.swing.JTree t = com.lanvebex.vpm.doctree.catlet.DocCATletTest.open( doc ).getDocumentView().getTree();
		// Expands row 1 so the report rows are loaded. Row 4 holds the report, indented as rows
		// gives it.
		t.expandRow( 1 );
		assertEquals( "    Weekly", com.lanvebex.vpm.doctree.catlet.DocCATletTest.rows( t ).get( 4 ) );
	}

	/** A document added as a query again, from a second run of the search, is listed once. */
	@Test
	void aQueryAddedTwiceIsListedOnce() throws Exception
	{
		String doc = com.lanvebex.vpm.doctree.catlet.DocCATletTest.FRAME_WP, query = TestObjects.create( "ENOVIA_VPMDocumentRevision", "WP-TWICE" );
		com.lanvebex.vpm.doctree.catlet.DocCATlet c = (com.lanvebex.vpm.doctree.catlet.DocCATlet) TestObjects.openFromListing( "DOCUMENT", doc );
		javax.swing.JMenuItem[] item = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait( () -> {
			c.getDocumentView().getTree().setSelectionRow( 0 );
			javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
			c.fillContextualMenu( popup, "DocumentPopupMenu" );
			item[0] = TestObjects.menuItem( popup, com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ), "WP report" );
		} );
		SwingUtilities.invokeLater( item[0]::doClick );
		Window name = TestObjects.dialog( "wpreport.command.name" );
		SwingUtilities.invokeAndWait( () -> TestObjects.all( name, JTextField.class ).get( 0 ).setText( "Twice" ) );
		TestObjects.press( name, "wpreport.step2.button" );

		Window choices = TestObjects.dialog( "wpreport.command.name" );
		try
		{
			// Runs the search again before the second add, so the same document comes from a fresh
			// result table.
			for( int i = 0; i < 2; i++ )
			{
				TestObjects.press( choices, "run_search.DialogButton" );
				choose( choices, query, "wpreport.add.queries" );
			}
			// The second add of the same document leaves one entry.
			assertEquals( 1, TestObjects.all( choices, javax.swing.JList.class ).get( 0 ).getModel().getSize() );
		}
		finally
		{
			// Cancel runs even when the assertion fails, so no dialog with this title is left
			// showing for later tests to find.
			TestObjects.press( choices, "Button_Cancel" );
		}
	}
}
