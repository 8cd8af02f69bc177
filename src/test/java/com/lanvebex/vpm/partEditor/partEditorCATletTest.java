/*
 * Tests the part editor by driving it on the Swing event thread. One editor is built in open() and
 * shared by every test, so each part any test opens stays among the tree root's children. Parts
 * reach the editor as portal URLs built from a hex UUID. The assertions read the tree sub-model,
 * whose root children are the opened parts, and re-read saved attributes from the model or through
 * TestObjects. Helpers expand a node through the JTree as a click would, find an opened part by
 * name, and build a new part as an XNode holding a master node and a version node.
 */
package com.lanvebex.vpm.partEditor;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.AppliUtilities;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The part editor against the server stand-in: parts opened from portal URLs and expanded, created, changed, and used under others. */
class partEditorCATletTest
{
	/**
	 * Built once in open() and reused by all four tests.
	 */
	private static partEditorCATlet editor;

	@BeforeAll
	static void open() throws Exception
	{
		// The client keeps the first user it knew as its current user: log on as that one.
		TestObjects.logOn( "bob" );
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
		// Swing components are built on the event dispatch thread; invokeAndWait blocks until the
		// editor exists, so no test sees it null.
		SwingUtilities.invokeAndWait( () -> editor = new partEditorCATlet() );
	}

	private static void openUrl( String hex ) throws Exception
	{
		// The same hex string is both the path and the UUID query value; the MIME type marks the
		// object as a part version.
		PortalURL u = new PortalURL( "enovia://localhost/" + hex + "?UUID=" + hex + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		// handlePortalURL takes an array, here of one URL; invokeAndWait returns only after the
		// editor has handled it, so the tree can be read right away.
		SwingUtilities.invokeAndWait( () -> editor.handlePortalURL( new PortalURL[] { u } ) );
	}

	/** The names under the node, the tree expanded as the user does it. */
	private static String expand( TreeNode n ) throws Exception
	{
		// Expanding through the JTree rather than reading the model lets the view's own expansion
		// handling run before the children are counted.
		JTree tree = editor.getTreeView().getTree();
		SwingUtilities.invokeAndWait( () -> tree.expandPath( new javax.swing.tree.TreePath( editor.getTreeSubModel().getPathToRoot( n ) ) ) );
		StringBuilder s = new StringBuilder();
		// Children are joined with commas and no trailing one: children SADDLE.1 and X give
		// "SADDLE.1,X", and a leaf gives "".
		for( int i = 0; i < n.getChildCount(); i++ )
			s.append( i > 0 ? "," : "" ).append( n.getChildAt( i ) );
		return s.toString();
	}

	/**
	 * Searches only the root's direct children, so nested uses are never found; the first name
	 * that matches wins, and null comes back when none does.
	 */
	private static partTreeNode opened( String name )
	{
		TreeNode root = (TreeNode) editor.getTreeSubModel().getRoot();
		for( int i = 0; i < root.getChildCount(); i++ )
			if( root.getChildAt( i ).toString().equals( name ) )
				return (partTreeNode) root.getChildAt( i );
		return null;
	}

	private static partTreeNode newPart( String id )
	{
		// The master carries V_ID and the version a description made from the lowercased id, e.g.
		// "FORK-12" gives "New fork-12".
		Node master = AppliUtilities.createNode( id, "ENOVIA_VPMPartMaster" ), version = AppliUtilities.createNode( id, "ENOVIA_VPMPartVersion" );
		AppliUtilities.setStringValue( master, "V_ID", id );
		AppliUtilities.setStringValue( version, "V_description", "New " + id.toLowerCase() );
		// The order of the nodes matters: index 0 is the master and index 1 the version, which is
		// why the tests read version attributes from Nodes[1].
		return new partTreeNode( new XNode( id, "ENOVIA_VPMPartVersion", "VPM", new Node[] { master, version } ) );
	}

	@Test
	void aPartOpenedFromItsUrlShowsItsAssemblyRelationsAndANonPartIsNotOpened() throws Exception
	{
		openUrl( "00000000000000000000000000000202" );
		// FRAME's single use is expected to be SADDLE.1.
		assertEquals( "SADDLE.1", expand( opened( "FRAME" ) ) );
		int before = ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount();
		// The object behind this URL is not a part, so the number of root children must stay
		// unchanged.
		openUrl( "00000000000000000000000000000601" );
		assertEquals( before, ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount() );
	}

	@Test
	void aNewPartIsCreatedOnceAndUsedUnderAnotherButNotUnderItself() throws Exception
	{
		// The nanoTime suffix makes the identifier new on each run, so the first createPart is not
		// refused as a duplicate.
		String id = "FORK-" + System.nanoTime();
		SwingUtilities.invokeAndWait( () -> editor.getPropertiesSubModel().createPart( newPart( id ) ) );
		partTreeNode fork = opened( id );
		assertEquals( "New " + id.toLowerCase(), AppliUtilities.getStringValue( fork.getXNode().Nodes[1], "V_description" ) );
		// newPart sets no V_version, so the "A" asserted here is filled in during creation.
		assertEquals( "A", AppliUtilities.getStringValue( fork.getXNode().Nodes[1], "V_version" ) );
		partEditorModel model = editor.getPartEditorModel();
		// A second part with the same identifier must make createPart throw an Error, not just
		// return.
		assertThrows( Error.class, () -> model.createPart( newPart( id ) ) );

		openUrl( "00000000000000000000000000000402" );
		// SADDLE's XNode is wrapped in a fresh partTreeNode rather than reusing the node held by
		// the tree.
		partTreeNode saddle = new partTreeNode( opened( "SADDLE" ).getXNode() );
		assertTrue( model.createAssemblyRelation( fork, saddle ) );
		// With SADDLE.1 already under FRAME, the new use under the fork is expected to be named
		// SADDLE.2.
		assertEquals( "SADDLE.2", expand( fork ) );
		// FORK now uses SADDLE: SADDLE may not use FORK.
		assertFalse( model.createAssemblyRelation( new partTreeNode( opened( "SADDLE" ).getXNode() ), new partTreeNode( fork.getXNode() ) ) );
	}

	@Test
	void aPartsAttributesChangeOnlyToAValidIdentifier() throws Exception
	{
		// The part is created by the sheet editor test's helper, which returns the part's UUID in
		// hex.
		String id = "PT-" + System.nanoTime();
		openUrl( com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATletTest.part( id, null ) );
		partEditorModel model = editor.getPartEditorModel();
		// Works on a clone, so the node in the tree keeps its values until updatePart.
		XNode part = (XNode) opened( id ).getXNode().clone();
		AppliUtilities.setStringValue( part.Nodes[0], "V_ID", "FRAME" );
		// FRAME is another part's identifier, so this change must be rejected.
		assertFalse( model.validateAttributeChange( part ) );
		AppliUtilities.setStringValue( part.Nodes[0], "V_ID", id );
		AppliUtilities.setStringValue( part.Nodes[1], "V_description", "Gel saddle" );
		assertTrue( model.validateAttributeChange( part ) );
		// updatePart runs on the event thread and must finish before the part is re-read from the
		// model with "read".
		SwingUtilities.invokeAndWait( () -> editor.getPropertiesSubModel().updatePart( new partTreeNode( part ) ) );
		assertEquals( "Gel saddle", TestObjects.attr( model.getXNode( part.Nodes[1].UUID, "read" ), "V_description" ) );
	}

	@Test
	void theLockCommandLocksTheSelectedPartThenUnlocksIt() throws Exception
	{
		String id = "PT-" + System.nanoTime(), uuid = com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATletTest.part( id, null );
		openUrl( uuid );
		// The header is wired by hand: the command class name and the master CATlet must both be
		// set before startCommand.
		com.lanvebex.catweb.base.catlet.command.CmdHeader h = new com.lanvebex.vpm.partEditor.command.lockPartEditorHeader();
		h.setCommandClassName( com.lanvebex.vpm.partEditor.command.lockPartEditor.class.getName() );
		h.setMasterCATlet( editor );
		JTree tree = editor.getTreeView().getTree();
		// Each run selects the part and then starts the command, so the same runnable locks on the
		// first run and unlocks on the second.
		Runnable lock = () -> {
			tree.setSelectionPath( new javax.swing.tree.TreePath( editor.getTreeSubModel().getPathToRoot( opened( id ) ) ) );
			h.startCommand();
		};
		SwingUtilities.invokeAndWait( lock );
		// The lock owner is compared ignoring case with the current user, since the two may differ
		// in case.
		assertTrue( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().equalsIgnoreCase( TestObjects.attr( TestObjects.xnode( uuid ), "lockUser" ) ) );
		SwingUtilities.invokeAndWait( lock );
		// After the second run the lock owner is empty.
		assertEquals( "", TestObjects.attr( TestObjects.xnode( uuid ), "lockUser" ) );
	}
}
