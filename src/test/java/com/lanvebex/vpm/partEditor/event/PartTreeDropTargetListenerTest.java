/*
 * Drops on the part editor's tree are tested by calling the listener's canDropOn and handleDrop
 * directly with a built Transferable array, not through real drag and drop. The listener is built
 * once, over the shared editor's tree and the editor itself. A tree path targets a node, while a
 * null path targets the space beside the parts, which the second test expects to add one root
 * child.
 */
package com.lanvebex.vpm.partEditor.event;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.partEditor.command.PartEditorCommandsTest;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.datatransfer.Transferable;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Parts dropped on the part editor's tree. */
class PartTreeDropTargetListenerTest
{
	private static PartTreeDropTargetListener drop;

	@BeforeAll
	static void open() throws Exception
	{
		PartEditorCommandsTest.open();
		drop = new PartTreeDropTargetListener( PartEditorCommandsTest.editor.getTreeView().getTree(), PartEditorCommandsTest.editor );
	}

	/**
	 * A one-element array wrapping the node's XNode in an XNodeFlavor, then in a QueryXNodeFlavor.
	 */
	private static Transferable[] dragged( partTreeNode n )
	{
		return new Transferable[] { new QueryXNodeFlavor( new XNodeFlavor( n.getXNode() ) ) };
	}

	@Test
	void aPartDroppedOnALockedPartIsUsedUnderIt() throws Exception
	{
		partTreeNode used = PartEditorCommandsTest.part( "DROPPED", false ), on = PartEditorCommandsTest.part( "DROPON", true );
		TreePath path = new TreePath( PartEditorCommandsTest.editor.getTreeSubModel().getPathToRoot( on ) );
		assertTrue( drop.canDropOn( dragged( used ), path ) );
		// Run with invokeAndWait so the children are read only after the drop is handled.
		SwingUtilities.invokeAndWait( () -> drop.handleDrop( dragged( used ), path ) );
		// The dropped part must show as the one child "DROPPED.1".
		assertEquals( "DROPPED.1", PartEditorCommandsTest.children( on ) );
		// Unlocked: no drop.
		assertFalse( drop.canDropOn( dragged( on ), new TreePath( PartEditorCommandsTest.editor.getTreeSubModel().getPathToRoot( used ) ) ) );
	}

	@Test
	void anAssemblyRelationDroppedBesideThePartsOpensTheLastVersionOfItsPart() throws Exception
	{
		// A base 36 nanoTime suffix gives each run a distinct part name, so the last version found
		// is this run's part.
		String part = com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATletTest.part( "LATEST-" + Long.toString( System.nanoTime(), 36 ), null );
		PartEditorCommandsTest.assembly( part, false );
		partTreeNode assy = PartEditorCommandsTest.last();
		PartEditorCommandsTest.children( assy );
		Transferable[] relation = dragged( (partTreeNode) assy.getChildAt( 0 ) );
		assertTrue( drop.canDropOn( relation, null ) );
		// The root's child count is taken before the drop; one more root child is expected after
		// it, and the last node's uuid must equal the part.
		int before = ( (TreeNode) PartEditorCommandsTest.editor.getTreeSubModel().getRoot() ).getChildCount();
		SwingUtilities.invokeAndWait( () -> drop.handleDrop( relation, null ) );
		assertEquals( before + 1, ( (TreeNode) PartEditorCommandsTest.editor.getTreeSubModel().getRoot() ).getChildCount() );
		assertEquals( part, PartEditorCommandsTest.uuid( PartEditorCommandsTest.last() ) );
	}
}
