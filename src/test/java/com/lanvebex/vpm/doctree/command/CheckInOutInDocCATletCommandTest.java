package com.lanvebex.vpm.doctree.command;

import static com.lanvebex.vpm.doctree.catlet.DocCATletTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/**
 * DOC-12: the check-out panel locks the document at the server (EDD_Lock); the command shows the
 * new lock in the tree. A document locked by another user is refused.
 */
class CheckInOutInDocCATletCommandTest
{
	@Test
	void showsTheLockOfTheDocumentCheckedOut() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		DocCATlet c = open( "00000000000000000000000000000202" );
		JTree t = c.getDocumentView().getTree();
		DocTreeNode asm = node( t, "FRAME-WP" );
		t.setSelectionPath( new TreePath( asm.getPath() ) );
		CheckInOutInDocCATletCommand cmd = new CheckInOutInDocCATletCommand();
		cmd.setMasterCATlet( c );
		cmd.initialize();
		cmd.start();

		DocumentModel director = new DocumentModel( "", "localhost", "", false );
		XNode[] locked = director.setLocked( new XNode[] { asm.getXNode() }, true );
		cmd.propertyChange( new PropertyChangeEvent( this, "getCheckedInOutXNode", null, locked ) );
		assertEquals( "locked", asm.getLockStatus().status );
		assertEquals( "ALICE", asm.getLockStatus().owner );
		director.setLocked( new XNode[] { asm.getXNode() }, false );

		XNode notes = node( open( PEDAL ).getDocumentView().getTree(), "PEDAL-NOTES" ).getXNode();
		assertNull( director.setLocked( new XNode[] { notes }, true ), "PEDAL-NOTES is locked by BOB" );
	}
}
