/*
 * Tests the check-in/out command of the document tree against the server started by
 * PdmServerFixture, with alice logged on. The first case locks a node through a separate
 * DocumentModel and feeds the returned nodes to the command as a property change, then reads the
 * lock back from the tree node. The other two cases drive the command's own dialog through
 * checkOutInTheDialog, then check that the node is locked and that the header or the command
 * selector reacts. The last two cases unlock the document in a finally block, so later cases find
 * it free.
 */
package com.lanvebex.vpm.doctree.command;

import static com.lanvebex.vpm.doctree.catlet.DocCATletTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/**
 * The check-out panel locks the document at the server (EDD_Lock); the command shows the
 * new lock in the tree. A document locked by another user is refused. A document checked out is
 * offered for check-in.
 */
class CheckInOutInDocCATletCommandTest
{
	/**
	 * The lock is set outside the command, so the tree learns of it only through the
	 * propertyChange call, which is what this case checks.
	 */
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

		// This DocumentModel is not the CATlet's own, so the tree view is not updated by it;
		// setLocked returns the locked nodes, or null when the lock is refused.
		DocumentModel director = new DocumentModel( "", "localhost", "", false );
		XNode[] locked = director.setLocked( new XNode[] { asm.getXNode() }, true );
		// The event is named getCheckedInOutXNode and carries the nodes from setLocked as its new
		// value; its old value is null.
		cmd.propertyChange( new PropertyChangeEvent( this, "getCheckedInOutXNode", null, locked ) );
		assertEquals( "locked", asm.getLockStatus().status );
		// The user logged on as "alice" is shown as owner "ALICE".
		assertEquals( "ALICE", asm.getLockStatus().owner );
		director.setLocked( new XNode[] { asm.getXNode() }, false );

		// PEDAL-NOTES is expected to be locked by BOB already, so alice's request yields null
		// instead of nodes.
		XNode notes = node( open( PEDAL ).getDocumentView().getTree(), "PEDAL-NOTES" ).getXNode();
		assertNull( director.setLocked( new XNode[] { notes }, true ), "PEDAL-NOTES is locked by BOB" );
	}

	/** A document checked out through the panel is offered for check-in. */
	@Test
	void aDocumentCheckedOutIsOfferedForCheckIn() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		DocCATlet c = open( PEDAL );
		JTree t = c.getDocumentView().getTree();
		DocTreeNode drawing = node( t, "PEDAL-DRAWING" );
		CheckInOutInDocCATletHeader h = new CheckInOutInDocCATletHeader();
		h.setMasterCATlet( c );
		t.setSelectionPath( new TreePath( drawing.getPath() ) );
		CheckInOutInDocCATletCommand cmd = new CheckInOutInDocCATletCommand();
		cmd.setMasterCATlet( c );
		cmd.initialize();
		// start runs on the event thread and the test waits for it, because it builds the Swing
		// check-in/out dialog that checkOutInTheDialog then looks for.
		javax.swing.SwingUtilities.invokeAndWait( cmd::start );
		checkOutInTheDialog();
		try
		{
			assertEquals( "locked", drawing.getLockStatus().status );
			// With the node locked by alice, the header's context-menu entry carries the check-in
			// text of the resource bundle.
			assertEquals( VpmLanguage.VPMProductEditorRB.getString( "checkIn" ), h.createCtxMenuRep( new javax.swing.JPanel() ).getText() );
		}
		finally
		{
			new DocumentModel( "", "localhost", "", false ).setLocked( new XNode[] { drawing.getXNode() }, false );
		}
	}

	/** The command chosen from the panel's entry is over once the document is checked out in its dialog. */
	@Test
	void theCommandEndsOnceTheDocumentIsCheckedOutInTheDialog() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		DocCATlet c = open( PEDAL );
		JTree t = c.getDocumentView().getTree();
		DocTreeNode drawing = node( t, "PEDAL-DRAWING" );
		CheckInOutInDocCATletHeader h = new CheckInOutInDocCATletHeader();
		h.setCommandClassName( CheckInOutInDocCATletCommand.class.getName() );
		h.setMasterCATlet( c );
		h.setCommandSelector( c.getCommandSelector() );
		t.setSelectionPath( new TreePath( drawing.getPath() ) );
		// A null event is passed to the header, which is expected to start the command through the
		// selector; a non-null active command shows it is still running while its dialog is open.
		javax.swing.SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		assertNotNull( c.getCommandSelector().getActiveCommand() );
		checkOutInTheDialog();
		try
		{
			assertEquals( "locked", drawing.getLockStatus().status );
			// With the document checked out, the selector holds no active command, so the command
			// has ended itself.
			assertNull( c.getCommandSelector().getActiveCommand(), "the command is over" );
		}
		finally
		{
			new DocumentModel( "", "localhost", "", false ).setLocked( new XNode[] { drawing.getXNode() }, false );
		}
	}

	/** Presses "Check out..." in the command's dialog and approves the temporary folder in its file chooser. */
	private static void checkOutInTheDialog() throws Exception
	{
		java.awt.Window w = null;
		// Keeps the last showing window that contains a DocumentCheckInOutPanel; if none shows, w
		// stays null.
		for( java.awt.Window x : java.awt.Window.getWindows() )
			if( x.isShowing() && !TestObjects.all( x, DocumentCheckInOutPanel.class ).isEmpty() )
				w = x;
		TestObjects.press( w, "Check out..." );
		JFileChooser chooser = null;
		// Polls up to 50 rounds of 100 ms, about 5 s, for a showing file chooser; the sleep sits
		// in the update clause, so it also runs once after the round that finds it.
		for( int i = 0; i < 50 && chooser == null; i++, Thread.sleep( 100 ) )
			for( java.awt.Window x : java.awt.Window.getWindows() )
				if( x.isShowing() && !TestObjects.all( x, JFileChooser.class ).isEmpty() )
					chooser = TestObjects.all( x, JFileChooser.class ).get( 0 );
		// Effectively final copy of chooser, so the lambda below can use it.
		JFileChooser f = chooser;
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			f.setSelectedFile( new java.io.File( System.getProperty( "java.io.tmpdir" ) ) );
			f.approveSelection();
		} );
		// Waits 300 ms for work started by the approval, then an empty invokeAndWait flushes the
		// events queued before it, so the caller's assertions see the new lock status.
		Thread.sleep( 300 );
		javax.swing.SwingUtilities.invokeAndWait( () -> { } );
	}
}
