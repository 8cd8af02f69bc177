/*
 * Runs the part editor's commands as a user reaches them, against one editor opened once on the
 * desktop and shared by every test. Helpers create part versions and assembly relations straight
 * in the server store and open them through portal URLs. Other helpers select tree nodes and
 * return the matching CmdHeader from the editor's headers, or drive search dialogs by pressing
 * buttons and choosing a result row. Parts opened by one test stay as roots for the next, so
 * last() is the most recently opened node, and counts are compared before and after. Store edits
 * hold the store's lock, and Swing state is touched on the event thread.
 */
package com.lanvebex.vpm.partEditor.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATletTest;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The part editor's menu entries run on parts made for each test, against the server stand-in. */
public class PartEditorCommandsTest
{
	/**
	 * Set in open and never replaced, so every test and helper works in the same editor and its
	 * growing list of opened parts.
	 */
	public static partEditorCATlet editor;

	@BeforeAll
	public static void open() throws Exception
	{
		TestObjects.logOn( "bob" );
		// The second log-on uses the user name that ENOVTypesManager reports after the first one,
		// in lower case.
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
		// The desktop is shown before the editor is opened in it, and both steps run on the event
		// thread.
		SwingUtilities.invokeAndWait( () -> {
			ApplicationController.getInstance().showDesktop();
			editor = new partEditorCATlet();
			ApplicationController.getInstance().open( editor, "PART", "Part Editor", com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent() );
		} );
	}

	/** A new part version (locked by the user when asked), opened in the editor; its tree node. */
	public static partTreeNode part( String id, boolean locked ) throws Exception
	{
		return part( id, locked, "nls_WIP" );
	}

	/** A new part version in that status, its master and itself locked by the user when asked, opened in the editor. */
	public static partTreeNode part( String id, boolean locked, String status ) throws Exception
	{
		// A base-36 nanoTime suffix keeps each id unique across tests and runs. The owner argument
		// is the test user when a lock is asked for, and null otherwise.
		String uuid = VPMSheetEditorCATletTest.part( id + "-" + Long.toString( System.nanoTime(), 36 ), locked ? TestObjects.user() : null );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// The status is set on the version in the TEST session. When a lock is asked for, it
			// is also put on the first object of the version's composite.
			store.get( store.session( "TEST" ), uuid ).set( "V_status", status );
			if( locked )
				store.setLock( store.composite( uuid ).get( 0 ), TestObjects.user() );
		}
		// The MIMEType parameter names the part version type, and the UUID is given both as path
		// and as query parameter.
		PortalURL u = new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		SwingUtilities.invokeAndWait( () -> editor.handlePortalURL( new PortalURL[] { u } ) );
		// The part just opened is expected to be the root's last child.
		return last();
	}

	/** The last part opened in the editor. */
	public static partTreeNode last()
	{
		TreeNode root = (TreeNode) editor.getTreeSubModel().getRoot();
		// The root's children are the opened parts, so the last index gives the most recent one.
		return (partTreeNode) root.getChildAt( root.getChildCount() - 1 );
	}

	public static String uuid( partTreeNode n )
	{
		XNode x = n.getXNode();
		// Gives the UUID of the XNode's last Node in the hex form the store uses as its key.
		return standin.server.Store.hex( x.Nodes[x.Nodes.length - 1].UUID );
	}

	/** Selects the nodes in the tree as the user does, then gives the menu entry of the command. */
	static CmdHeader select( Class<?> command, partTreeNode... nodes ) throws Exception
	{
		JTree tree = editor.getTreeView().getTree();
		SwingUtilities.invokeAndWait( () -> {
			// The selection is cleared first so that exactly the given nodes end up selected;
			// called with no nodes, it leaves the tree with nothing selected.
			tree.clearSelection();
			for( partTreeNode n : nodes )
				tree.addSelectionPath( new TreePath( editor.getTreeSubModel().getPathToRoot( n ) ) );
		} );
		// The first header whose command class matches is returned, and a class with no header
		// fails the test.
		for( CmdHeader h : editor.getHeaders() )
			if( command.equals( h.getCommandClass() ) )
				return h;
		throw new AssertionError( "no entry for " + command.getSimpleName() );
	}

	/** The names of the node's children (the tree expanded as the user does it). */
	public static String children( partTreeNode n ) throws Exception
	{
		// The node is expanded through the tree, as a click would do it, before its children are
		// counted.
		SwingUtilities.invokeAndWait( () -> editor.getTreeView().getTree().expandPath( new TreePath( editor.getTreeSubModel().getPathToRoot( n ) ) ) );
		StringBuilder s = new StringBuilder();
		for( int i = 0; i < n.getChildCount(); i++ )
			s.append( i > 0 ? "," : "" ).append( n.getChildAt( i ).toString().replaceAll( "-[0-9a-z]+(\\.\\d+)?$", "$1" ) );
		return s.toString();
	}

	/** Starts the command from its menu entry, then in its search dialog searches all part versions, picks that one and presses the button. */
	static void pick( Class<?> command, String name, String button ) throws Exception
	{
		// The header is fetched with no node given, so the tree selection is cleared before the
		// command starts.
		CmdHeader h = select( command );
		// Queued with invokeLater because the action opens a dialog, so the test can go on and
		// wait for that dialog instead of blocking on the call.
		SwingUtilities.invokeLater( () -> h.actionPerformed( null ) );
		java.awt.Window w = TestObjects.dialog( "openDlgTitle" );
		TestObjects.press( w, "run_search.DialogButton" );
		javax.swing.JTable results = TestObjects.all( w, com.lanvebex.vpm.Search.view.ResultTable.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			// Every row whose first column equals the name gets selected in turn, so with
			// duplicates the last match stays selected, and with no match nothing is selected.
			for( int r = 0; r < results.getRowCount(); r++ )
				if( name.equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( w, button );
	}

	/** A new part version locked by the user (configured when asked) using the child through an assembly relation locked by the user, opened; the relation's UUID. */
	public static String assembly( String child, boolean configured ) throws Exception
	{
		// The father is a new part version locked by the test user.
		String father = VPMSheetEditorCATletTest.part( "ASSY-" + Long.toString( System.nanoTime(), 36 ), TestObjects.user() ), inst;
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// The relation is named after the child with .1 appended, which children later shows
			// as, for example, OLD.1 or CUTAR.1.
			standin.server.Store.Obj o = store.create( store.session( "TEST" ), "ENOVIA_VPMAssemblyRelation", store.get( store.session( "TEST" ), child ).name + ".1" );
			store.save( store.session( "TEST" ) );
			// The "instance" link runs from father to child and takes the new relation's UUID as
			// its identifier; that UUID is what the method returns.
			store.link( "instance", inst = o.uuid, father, child );
			// Groups the first object of the child's composite, the child and the relation into
			// one composite of the relation type.
			store.compose( "ENOVIA_VPMAssemblyRelation", "VPM", java.util.Arrays.asList( store.composite( child ).get( 0 ), child, inst ) );
			store.setLock( inst, TestObjects.user() );
		}
		if( configured )
			TestObjects.link( "cv", "-", father, TestObjects.create( "ENOVIA_CFGABLE_OBJECT", "CV" ) );
		PortalURL u = new PortalURL( "enovia://localhost/" + father + "?UUID=" + father + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		// The father is opened last, so last() afterwards returns its node.
		SwingUtilities.invokeAndWait( () -> editor.handlePortalURL( new PortalURL[] { u } ) );
		return inst;
	}

	/** The child used under the father (an assembly relation made), as the insert command does it. */
	static boolean use( partTreeNode father, partTreeNode child ) throws Exception
	{
		boolean[] done = new boolean[1];
		// createAssemblyRelation receives a new node built from the child's XNode rather than the
		// opened node. Its boolean result leaves the lambda through the one-slot array.
		SwingUtilities.invokeAndWait( () -> done[0] = editor.getPartEditorModel().createAssemblyRelation( father, new partTreeNode( child.getXNode() ) ) );
		return done[0];
	}

	/** Runs the search of the search dialog and picks the result of that name (first column) with OK. */
	static void pick( java.awt.Window w, String name ) throws Exception
	{
		// The same row choice as the other pick, but on a dialog that is already open, and always
		// confirmed with OK.
		TestObjects.press( w, "run_search.DialogButton" );
		javax.swing.JTable results = TestObjects.all( w, com.lanvebex.vpm.Search.view.ResultTable.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			for( int r = 0; r < results.getRowCount(); r++ )
				if( name.equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( w, "str_OK" );
	}

	static boolean opened( partTreeNode n )
	{
		TreeNode root = (TreeNode) editor.getTreeSubModel().getRoot();
		for( int i = 0; i < root.getChildCount(); i++ )
			if( root.getChildAt( i ) == n )
				return true;
		return false;
	}

	@Test
	void cutDeletesTheLockedPartsOnlyWhenNoOtherPartUsesThem() throws Exception
	{
		partTreeNode used = part( "CUT", true ), user = part( "CUTUSER", true );
		// used is placed under user by an assembly relation, so it is in use when the cut runs.
		assertTrue( use( user, used ) );
		CmdHeader h = select( cutPartEditor.class, used );
		assertTrue( h.isEnabled() );
		TestObjects.answer( () -> h.actionPerformed( null ), "DeletePartFromDB.DialogTitle", "", "YES_BTN_TEXT" );
		// Even after YES is answered, the used part stays opened and stays on the server.
		assertTrue( opened( used ) );
		assertNotNull( TestObjects.xnode( uuid( used ) ) );

		partTreeNode free = part( "FREE", true );
		String id = uuid( free );
		CmdHeader h2 = select( cutPartEditor.class, free );
		TestObjects.answer( () -> h2.actionPerformed( null ), "DeletePartFromDB.DialogTitle", "", "YES_BTN_TEXT" );
		// A locked part that nothing uses leaves the editor, and looking it up on the server then
		// fails.
		assertFalse( opened( free ) );
		assertThrows( AssertionError.class, () -> TestObjects.xnode( id ) );
		// Not locked: no cut.
		assertFalse( select( cutPartEditor.class, part( "UNLOCKED", false ) ).isEnabled() );
	}

	@Test
	void changeStatusAppliesTheChosenTransitionToTheLockedPart() throws Exception
	{
		partTreeNode p = part( "STATUS", true );
		CmdHeader h = select( changeStatusPartEditor.class, p );
		// For this command the test checks validity rather than enablement.
		assertTrue( h.isValid() );
		// The Approve transition moves the part from nls_WIP, the status part gives by default, to
		// nls_APP, both in the editor's XNode and on the server.
		TestObjects.answer( () -> h.actionPerformed( null ), "StatusPanel_Title", "Approve.MenuItem", "str_OK" );
		assertEquals( "nls_APP", TestObjects.attr( p.getXNode(), "V_status" ) );
		assertEquals( "nls_APP", TestObjects.attr( TestObjects.xnode( uuid( p ) ), "V_status" ) );
		// A second, unlocked part is refused.
		assertFalse( select( changeStatusPartEditor.class, part( "STATUS", false ) ).isValid() );
	}

	@Test
	void aCopiedPartIsPastedUnderTheSelectedLockedPartButNotUnderItself() throws Exception
	{
		partTreeNode copied = part( "PASTED", true ), into = part( "INTO", true );
		CmdHeader copy = select( copyPartEditor.class, copied );
		// Copy puts the part on the clipboard; the paste below then goes under a different locked
		// part.
		SwingUtilities.invokeAndWait( () -> copy.actionPerformed( null ) );
		CmdHeader paste = select( PasteCommand.class, into );
		assertTrue( paste.isValid() );
		SwingUtilities.invokeAndWait( () -> paste.actionPerformed( null ) );
		// The new relation, with its suffix stripped by children, is named after the copied part.
		assertEquals( "PASTED.1", children( into ) );
		assertEquals( "ENOVIA_VPMAssemblyRelation", ( (partTreeNode) into.getChildAt( 0 ) ).getType() );
		// Pasting into the copied part itself is refused.
		assertFalse( select( PasteCommand.class, copied ).isValid() );
	}

	@Test
	void pasteFollowsTheClipboardWhileTheLockedPartStaysSelected() throws Exception
	{
		partTreeNode copied = part( "RECOPIED", true ), into = part( "STAYS", true );
		CmdHeader copy = select( copyPartEditor.class, copied );
		SwingUtilities.invokeAndWait( () -> copy.actionPerformed( null ) );
		CmdHeader paste = select( PasteCommand.class, into );
		assertTrue( paste.isValid() );
		// A document put on the clipboard elsewhere, then the part again.
		com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents( new com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor(
			new com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor( TestObjects.xnode( "00000000000000000000000000000601" ) ) ), null );
		// The selection has not changed, so validity follows the current clipboard contents: a
		// document there makes paste invalid.
		assertFalse( paste.isValid() );
		com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents( new com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor(
			new com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor( copied.getXNode() ) ), null );
		// Putting the copied part back makes paste valid again.
		assertTrue( paste.isValid() );
	}

	@Test
	void aNewVersionOfAReleasedPartIsOpenedWithTheNextLetter() throws Exception
	{
		// Created directly in released status.
		partTreeNode p = part( "VERSIONED", true, "nls_REL" );
		CmdHeader h = select( newVersionPartEditor.class, p );
		assertTrue( h.isEnabled() && h.isValid() );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// The new version is opened as a new root node, so last() is no longer p.
		assertNotSame( p, last() );
		XNode v = TestObjects.xnode( uuid( last() ) );
		// The version letter moves on to B, and the status starts again at nls_WIP.
		assertEquals( "B", TestObjects.attr( v, "V_version" ) );
		assertEquals( "nls_WIP", TestObjects.attr( v, "V_status" ) );
		// Work in progress: no new version yet.
		assertFalse( select( newVersionPartEditor.class, part( "INWORK", true ) ).isEnabled() );
	}

	@Test
	void commitSavesTheSessionsChangesForEveryone() throws Exception
	{
		String id = "COMMITTED-" + Long.toString( System.nanoTime(), 36 );
		// A master and a version Node are built locally under the same id, and only the master
		// gets V_ID; the properties sub model creates the part from them.
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node m = com.lanvebex.vpm.util.AppliUtilities.createNode( id, "ENOVIA_VPMPartMaster" ),
			v = com.lanvebex.vpm.util.AppliUtilities.createNode( id, "ENOVIA_VPMPartVersion" );
		com.lanvebex.vpm.util.AppliUtilities.setStringValue( m, "V_ID", id );
		SwingUtilities.invokeAndWait( () -> editor.getPropertiesSubModel().createPart( new partTreeNode( new XNode( id, "ENOVIA_VPMPartVersion", "VPM", new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] { m, v } ) ) ) );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		// Before the commit, another user's session cannot see the new version.
		assertNull( store.get( store.session( "CAROL" ), uuid( last() ) ) );
		// Every header for the commit command is run.
		for( CmdHeader h : editor.getHeaders() )
			if( commitPartEditor.class.equals( h.getCommandClass() ) )
				SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// After the commit, the same other session finds the version.
		assertNotNull( store.get( store.session( "CAROL" ), uuid( last() ) ) );
		assertEquals( com.lanvebex.vpm.base.util.VpmLanguage.VPMPartEditorRB.getString( "SaveListCommand.InfoMessage" ), editor.getStatusBar().getText() );
	}

	@Test
	void openAddsTheChosenPartVersionOnce() throws Exception
	{
		// HORN is a seeded part version, found by searching all part versions and added with the
		// okaddLabel button.
		pick( openPartEditor.class, "HORN", "okaddLabel" );
		assertEquals( "HORN", last().toString() );
		int n = ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount();
		pick( openPartEditor.class, "HORN", "okaddLabel" );
		// Opening the same version a second time leaves the root's child count unchanged.
		assertEquals( n, ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount() );
	}

	@Test
	void aNewVersionIsMadeFromTheChosenVersion() throws Exception
	{
		partTreeNode p = part( "FROM", true );
		select( newVersionFromPartEditor.class, p );
		// SADDLE, a seeded version chosen in the search dialog, is the one the new version is made
		// from.
		pick( newVersionFromPartEditor.class, "SADDLE", "str_OK" );
		XNode v = TestObjects.xnode( uuid( last() ) );
		// The new version carries p's name but takes version B and the description of the chosen
		// SADDLE.
		assertEquals( p.toString(), last().toString() );
		assertEquals( "B", TestObjects.attr( v, "V_version" ) );
		assertEquals( "Leather saddle", TestObjects.attr( v, "V_description" ) );
	}

	@Test
	void replaceMakesTheLockedAssemblyRelationUseTheChosenPartButNotItsOwnFather() throws Exception
	{
		// Neither part is locked. assembly locks the relation it makes, and opens the father,
		// which becomes last().
		partTreeNode old = part( "OLD", false ), newer = part( "NEW", false );
		String inst = assembly( uuid( old ), false );
		partTreeNode assy = last();
		assertEquals( "OLD.1", children( assy ) );
		CmdHeader h = select( Replace.class, (partTreeNode) assy.getChildAt( 0 ) );
		assertTrue( h.isEnabled() );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// The command shows an InsertDefaultPanel in the editor, and the last showing one is kept.
		com.lanvebex.vpm.Search.view.InsertDefaultPanel panel = null;
		for( com.lanvebex.vpm.Search.view.InsertDefaultPanel p : TestObjects.all( editor, com.lanvebex.vpm.Search.view.InsertDefaultPanel.class ) )
			panel = p.isShowing() ? p : panel;
		// The choice is delivered as a getResult property change, with addButtonClicked as the old
		// value and the chosen XNode as the new value.
		java.beans.PropertyChangeListener search = panel;
		// Choosing the relation's own father fails. invokeAndWait wraps the exception thrown on
		// the event thread in an InvocationTargetException.
		assertThrows( java.lang.reflect.InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(
			() -> search.propertyChange( new java.beans.PropertyChangeEvent( search, "getResult", "addButtonClicked", assy.getXNode() ) ) ) );
		SwingUtilities.invokeAndWait( () -> search.propertyChange( new java.beans.PropertyChangeEvent( search, "getResult", "addButtonClicked", newer.getXNode() ) ) );
		partTreeNode ar = (partTreeNode) assy.getChildAt( 0 );
		// Nodes[1] of the relation holds the newly chosen part, both in the editor and on the
		// server.
		assertEquals( uuid( newer ), standin.server.Store.hex( ar.getXNode().Nodes[1].UUID ) );
		assertEquals( uuid( newer ), standin.server.Store.hex( TestObjects.xnode( uuid( ar ) ).Nodes[1].UUID ) );
		// The old relation no longer exists on the server, because the replace made a new one.
		assertThrows( AssertionError.class, () -> TestObjects.xnode( inst ) );
		// the new relation is selected and shown; the removed one is read no more
		assertEquals( new TreePath( editor.getTreeSubModel().getPathToRoot( ar ) ), editor.getTreeView().getTree().getSelectionPath() );
		// An empty invokeAndWait lets events queued by the replace run first, so any message
		// dialog is already showing when the windows are checked.
		SwingUtilities.invokeAndWait( () -> { } );
		// No showing option pane may mention the removed relation's UUID.
		for( java.awt.Window w : java.awt.Window.getWindows() )
			for( javax.swing.JOptionPane o : TestObjects.all( w, javax.swing.JOptionPane.class ) )
				assertFalse( w.isShowing() && String.valueOf( o.getMessage() ).contains( inst ), String.valueOf( o.getMessage() ) );
	}

	@Test
	void replaceIsOfferedOnASeededRelationLockedUnderItsLockedPart() throws Exception
	{
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// Both seeded objects are locked by the test user before the second one is opened.
			for( String uuid : new String[] { "00000000000000000000000000000201", "00000000000000000000000000000202" } )
				store.setLock( uuid, TestObjects.user() );
		}
		PortalURL u = new PortalURL( "enovia://localhost/00000000000000000000000000000202?UUID=00000000000000000000000000000202&MIMEType=application/ENOVIA_VPMPartVersion" );
		SwingUtilities.invokeAndWait( () -> editor.handlePortalURL( new PortalURL[] { u } ) );
		assertEquals( "SADDLE.1", children( last() ) );
		// the user locks SADDLE.1 (Part > lock), which the editor reads again
		CmdHeader lock = select( lockPartEditor.class, (partTreeNode) last().getChildAt( 0 ) );
		// After this lock, the editor reads the relation again, and replace is then offered.
		SwingUtilities.invokeAndWait( () -> lock.actionPerformed( null ) );
		assertTrue( select( Replace.class, (partTreeNode) last().getChildAt( 0 ) ).isEnabled(), "replace is offered for the part locked" );
	}

	@Test
	void refreshRereadsTheOpenedPartsAndDropsThoseDeletedMeanwhile() throws Exception
	{
		partTreeNode changed = part( "CHANGED", false ), deleted = part( "DELETED", false );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// The changes are made in the TEST session and saved, so the editor's copies are out
			// of date until it refreshes.
			store.get( store.session( "TEST" ), uuid( changed ) ).set( "V_description", "Changed by another user" );
			store.remove( store.session( "TEST" ), uuid( deleted ) );
			store.save( store.session( "TEST" ) );
		}
		// Refresh is fetched with no node selected, because it acts on all opened parts.
		CmdHeader h = select( RefreshPartEditor.class );
		TestObjects.answer( () -> h.actionPerformed( null ), "refreshDlgTitle", "", "str_OK" );
		assertEquals( "Changed by another user", TestObjects.attr( changed.getXNode(), "V_description" ) );
		// The changed part stays opened with the new description, and the deleted one is dropped.
		assertTrue( opened( changed ) );
		assertFalse( opened( deleted ) );
		assertEquals( com.lanvebex.vpm.base.util.VpmLanguage.VPMPartEditorRB.getString( "RefreshSuccess" ), editor.getStatusBar().getText() );
	}

	@Test
	void aPartVersionOnTheClipboardIsAddedToTheOpenedParts() throws Exception
	{
		// Any opened part serves as the selection, because the clipboard decides validity.
		CmdHeader h = select( pastePartEditor.class, part( "ANY", false ) );
		com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents( new com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor(
			new com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor( TestObjects.xnode( "0000000000000000000000000000d202" ) ) ), null );
		assertTrue( h.isValid() );
		TestObjects.answer( () -> h.actionPerformed( null ), "PastePurposalTitle.DialogTitle", "", "Ok" );
		// The seeded version on the clipboard becomes the newest root, PEDAL.
		assertEquals( "PEDAL", last().toString() );
		// Not a part: no paste into the list.
		com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents( new com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor(
			new com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor( TestObjects.xnode( "00000000000000000000000000000601" ) ) ), null );
		// The same header becomes invalid once a document is on the clipboard.
		assertFalse( h.isValid() );
	}

	@Test
	void twoCopiedPartsAreNotAddedToTheOpenedParts() throws Exception
	{
		partTreeNode a = part( "TWO-A", false ), b = part( "TWO-B", false );
		CmdHeader h = select( pastePartEditor.class, a );
		// The clipboard first holds a; copying with both a and b selected then replaces its
		// contents.
		com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents( new com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor(
			new com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor( a.getXNode() ) ), null );
		CmdHeader copy = select( copyPartEditor.class, a, b );
		SwingUtilities.invokeAndWait( () -> copy.actionPerformed( null ) );
		// The paste runs with any RuntimeException caught, so the dialog is still answered.
		RuntimeException[] thrown = new RuntimeException[1];
		TestObjects.answer( () -> {
			try { h.actionPerformed( null ); } catch( RuntimeException e ) { thrown[0] = e; }
		}, "PastePurposalTitle.DialogTitle", "", "Ok" );
		assertNull( thrown[0] );
		// last() is still b, opened before the paste, so no node was added.
		assertSame( b, last() );
	}

	@Test
	void viewToggleSwitchesAnExpandablePartBetweenPropertiesAndSheet() throws Exception
	{
		partTreeNode father = part( "FATHER", true ), child = part( "CHILD", false );
		// father gains a child through an assembly relation and can be expanded, while the child
		// has nothing under it.
		assertTrue( use( father, child ) );
		assertFalse( select( ViewToggle.class, child ).isEnabled() );
		CmdHeader h = select( ViewToggle.class, father );
		assertTrue( h.isEnabled() );
		// The sheet sub view is fetched once, and each run of the toggle flips its visibility:
		// shown, then hidden.
		java.awt.Component sheet = (java.awt.Component) editor.getSubView( com.lanvebex.vpm.partEditor.view.partSheetView.class );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		assertTrue( sheet.isVisible() );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		assertFalse( sheet.isVisible() );
	}

	@Test
	void configuredCutKeepsTheLockedAssemblyRelationOfAConfiguredPartRemovedByItsCurrentModification() throws Exception
	{
		// The father is configured, so its relation is eligible for the configured cut.
		String inst = assembly( uuid( part( "CUTAR", false ) ), true );
		partTreeNode assy = last();
		assertEquals( "CUTAR.1", children( assy ) );
		CmdHeader h = select( ConfiguredCut.class, (partTreeNode) assy.getChildAt( 0 ) );
		assertTrue( h.isEnabled() );
		// No current modification: refused.
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// Without a current modification, the command only puts its error message on the status
		// bar.
		assertEquals( com.lanvebex.vpm.base.util.VpmLanguage.VPMPartEditorRB.getString( "ConfiguredCut.ErrorMessage" ), editor.getStatusBar().getText() );
		// The seeded ACT-PARTS and its modification MOD-PARTS chosen as the identification bar does.
		XNode action = TestObjects.xnode( "00000000000000000000000000006a01" );
		SwingUtilities.invokeAndWait( () -> {
			assy.setCurrentAction( action );
			assy.setCurrentMod( new com.lanvebex.vpm.idl_interfaces.BaseObject( "", "ENOVIA_EFF_MOD", "", standin.server.Store.bytes( "00000000000000000000000000006a02" ) ) );
			editor.getPartEditorModel().setCurrentActionAndMod( assy );
		} );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// The relation stays on the server; its removal is recorded against MOD-PARTS in the
		// configuration instead.
		assertNotNull( TestObjects.xnode( inst ) );
		assertEquals( com.lanvebex.vpm.base.util.VpmLanguage.VPMPartEditorRB.getString( "ConfiguredCut.InfoMessage" ), editor.getStatusBar().getText() );
		// Removed and never added: its Configuration tab shows it effective nowhere.
		javax.swing.JTabbedPane tabs = TestObjects.all( editor, javax.swing.JTabbedPane.class ).stream().filter( t -> t.indexOfTab( "Configuration" ) >= 0 ).findFirst().get();
		SwingUtilities.invokeAndWait( () -> tabs.setSelectedIndex( tabs.indexOfTab( "Configuration" ) ) );
		javax.swing.tree.DefaultMutableTreeNode cfg = (javax.swing.tree.DefaultMutableTreeNode) TestObjects.all( tabs, com.lanvebex.vpm.ConfigTree.ConfigCATlet.class ).get( 0 ).getCfgTreeModel().getRoot();
		// A preorder walk of the configuration tree, turned into strings, shows no range anywhere
		// and one history entry, REMOVE MOD-PARTS.
		assertEquals( "[Configuration, Computed_Effectivity, Range: none, Effectivity, Range: none, MOD-PARTS, History, REMOVE MOD-PARTS]",
			java.util.Collections.list( cfg.preorderEnumeration() ).toString() );
		// Not configured: no configured cut.
		assembly( uuid( part( "CUTAR", false ) ), false );
		assertEquals( "CUTAR.1", children( last() ) );
		assertFalse( select( ConfiguredCut.class, (partTreeNode) last().getChildAt( 0 ) ).isEnabled() );
	}

	@Test
	void aNewEvolutionGetsTheNewPartNumberGiven() throws Exception
	{
		partTreeNode p = part( "EVOL", true );
		String id = "EVOLVED-" + Long.toString( System.nanoTime(), 36 );
		int before = ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount();
		// First the master's identifier unchanged (refused), then a new one.
		for( String given : new String[] { p.toString(), id } )
		{
			CmdHeader h = select( newEvolutionPartEditor.class, p );
			assertTrue( h.isValid() );
			// Queued with invokeLater, so the test can go on and find the creation dialog.
			SwingUtilities.invokeLater( () -> h.actionPerformed( null ) );
			java.awt.Window w = TestObjects.dialog( "createEvolutionPart" );
			// The first identifier is the part master's.
			javax.swing.text.JTextComponent master = TestObjects.all( w, javax.swing.text.JTextComponent.class ).get( 0 );
			// Given p's current name first, which is refused, then the new id.
			SwingUtilities.invokeAndWait( () -> master.setText( given ) );
			TestObjects.press( w, "str_OK" );
		}
		assertEquals( id, last().toString() );
		assertEquals( "A", TestObjects.attr( TestObjects.xnode( uuid( last() ) ), "V_version" ) );
		// Exactly one root is added over both attempts, so the refused attempt opened nothing, and
		// the new part starts at version A.
		assertEquals( before + 1, ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount() );
	}

	@Test
	void selectDescendantsIsOfferedOnceTheSelectedPartIsExpandedAndPropertiesNever() throws Exception
	{
		CmdHeader select = null, properties = null;
		partTreeNode p = part( "DESC", false );
		// These two headers are found by their header class, not by their command class.
		for( CmdHeader h : editor.getHeaders() )
			if( h instanceof SelectDescendantsCommandHeader )
				select = h;
			else if( h instanceof PropertiesPartEditorHeader )
				properties = h;
		// ViewToggle's header is looked up only for its effect of selecting p.
		select( ViewToggle.class, p );
		// Select descendants is disabled until p has been expanded, which children does.
		assertFalse( select.isEnabled() );
		children( p );
		assertTrue( select.isEnabled() );
		assertFalse( properties.isEnabled() );
	}

	/**
	 * Keeps the last event passed to transferObjectPerformed, for the assertions after the
	 * subscribe command runs.
	 */
	public static class Subscriber implements com.lanvebex.vpm.event.TransferObjectListener
	{
		public String myCATletName = "";
		com.lanvebex.vpm.event.TransferObjectEvent received;

		public void transferObjectPerformed( com.lanvebex.vpm.event.TransferObjectEvent e )
		{
			received = e;
		}
	}

	@SuppressWarnings( "unchecked" )
	@Test
	void theSelectedPartIsBookmarkedPublishedAndOfferedToTheCadEditor() throws Exception
	{
		partTreeNode p = part( "MARKED", false );
		CmdHeader bookmark = select( bookmarkPartEditor.class, p );
		assertTrue( bookmark.isEnabled() );
		SwingUtilities.invokeAndWait( () -> bookmark.actionPerformed( null ) );
		// The bookmarks map is a private field of ApplicationController, so it is read by
		// reflection; the entry whose key ends with " / " and the part's name is taken.
		java.lang.reflect.Field f = ApplicationController.class.getDeclaredField( "bookmarks" );
		f.setAccessible( true );
		String url = null;
		for( java.util.Map.Entry<String, String> e : ( (java.util.Map<String, String>) f.get( ApplicationController.getInstance() ) ).entrySet() )
			url = e.getKey().endsWith( " / " + p ) ? e.getValue() : url;
		// The bookmarked URL carries the part's UUID in upper case.
		assertTrue( url.contains( "UUID=" + uuid( p ).toUpperCase() ), url );

		Subscriber s = new Subscriber();
		// Subscribed under the listener interface's name, and unsubscribed in finally so the
		// subscriber does not outlive this test.
		com.lanvebex.catweb.base.event.Hookup.subscribe( s, com.lanvebex.vpm.event.TransferObjectListener.class.getName() );
		try
		{
			CmdHeader subscribe = select( SubscribePartEditor.class, p );
			SwingUtilities.invokeAndWait( () -> subscribe.actionPerformed( null ) );
			assertEquals( "Subscribe To", s.received.Purpose );
			assertEquals( p.toString(), s.received.Name );
		}
		finally
		{
			com.lanvebex.catweb.base.event.Hookup.unsubscribe( s, com.lanvebex.vpm.event.TransferObjectListener.class.getName() );
		}
		// A second part with the same name is selected together with p; send-to reports both, the
		// second sharing other's XNode.
		partTreeNode other = part( "MARKED", false );
		select( ViewToggle.class, p, other );
		for( CmdHeader h : editor.getHeaders() )
			if( h instanceof sendToPartEditorHeader )
			{
				com.lanvebex.vpm.editor.object.EnovDataSource[] sent = ( (sendToPartEditorHeader) h ).getSelectedDocuments();
				assertEquals( 2, sent.length );
				assertSame( other.getXNode(), sent[1].getXNode() );
			}
	}

	private static Object field( Object o, String name ) throws Exception
	{
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass is not found.
		java.lang.reflect.Field f = o.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}

	@Test
	void transferGivesTheLockedPartToTheNewOwner() throws Exception
	{
		partTreeNode p = part( "GIVEN", true );
		CmdHeader h = select( TransferCommand.class, p );
		assertTrue( h.isEnabled() );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// The transfer dialog is the showing window of type GenericTransfer.
		java.awt.Window d = java.util.Arrays.stream( java.awt.Window.getWindows() )
			.filter( w -> w.isShowing() && w instanceof com.lanvebex.vpm.product.command.view.GenericTransfer ).findFirst().get();
		javax.swing.JTextField user = (javax.swing.JTextField) field( d, "txtFldUser" ), context = (javax.swing.JTextField) field( d, "txtFldCtx" );
		SwingUtilities.invokeAndWait( () -> {
			user.setText( "bob" );
			context.setText( "MFG.TRAILER" );
		} );
		SwingUtilities.invokeAndWait( ( (javax.swing.AbstractButton) field( d, "transferButton" ) )::doClick );
		assertEquals( com.lanvebex.vpm.product.command.view.GenericTransfer.transfer_complete, editor.getStatusBar().getText() );
		// The user typed is stored upper-cased, and the context MFG.TRAILER splits at the dot into
		// organization MFG and project TRAILER, read from the editor and the server respectively.
		assertEquals( "BOB MFG TRAILER", String.join( " ", TestObjects.attr( p.getXNode(), "V_user" ), TestObjects.attr( p.getXNode(), "V_organization" ),
			TestObjects.attr( TestObjects.xnode( uuid( p ) ), "V_project" ) ) );
	}

	@Test
	void insertIsOfferedForALockedPartAfterAnUnlockedOne() throws Exception
	{
		CmdHeader loose = select( InsertCommand.class, part( "LOOSE", false ) );
		// For the unlocked part, being either disabled or invalid is enough.
		assertFalse( loose.isEnabled() && loose.isValid() );
		CmdHeader held = select( InsertCommand.class, part( "HELD", true ) );
		assertTrue( held.isEnabled() && held.isValid(), "insert is offered under a locked part" );
		// the create tab's form: a new part's ID, then OK puts it under the locked part
		partTreeNode frame = last();
		SwingUtilities.invokeAndWait( () -> held.actionPerformed( null ) );
		com.lanvebex.vpm.Search.view.InsertDefaultPanel form = null;
		for( com.lanvebex.vpm.Search.view.InsertDefaultPanel p : TestObjects.all( editor, com.lanvebex.vpm.Search.view.InsertDefaultPanel.class ) )
			form = p.isShowing() ? p : form;
		assertTrue( form != null && form.getWidth() > 0 && form.getHeight() > 0 );
		com.lanvebex.vpm.command.UEDialogPanel create = TestObjects.all( form, com.lanvebex.vpm.command.UEDialogPanel.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			for( javax.swing.JTextField f : TestObjects.all( create, javax.swing.JTextField.class ) )
				if( "ENOVIA_VPMPartMaster@V_ID".equals( f.getName() ) )
				{
					f.setText( "BRAKE" );
					f.postActionEvent();
				}
		} );
		SwingUtilities.invokeAndWait( create.getOKButton()::doClick );
		// The new part sits under frame as BRAKE.1, and the form is closed.
		assertEquals( "BRAKE.1", children( frame ) );
		assertFalse( form.isShowing() );
	}

	@Test
	void insertPutsAnExistingPartFoundInItsTabUnderTheLockedPart() throws Exception
	{
		partTreeNode holder = part( "HOLDER", true );
		CmdHeader h = select( InsertCommand.class, holder );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		com.lanvebex.vpm.Search.view.InsertDefaultPanel form = null;
		for( com.lanvebex.vpm.Search.view.InsertDefaultPanel p : TestObjects.all( editor, com.lanvebex.vpm.Search.view.InsertDefaultPanel.class ) )
			form = p.isShowing() ? p : form;
		com.lanvebex.vpm.Search.view.UEDialogSearchPanel exist = TestObjects.all( form, com.lanvebex.vpm.Search.view.UEDialogSearchPanel.class ).get( 0 );
		javax.swing.JTabbedPane tabs = TestObjects.all( form, javax.swing.JTabbedPane.class ).get( 0 );
		// Tab 1 holds the search for an existing part; its search button is clicked through
		// invokeLater so the test can go on and find the dialog.
		SwingUtilities.invokeAndWait( () -> tabs.setSelectedIndex( 1 ) );
		for( javax.swing.AbstractButton b : TestObjects.all( exist, javax.swing.AbstractButton.class ) )
			if( b.getText().equals( com.lanvebex.vpm.base.util.VpmLanguage.VPMQueryRB.getString( "SearchButton" ) ) )
				SwingUtilities.invokeLater( b::doClick );
		java.awt.Window w = TestObjects.dialog( com.lanvebex.vpm.base.util.VpmLanguage.VPMQueryRB.getString( "Search.DialogTitle" ) );
		pick( w, "SADDLE" );
		SwingUtilities.invokeAndWait( exist.getOKButton()::doClick );
		// The relation keeps its instance number, so the match allows SADDLE followed by any
		// number.
		assertTrue( children( holder ).matches( "SADDLE\\.\\d+" ), children( holder ) );
	}

	@Test
	void operationsAreOfferedForAConfiguredPartOnly() throws Exception
	{
		assembly( uuid( part( "OPS", false ) ), false );
		// An unconfigured father is refused, and a configured one is offered the command.
		assertFalse( select( PartEditorOperations.class, last() ).isEnabled() );
		assembly( uuid( part( "OPS", false ) ), true );
		CmdHeader h = select( PartEditorOperations.class, last() );
		assertTrue( h.isEnabled() );
		// The user has changed nothing under the part's configuration: asked whether to see all users' changes.
		TestObjects.answer( () -> h.actionPerformed( null ), "Question", "", "strNo" );
	}

	@Test
	void theChosenActionAndAModificationOfThePartsConfigurationBecomeItsCurrentOnes() throws Exception
	{
		assembly( uuid( part( "ACTED", false ) ), true );
		partTreeNode p = last();
		// two modifications of the part's configuration, offered in the identification bar once the action is chosen
		String cv = standin.server.Store.hex( p.getCV().Nodes[0].UUID ), first = TestObjects.create( "ENOVIA_EFF_MOD", "FIRST" ),
			mod = TestObjects.create( "ENOVIA_EFF_MOD", "MOD" );
		TestObjects.link( "cvmod", "-", cv, first );
		TestObjects.link( "cvmod", "-", cv, mod );
		CmdHeader h = select( SetCurrentAction.class, p );
		assertTrue( h.isEnabled() );
		SwingUtilities.invokeLater( () -> h.actionPerformed( null ) );
		java.awt.Window w = TestObjects.dialog( "associateAction.DialogTitle" );
		// The seeded ACT-PARTS action is picked in the dialog and becomes p's current action.
		pick( w, "ACT-PARTS" );
		assertEquals( "ACT-PARTS", p.getCurrentAction().Name );

		// One of another configuration is refused; the second of the combo is chosen and becomes the current one.
		boolean[] set = new boolean[1];
		String other = TestObjects.create( "ENOVIA_EFF_MOD", "OTHER" );
		SwingUtilities.invokeAndWait( () -> {
			// OTHER is never linked to the configuration, so setCurrentActionAndMod returns false
			// and shows a refusal.
			p.setCurrentMod( new com.lanvebex.vpm.idl_interfaces.BaseObject( "", "ENOVIA_EFF_MOD", "", standin.server.Store.bytes( other ) ) );
			set[0] = editor.getPartEditorModel().setCurrentActionAndMod( p );
		} );
		assertFalse( set[0] );
		// An empty invokeAndWait lets the refusal dialog appear; its window is disposed after it
		// is found, so it does not stand in the way of later steps.
		SwingUtilities.invokeAndWait( () -> { } );
		javax.swing.JOptionPane refused = java.util.Arrays.stream( java.awt.Window.getWindows() ).filter( java.awt.Window::isShowing )
			.flatMap( x -> TestObjects.all( x, javax.swing.JOptionPane.class ).stream() )
			.filter( o -> String.valueOf( o.getMessage() ).contains( "is not a modification of the configuration of " + p ) ).findFirst().get();
		SwingUtilities.getWindowAncestor( refused ).dispose();
		// The combo with three items whose first starts with FIRST- is the modification list: the
		// two linked ones, with their id suffix, then the action's MOD-PARTS.
		javax.swing.JComboBox<?> mods = TestObjects.all( editor, com.lanvebex.catweb.base.swing.CATJComboBox.class ).stream()
			.filter( b -> b.getItemCount() == 3 && String.valueOf( b.getItemAt( 0 ) ).startsWith( "FIRST-" ) ).findFirst().get();
		assertTrue( String.valueOf( mods.getItemAt( 1 ) ).startsWith( "MOD-" ) );
		assertEquals( "MOD-PARTS", String.valueOf( mods.getItemAt( 2 ) ) ); // the action's own
		SwingUtilities.invokeAndWait( () -> mods.setSelectedIndex( 1 ) );
		// Choosing index 1 makes MOD p's current modification.
		assertArrayEquals( standin.server.Store.bytes( mod ), p.getCurrentMod().uid );

		// A part pasted under it comes in by that modification.
		CmdHeader copy = select( copyPartEditor.class, part( "INMOD", false ) );
		SwingUtilities.invokeAndWait( () -> copy.actionPerformed( null ) );
		CmdHeader paste = select( PasteCommand.class, p );
		SwingUtilities.invokeAndWait( () -> paste.actionPerformed( null ) );
		children( p );
		String relation = uuid( (partTreeNode) p.getChildAt( p.getChildCount() - 1 ) );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// The paste under p records a cfgadd link from MOD to the new relation in the test
			// user's session.
			assertTrue( store.links( store.session( TestObjects.user() ), "cfgadd" ).stream().anyMatch( k -> k.father.equals( mod ) && k.child.equals( relation ) ) );
		}

		// The reset clears them on the server; a part with an action and no modification yet is accepted.
		partTreeNode q = part( "NOMOD", false );
		SwingUtilities.invokeAndWait( () -> {
			set[0] = editor.getPartEditorModel().resetCurrentActionAndMod( p );
			q.setCurrentAction( p.getCurrentAction() );
			// &= leaves the result true only if both the reset and the second set succeed.
			set[0] &= editor.getPartEditorModel().setCurrentActionAndMod( q );
		} );
		assertTrue( set[0] );
		synchronized( store )
		{
			// After the reset, the user's session no longer holds a "mod " key for p.
			assertFalse( store.session( TestObjects.user() ).values.containsKey( "mod " + uuid( p ) ) );
		}
	}
}
