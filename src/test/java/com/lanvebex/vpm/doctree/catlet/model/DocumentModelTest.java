/*
 * Changes documents under BIKE through the document model and checks each change by reopening the
 * tree or reading the node back. The changes are an attribute edit, a role change, a new version,
 * a new reference, cut and paste into a folder, and attaching with a role. On work packages it
 * makes a new reference under a locked part and sorts reports. It also tries to delete a report
 * that another user has locked and one that can be deleted. The helpers open, node, rows and data
 * come from DocCATletTest.
 */
package com.lanvebex.vpm.doctree.catlet.model;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.List;

import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

import static com.lanvebex.vpm.doctree.catlet.DocCATletTest.*;

/**
 * The document model's changes, on documents made under the product BIKE (no lock needed there):
 * edit, role, new reference, new version, cut, copy and paste, attach with a role; on work
 * packages: new reference, reports deleted and sorted.
 */
class DocumentModelTest
{
	/**
	 * UUID strings of the product BIKE and of the part CRANK.
	 */
	static final String BIKE = "00000000000000000000000000000101", CRANK = "0000000000000000000000000000d302";

	@BeforeAll
	static void logon()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
	}

	/**
	 * Reads the attribute from the last Node of the XNode, where these tests read V_description
	 * and V_version.
	 */
	static String attr( XNode x, String name )
	{
		return AppliUtilities.getStringValue( x.Nodes[x.Nodes.length - 1], name );
	}

	/** A new document under BIKE, shown in the tree t. */
	static DocTreeNode newDoc( DocCATlet c, String id ) throws Exception
	{
		// Selects row 0 and adds the document under BIKE's node, then returns the new node found
		// by its label. It fails if the label is not a visible row.
		JTree t = c.getDocumentView().getTree();
		t.setSelectionRow( 0 );
		c.getDocumentModel().addNewDocument( data( "ENOVIA_VPMDocumentRevision", id ), "", false, node( t, "BIKE" ).getXNode(), true, true );
		return node( t, id );
	}

	@Test
	void editsGivesARoleRevisesAndReplacesADocument() throws Exception
	{
		DocCATlet c = open( BIKE );
		DocumentModel m = c.getDocumentModel();
		DocTreeNode poster = newDoc( c, "BIKE-POSTER" );

		// The edit is made on a deep copy passed to updateNode. The description is then read back
		// from the model by the second Node's UUID.
		XNode edited = VpmUtilities.deepCopyXNode( poster.getXNode() );
		AppliUtilities.addAttribute( edited.Nodes[1], "V_description", VpmUtilities.convertStringToAny( "Poster, A2" ) );
		m.updateNode( poster, edited );
		assertEquals( "Poster, A2", attr( m.getXNode( poster.getXNode().Nodes[1].UUID, "" ), "V_description" ) );

		// After the role change to 1, a reopened tree shows the document as the first child of
		// BIKE's first child.
		assertTrue( m.modifyCurrentRole( 1, m.getOrigin(), poster.getXNode() ) );
		JTree t = open( BIKE ).getDocumentView().getTree();
		assertEquals( "BIKE-POSTER", t.getModel().getChild( node( t, "BIKE" ).getChildAt( 0 ), 0 ).toString() );

		// a keeps the XNode from before the new version. A node built from it is no longer the
		// last version, so newVersion on it returns null.
		XNode a = poster.getXNode();
		assertEquals( "B", attr( m.newVersion( poster ), "V_version" ) );
		DocTreeNode stale = new DocTreeNode( a, m.getOrigin(), m.getOrigin() );
		node( c.getDocumentView().getTree(), "BIKE" ).add( stale );
		assertNull( m.newVersion( stale ), "A is not the last version any more" );

		// V_ID is set on the master Node before newReference. The node then shows the new label
		// with its version back at A.
		VpmUtilities.setAttributeValue( "V_ID", "ENOVIA_VPMTPDocumentMaster", poster.getXNode(), "BIKE-POSTER-XL" );
		m.newReference( poster );
		assertEquals( List.of( "BIKE-POSTER-XL", "A" ), List.of( poster.toString(), attr( poster.getXNode(), "V_version" ) ) );
	}

	@Test
	void cutsCopiesAndPastesDocumentsBetweenTheProductAndAFolder() throws Exception
	{
		DocCATlet c = open( BIKE );
		DocumentModel m = c.getDocumentModel();
		JTree t = c.getDocumentView().getTree();
		DocTreeNode flyer = newDoc( c, "BIKE-FLYER" );
		t.setSelectionRow( 0 );
		DocTreeNode folder = m.addNewFolder( data( "ENOVIA_VPMTPFolderVersion", "BIKE-PRINTS" ), m.getOrigin(), true, true );

		// The copy is taken before the cut removes the row, so the copied document can then be
		// pasted under the folder once.
		m.copy( new XNode[] { flyer.getXNode() } );
		m.cutNode( flyer );
		assertFalse( rows( t ).contains( "  BIKE-FLYER" ) );
		assertTrue( m.isPastable( folder.getXNode(), 0 ) );
		m.pasteUnder( folder, 0, true, 0 );
		assertEquals( "BIKE-FLYER", folder.getChildAt( 0 ).toString() );
		// Once the document is in the folder, isPastable gives false for that folder.
		assertFalse( m.isPastable( folder.getXNode(), 0 ), "already in the folder" );

		// Attaching with role 2 succeeds once and returns false the second time. The reopened tree
		// shows the document under BIKE's second child.
		assertTrue( m.attachDocument( flyer.getXNode(), m.getOrigin(), true, true, 2 ) );
		assertFalse( m.attachDocument( flyer.getXNode(), m.getOrigin(), true, true, 2 ), "attached twice" );
		JTree again = open( BIKE ).getDocumentView().getTree();
		assertEquals( "BIKE-FLYER", again.getModel().getChild( node( again, "BIKE" ).getChildAt( 1 ), 0 ).toString() );
	}

	@Test
	void makesANewWorkPackageReferenceAndSortsAndDeletesReports() throws Exception
	{
		DocCATlet crank = open( CRANK );
		DocumentModel m = crank.getDocumentModel();
		JTree t = crank.getDocumentView().getTree();
		// The test locks CRANK around the new reference and unlocks it afterwards.
		m.applyLockTransition( node( t, "CRANK" ), "lock_bobj" );
		DocTreeNode asm = node( t, "CRANK-ASM" );
		// V_ID is set on the master Node, and newWPReference then relabels the node and the
		// reopened tree.
		VpmUtilities.setAttributeValue( "V_ID", "ENOVIA_VPMTPDocumentMaster", asm.getXNode(), "CRANK-ASM-2" );
		m.newWPReference( asm );
		assertEquals( "CRANK-ASM-2", asm.toString() );
		assertTrue( rows( open( CRANK ).getDocumentView().getTree() ).contains( "  CRANK-ASM-2" ) );
		m.applyLockTransition( node( t, "CRANK" ), "unlock_bobj" );

		DocCATlet wp = open( FRAME_WP );
		JTree w = wp.getDocumentView().getTree();
		w.expandRow( 1 );
		DocTreeNode reports = (DocTreeNode) w.getPathForRow( 1 ).getLastPathComponent();
		// With true passed, the sort puts FRAME-WP-CLASH before FRAME-WP-MASS.
		SortManager.sort( w, reports, true );
		assertEquals( List.of( "FRAME-WP-CLASH", "FRAME-WP-MASS" ), List.of( reports.getChildAt( 0 ).toString(), reports.getChildAt( 1 ).toString() ) );
		// Deleting a report locked by another user leaves both reports in place.
		wp.getDocumentModel().deleteWPReports( wp.getDocumentModel().getOrigin(), new DocTreeNode[] { node( w, "FRAME-WP-CLASH" ) } );
		assertEquals( 2, reports.getChildCount(), "FRAME-WP-CLASH is locked by BOB" );

		// This work package's reports node, row 1, starts with one report, and deleting it leaves
		// none.
		DocCATlet old = open( "0000000000000000000000000000dd42" );
		JTree o = old.getDocumentView().getTree();
		o.expandRow( 1 );
		assertEquals( 1, ( (DocTreeNode) o.getPathForRow( 1 ).getLastPathComponent() ).getChildCount() );
		old.getDocumentModel().deleteWPReports( old.getDocumentModel().getOrigin(), new DocTreeNode[] { node( o, "CRANK-ASM-BOM" ) } );
		assertEquals( 0, ( (DocTreeNode) o.getPathForRow( 1 ).getLastPathComponent() ).getChildCount(), "the report is gone" );
	}
}
