/*
 * Drives the tech pack tree of a product. Each test creates a product, a tech pack and a document
 * in the server fixture, links them, shows the tree and acts through its command headers. The
 * first test locks the pack, changes its status, transfers it and deletes it, reading results from
 * the tree node and the server store. The second sends the document to the external harness
 * started first and checks the message it receives.
 */
package com.lanvebex.vpm.tptree.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;
import com.lanvebex.vpm.tptree.command.ChangeStatusInTechPackCATletHeader;
import com.lanvebex.vpm.tptree.command.DeleteInTechPackCATletHeader;
import com.lanvebex.vpm.tptree.command.EditorLaunchCommandHeader;
import com.lanvebex.vpm.tptree.command.LockGraphInTechPackCATletHeader;
import com.lanvebex.vpm.tptree.command.TransferInTechPackCATletHeader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.PdmServer;
import testsupport.Catia;
import testsupport.TestObjects;

/** The tech packs of a product, their lock, status, transfer and deletion; a document sent to CATIA. */
class TechPackCATletTest
{
	/**
	 * Set once by logOn, so tests can read the store directly for lock holders and deleted
	 * objects.
	 */
	static PdmServer server;

	@BeforeAll
	static void logOn()
	{
		server = TestObjects.logOn( "alice" );
	}

	static CmdHeader header( TechPackCATlet c, Class<?> type )
	{
		// isInstance matches the header's class or any subclass; the first match wins.
		for( CmdHeader h : c.getHeaders() )
			if( type.isInstance( h ) )
				return h;
		throw new AssertionError( "no " + type.getSimpleName() + " in the workshop" );
	}

	static List<String> rows( JTree t ) throws Exception
	{
		List<String> l = new ArrayList<String>();
		// expandRow adds rows as it goes and getRowCount is reread on each pass, so newly shown
		// children get expanded too before the labels are collected.
		SwingUtilities.invokeAndWait( () -> {
			for( int i = 0; i < t.getRowCount(); i++ )
				t.expandRow( i );
			for( int i = 0; i < t.getRowCount(); i++ )
				l.add( t.getPathForRow( i ).getLastPathComponent().toString() );
		} );
		return l;
	}

	static void select( JTree t, int row ) throws Exception
	{
		// The row must already be showing, otherwise getPathForRow yields null.
		SwingUtilities.invokeAndWait( () -> t.setSelectionPath( t.getPathForRow( row ) ) );
	}

	@Test
	void locksTransfersAndDeletesATechPackOfAProduct() throws Exception
	{
		String product = TestObjects.create( "ENOVIA_VPMProductRootClass", "TP-PRODUCT" );
		String pack = TestObjects.create( "ENOVIA_V514TechPackVersion", "TP-PACK", "V_user", "ALICE", "V_organization", "ENG", "V_project", "BIKE", "V_status", "nls_WIP" );
		String doc = TestObjects.create( "ENOVIA_VPMDocumentRevision", "TP-DOC" );
		TestObjects.link( "techpack", "-", product, pack );
		TestObjects.link( "document", "-", pack, doc );
		String p = TestObjects.xnode( product ).Name, k = TestObjects.xnode( pack ).Name, d = TestObjects.xnode( doc ).Name;

		TechPackCATlet c = new TechPackCATlet();
		TestObjects.show( c );
		c.setObject( TestObjects.xnode( product ), null );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		// Once expanded, the rows are product, pack and document, so row 1 below is the pack.
		assertEquals( List.of( p, k, d ), rows( tree ) );

		select( tree, 1 );
		CmdHeader lock = header( c, LockGraphInTechPackCATletHeader.class ), transfer = header( c, TransferInTechPackCATletHeader.class );
		assertTrue( lock.isEnabled() && lock.isValid() );
		// Transfer and status change stay disabled until the pack is locked, and the lock action
		// enables both.
		assertFalse( transfer.isEnabled(), "not locked yet" );
		assertFalse( header( c, ChangeStatusInTechPackCATletHeader.class ).isEnabled() );
		SwingUtilities.invokeAndWait( () -> lock.actionPerformed( null ) );
		assertEquals( TestObjects.user(), server.store.lockHolder( pack ) );
		assertTrue( transfer.isEnabled() );
		assertTrue( header( c, ChangeStatusInTechPackCATletHeader.class ).isEnabled() );
		TestObjects.answer( () -> header( c, ChangeStatusInTechPackCATletHeader.class ).actionPerformed( null ), "StatusPanel_Title", "", "str_OK" );
		// The status is reread from the tree node at row 1 and is expected to be nls_APP after OK.
		assertEquals( "nls_APP", TestObjects.attr( ((TPTreeNode) tree.getPathForRow( 1 ).getLastPathComponent()).getXNode(), "V_status" ) );

		// to BOB of ENG: refused, BOB is of MFG; then to BOB of MFG
		SwingUtilities.invokeLater( () -> transfer.actionPerformed( null ) );
		// invokeLater leaves the test thread free to find and fill the transfer dialog.
		java.awt.Window dialog = TestObjects.dialog( "title_transfer_instance" );
		List<JTextField> fields = TestObjects.all( dialog, JTextField.class );
		for( String context : new String[] { "ENG.BIKE", "MFG.BIKE" } )
		{
			SwingUtilities.invokeAndWait( () -> {
				fields.get( 0 ).setText( "BOB" );
				// Field 0 takes the user and field 1 the context. The first pass ends in an error
				// dialog that is closed; the second succeeds and closes the transfer dialog.
				fields.get( 1 ).setText( context );
			} );
			TestObjects.press( dialog, "str_transfer" );
			if( context.startsWith( "ENG" ) )
				TestObjects.press( TestObjects.dialog( "Messages_Error" ), "Button_OK" );
		}
		assertFalse( dialog.isShowing() );
		assertEquals( "BOB", TestObjects.attr( ((TPTreeNode) tree.getPathForRow( 1 ).getLastPathComponent()).getXNode(), "V_user" ) );

		TestObjects.answer( () -> header( c, DeleteInTechPackCATletHeader.class ).actionPerformed( null ), "DeletePartFromTree", "", "Button_Yes" );
		assertEquals( List.of( p ), rows( tree ) );
		// Deleting the pack drops it and its document from the tree, and the store no longer
		// returns it for the user's session.
		assertNull( server.store.xnode( server.store.session( TestObjects.user() ), pack ), "deleted on the server" );
	}

	@Test
	void sendsADocumentOfATechPackToCatia() throws Exception
	{
		Catia.start();
		String product = TestObjects.create( "ENOVIA_VPMProductRootClass", "TP-PRODUCT" ), pack = TestObjects.create( "ENOVIA_V514TechPackVersion", "TP-PACK" );
		String doc = TestObjects.create( "ENOVIA_VPMDocumentRevision", "TP-DOC" );
		TestObjects.link( "techpack", "-", product, pack );
		TestObjects.link( "document", "-", pack, doc );
		TechPackCATlet c = new TechPackCATlet();
		TestObjects.show( c );
		c.setObject( TestObjects.xnode( product ), null );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		// Expanding first makes row 2, the document, exist before it is selected.
		rows( tree );
		select( tree, 2 );
		CmdHeader sendTo = header( c, EditorLaunchCommandHeader.class );
		assertTrue( sendTo.isEnabled() && sendTo.isValid() );
		// The harness runs the action and returns the next message it receives; the event's
		// command string picks the target.
		String msg = Catia.next( () -> sendTo.actionPerformed( new java.awt.event.ActionEvent( new javax.swing.JMenuItem(), 0, "CATIA V4" ) ) );
		assertTrue( msg.startsWith( "CATIA Open" ) && msg.contains( TestObjects.xnode( doc ).Name ), msg );
	}
}
