/*
 * Tests the report catlet through its dialog. Handing handlePortalURL an enovia URL for an object
 * opens ReportDialog, whose first list holds views and second list holds the layouts of the chosen
 * view. OK with a layout selected has the server build the report into ReportStream.html in the OS
 * temp folder and closes the dialog. The second test reaches the same dialog from the Send To menu
 * of a document tree.
 */
package com.lanvebex.vpm.report.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.catweb.base.net.url.PortalURL;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.DocCATletTest;
import com.lanvebex.vpm.doctree.command.EditorLaunchCommandHeader;

import testsupport.TestObjects;

/**
 * The report of an object chosen in the report dialog (view and layout), built by the server and shown from a temp file;
 * the dialog opens from the Send To menu of a panel (the work-package report too, for documents).
 */
class ReportCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	@Test
	void printsTheAttributesOfAPartAsATable() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "REP-PART", "V_description", "Brake lever" );
		String name = TestObjects.xnode( part ).Name;
		TestObjects.show( new JPanel() );
		Path file = Path.of( OSServices.get().getTempPath() + "ReportStream.html" );
		// Deletes any old report, so the existence checks reflect only this run.
		Files.deleteIfExists( file );

		ReportCATlet r = new ReportCATlet();
		PortalURL url = new PortalURL( "enovia://localhost/" + part + "?UUID=" + part + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		// Queued with invokeLater so the test thread stays free. TestObjects.dialog then waits for
		// the dialog to show.
		SwingUtilities.invokeLater( () -> r.handlePortalURL( new PortalURL[] { url } ) );
		Window dialog = TestObjects.dialog( "ReportDialog" );
		List<JList> lists = TestObjects.all( dialog, JList.class );
		SwingUtilities.invokeAndWait( () -> lists.get( 0 ).setSelectedIndex( 0 ) );
		// Selecting the first view fills the second list with two layouts.
		assertEquals( 2, lists.get( 1 ).getModel().getSize(), "the layouts of the view Attributes" );
		SwingUtilities.invokeAndWait( () -> lists.get( 1 ).clearSelection() );
		TestObjects.press( dialog, "str_OK" );
		// OK with no layout selected keeps the dialog open and writes no file.
		assertTrue( dialog.isShowing() && !Files.exists( file ), "no layout chosen: nothing is made" );

		SwingUtilities.invokeAndWait( () -> lists.get( 1 ).setSelectedIndex( 0 ) );
		TestObjects.press( dialog, "str_OK" );
		// The report is read as UTF-8. Its row must give the part's name and then its type, and
		// the attributes appear as name=value.
		String html = new String( Files.readAllBytes( file ), StandardCharsets.UTF_8 );
		assertTrue( html.contains( "<table" ) && html.contains( "<td>" + name + "</td><td>ENOVIA_VPMPartVersion</td>" )
			&& html.contains( "V_description=Brake lever" ), html );
		assertFalse( dialog.isShowing() );
	}

	@Test
	void opensFromTheSendToMenuOfTheDocumentTree() throws Exception
	{
		DocCATlet tree = DocCATletTest.open( DocCATletTest.PEDAL );
		JTree t = tree.getDocumentView().getTree();
		SwingUtilities.invokeAndWait( () -> t.setSelectionPath( new TreePath( DocCATletTest.node( t, "PEDAL-DRAWING" ).getPath() ) ) );
		EditorLaunchCommandHeader sendTo = new EditorLaunchCommandHeader();
		sendTo.setMasterCATlet( tree );
		// The context-menu item's UI is cast to the JMenu whose popup is checked below.
		JMenu menu = (JMenu) sendTo.createCtxMenuRep( new JPopupMenu() ).getUI();
		// The items are read only after the header's action has run.
		SwingUtilities.invokeAndWait( () -> sendTo.actionPerformed( new java.awt.event.ActionEvent( sendTo, 0, "" ) ) );
		assertEquals( List.of( "CATIA V4", "CAD plug-in", "Report", "WP report", "3DVIA Composer" ),
			TestObjects.all( menu.getPopupMenu(), JMenuItem.class ).stream().map( JMenuItem::getText ).toList() );
		// Item 2 is "Report" in the list checked above.
		SwingUtilities.invokeLater( () -> menu.getItem( 2 ).doClick() );
		Window dialog = TestObjects.dialog( "ReportDialog" );
		// For a document, the first list offers two views.
		assertEquals( 2, TestObjects.all( dialog, JList.class ).get( 0 ).getModel().getSize(), "the views of documents" );
		TestObjects.press( dialog, "Button_Cancel" );
	}
}
