/*
 * Opens document trees from portal URLs and checks the rows they show, then changes them through
 * the document model. A part is locked and gets a document with a text file and a folder, and a
 * folder lock shows its holder. The static helpers open, rows, node and data are shared with
 * DocumentModelTest through a static import. The logon is set once for all tests, and changes made
 * in the store stay for later tests, so the lock tests unlock at their end.
 */
package com.lanvebex.vpm.doctree.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/**
 * The document tree of a part and of a work package, opened from a portal URL.
 * Lock the part, insert a document with its file and a folder under it.
 */
public class DocCATletTest
{
	/**
	 * UUID strings of the part and the work package opened in these tests.
	 */
	public static final String PEDAL = "0000000000000000000000000000d202", FRAME_WP = "0000000000000000000000000000d702";

	@BeforeAll
	static void logon()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
	}

	/**
	 * Builds a DocCATlet and hands it one URL that names the UUID both in the path and in the UUID
	 * query parameter. Callers then read the tree through getDocumentView.
	 */
	public static DocCATlet open( String uuid ) throws Exception
	{
		DocCATlet c = new DocCATlet();
		c.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid ) } );
		return c;
	}

	/** The rows shown: type and label, indented by depth. */
	public static List<String> rows( JTree t )
	{
		// Lists only the visible rows, so children of collapsed nodes are absent. Each level adds
		// two spaces, and the root has none.
		List<String> l = new ArrayList<String>();
		for( int i = 0; i < t.getRowCount(); i++ )
		{
			TreePath p = t.getPathForRow( i );
			DocTreeNode n = (DocTreeNode) p.getLastPathComponent();
			// A node whose first Node has a null UUID is listed by its XNode Type instead of its
			// label.
			l.add( "  ".repeat( p.getPathCount() - 1 ) + ( n.getXNode().Nodes[0].UUID == null ? n.getXNode().Type : n.toString() ) );
		}
		return l;
	}

	public static DocTreeNode node( JTree t, String label )
	{
		// Returns the first visible row whose label equals the text, searching only expanded rows.
		// A miss fails with the current rows in the message.
		for( int i = 0; i < t.getRowCount(); i++ )
			if( t.getPathForRow( i ).getLastPathComponent().toString().equals( label ) )
				return (DocTreeNode) t.getPathForRow( i ).getLastPathComponent();
		throw new AssertionError( label + " not in " + rows( t ) );
	}

	@Test
	void showsTheDocumentsAndFoldersOfAPartAndTheReportsOfAWorkPackage() throws Exception
	{
		JTree t = open( PEDAL ).getDocumentView().getTree();
		// Expanding PEDAL-DOCS adds its child PEDAL-SPEC as the seventh row.
		t.expandRow( rows( t ).indexOf( "  PEDAL-DOCS" ) );
		// Only the first seven rows are compared, so rows after PEDAL-SPEC, such as those the
		// insert test adds to the same store, do not change the result.
		assertEquals( List.of( "PEDAL", "  Primary", "  Secondary", "  PEDAL-DRAWING", "  PEDAL-NOTES", "  PEDAL-DOCS", "    PEDAL-SPEC" ), rows( t ).subList( 0, 7 ) );

		JTree wp = open( FRAME_WP ).getDocumentView().getTree();
		// Row 1 is the reports node, and expanding it shows the two reports.
		wp.expandRow( 1 );
		assertEquals( List.of( "FRAME-WP", "  " + DocTreeNode.WORK_PACKAGE_REPORTS, "    FRAME-WP-MASS", "    FRAME-WP-CLASH" ), rows( wp ) );
		assertEquals( "uptodate", node( wp, "FRAME-WP-MASS" ).getWorkPackageReportStatus() );
		assertEquals( "notuptodate", node( wp, "FRAME-WP-CLASH" ).getWorkPackageReportStatus() );
	}

	@Test
	void insertsADocumentWithItsFileAndAFolderUnderThePartLockedFirst() throws Exception
	{
		DocCATlet c = open( PEDAL );
		JTree t = c.getDocumentView().getTree();
		DocumentModel m = c.getDocumentModel();
		DocTreeNode pedal = node( t, "PEDAL" );
		// Before locking, the part offers exactly one lock transition. Applying it returns a
		// status whose substatus starts with 1.
		assertArrayEquals( new String[] { "lock_bobj" }, m.getLockTransitions( pedal.getXNode() ) );
		assertEquals( "1", m.applyLockTransition( pedal, "lock_bobj" ).substatus.substring( 0, 1 ) );
		// Row 0, the part, is selected before the inserts, as newDoc in DocumentModelTest also
		// does.
		t.setSelectionRow( 0 );

		// A temporary .txt file holds the content. The stored document reports format txt,
		// matching the extension, and is checked in, and the docdir model reads the same text
		// back.
		Path file = Files.createTempFile( "manual", ".txt" );
		Files.writeString( file, "Tighten to 35 Nm." );
		XNode doc = m.addNewDocument( data( "ENOVIA_VPMDocumentRevision", "PEDAL-MANUAL" ), file.toString(), true, pedal.getXNode(), true, true );
		assertEquals( "txt", AppliUtilities.getStringValue( doc.Nodes[1], "V_format_type" ) );
		assertEquals( "TRUE", AppliUtilities.getStringValue( doc.Nodes[1], "V_IsCheckedIn" ) );
		assertEquals( "Tighten to 35 Nm.", new String( new com.lanvebex.enovia.docdir.catlet.model.DocumentModel( "", "localhost", "", false ).getContent( doc ) ) );
		// A folder is added the same way, without a file, and both new rows then appear one level
		// under the part.
		assertNotNull( m.addNewFolder( data( "ENOVIA_VPMTPFolderVersion", "PEDAL-CAD" ), pedal.getXNode(), true, true ) );
		assertTrue( rows( t ).containsAll( List.of( "  PEDAL-MANUAL", "  PEDAL-CAD" ) ) );

		// a second document of the same identifier is refused; the tree does not change
		assertNull( m.addDocument( data( "ENOVIA_VPMDocumentRevision", "PEDAL-MANUAL" ), "", false, pedal.getXNode(), true, true ) );
		// A newly opened tree shows the part's children with the new document and the new folder
		// last.
		assertEquals( List.of( "PEDAL", "  Primary", "  Secondary", "  PEDAL-DRAWING", "  PEDAL-NOTES", "  PEDAL-DOCS", "  PEDAL-MANUAL", "  PEDAL-CAD" ),
			rows( open( PEDAL ).getDocumentView().getTree() ) );
		// Unlocking puts the part back in its unlocked state for later tests.
		m.applyLockTransition( pedal, "unlock_bobj" );
	}

	@Test
	void aFolderLockedByTheClientsTransitionShowsItsHolder() throws Exception
	{
		DocCATlet c = open( PEDAL );
		DocumentModel m = c.getDocumentModel();
		DocTreeNode docs = node( c.getDocumentView().getTree(), "PEDAL-DOCS" );
		// The folder, like the part, offers exactly the one lock transition.
		assertArrayEquals( new String[] { "lock_bobj" }, m.getLockTransitions( docs.getXNode() ) );
		m.applyLockTransition( docs, "lock_bobj" );
		// The holder is read twice, from the folder's XNode and from the store by a fixed UUID.
		// Both give the logged-on user's name in upper case.
		assertEquals( "ALICE", com.lanvebex.vpm.base.util.VpmUtilities.getAttributeValue( "lockUser", "ENOVIA_VPMTPFolderVersion", docs.getXNode() ) );
		assertEquals( "ALICE", TestObjects.attr( TestObjects.xnode( "0000000000000000000000000000dd22" ), "lockUser" ) );
		m.applyLockTransition( docs, "unlock_bobj" );
	}

	/** What the attribute form gives: one node of the type with its V_ID. */
	public static XNode data( String type, String id )
	{
		// Builds one Node of the type carrying only V_ID, wrapped in an XNode with empty strings
		// for its other fields.
		Node n = AppliUtilities.createNode( "", type );
		AppliUtilities.addAttribute( n, "V_ID", com.lanvebex.vpm.base.util.VpmUtilities.convertStringToAny( id ) );
		return new XNode( "", type, "", new Node[] { n } );
	}
}
