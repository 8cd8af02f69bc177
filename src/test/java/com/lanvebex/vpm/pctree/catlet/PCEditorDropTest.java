/*
 * Drops synthetic drag-and-drop events onto the product class editor's tree through its own
 * DropTarget, as if a drag had just ended over a row, and checks where the data lands. open()
 * creates one product root class and builds one editor whose tree both tests share. row() finds a
 * row by its text, drop() aims at that row, and children() reads the row's children back, each
 * doing its Swing work inside invokeAndWait so the tree has settled before it is read.
 */
package com.lanvebex.vpm.pctree.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Drops on the product class tree, as the desktop's drag and drop hands them on. */
class PCEditorDropTest
{
	private static PCEditorCATlet editor;
	private static JTree tree;
	private static String name;

	@BeforeAll
	static void open() throws Exception
	{
		TestObjects.logOn( "carol" );
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
		String uuid = TestObjects.create( "ENOVIA_VPMProductRootClass", "DND", "V_user", TestObjects.user() );
		TestObjects.link( "class", "-", "00000000000000000000000000000b03", uuid );
		name = TestObjects.xnode( uuid ).Name;
		SwingUtilities.invokeAndWait( () -> {
			editor = new PCEditorCATlet();
			tree = editor.getPCView().getTopComponent();
			tree.setSize( 400, 600 );
		} );
	}

	private static int row( String name ) throws Exception
	{
		// One-element array, because the lambda run on the event thread cannot assign a local; -1
		// means no row matched.
		int[] r = { -1 };
		SwingUtilities.invokeAndWait( () -> {
			// getRowCount grows as rows open, so this loop also reaches rows revealed by earlier
			// expansions and opens the whole tree.
			for( int i = 0; i < tree.getRowCount(); i++ )
				tree.expandRow( i );
			for( int i = 0; i < tree.getRowCount() && r[0] < 0; i++ )
				if( tree.getPathForRow( i ).getLastPathComponent().toString().equals( name ) )
					r[0] = i;
		} );
		assertTrue( r[0] >= 0, name + " in the tree" );
		return r[0];
	}

	/** Drops the data on the row of that name, as the desktop does at the end of a drag. */
	private static void drop( Transferable data, String on ) throws Exception
	{
		// The drop point is the row's centre: bounds at x 20, y 36, 60 wide and 18 high give the
		// point (50, 45).
		Rectangle b = tree.getRowBounds( row( on ) );
		java.awt.dnd.DropTarget target = tree.getDropTarget();
		SwingUtilities.invokeAndWait( () -> target.drop( new java.awt.dnd.DropTargetDropEvent( target.getDropTargetContext(),
			new Point( b.x + b.width / 2, b.y + b.height / 2 ), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE )
		{
			// There is no real drag source, so the event hands back the given data directly.
			public Transferable getTransferable()
			{
				return data;
			}
		} ) );
	}

	private static String children( String name ) throws Exception
	{
		TreeNode n = (TreeNode) tree.getPathForRow( row( name ) ).getLastPathComponent();
		StringBuilder s = new StringBuilder();
		for( int i = 0; i < n.getChildCount(); i++ )
			s.append( "," ).append( n.getChildAt( i ) );
		// Each name is wrapped in commas, so contains(",A,") matches the whole name A and not AB:
		// children A and AB give ",A,AB,".
		return s.append( "," ).toString();
	}

	@Test
	void aProductRootClassDraggedOntoAClassMovesThereButNotOntoAnotherProductRootClass() throws Exception
	{
		int r = row( name );
		SwingUtilities.invokeAndWait( () -> tree.setSelectionRow( r ) );
		// The editor's private dragManager is read by reflection and used as the dragged data,
		// after the new class's row has been selected as a drag would begin from it.
		java.lang.reflect.Field f = PCEditorCATlet.class.getDeclaredField( "dragManager" );
		f.setAccessible( true );
		Transferable dragged = (Transferable) f.get( editor );

		// Onto a product root class: not a place for it.
		drop( dragged, "BIKE" );
		assertTrue( children( "CARTS" ).contains( "," + name + "," ) );
		drop( dragged, "BICYCLES" );
		assertTrue( children( "BICYCLES" ).contains( "," + name + "," ), children( "BICYCLES" ) );
		assertFalse( children( "CARTS" ).contains( "," + name + "," ) );
	}

	@Test
	void aProgramDroppedOnAClassIsHandedToTheListeners() throws Exception
	{
		XNode program = AppliUtilities.createXNode( AppliUtilities.createNode( "PROG-1", "ENOVIA_PROGRAM" ) );
		RemoteDropEvent[] got = new RemoteDropEvent[1];
		// The listener keeps the event in a one-element array so the assertions can read it after
		// the drop.
		editor.addRemoteDropEventListener( e -> got[0] = e );
		drop( new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { VPMDatasFlavor.XnodeFlavor };
			}

			public boolean isDataFlavorSupported( DataFlavor f )
			{
				return VPMDatasFlavor.XnodeFlavor.equals( f );
			}

			public Object getTransferData( DataFlavor f )
			{
				return new XNodeFlavor( program );
			}
		}, "BICYCLES" );
		assertEquals( "PROG-1", got[0].getNodes()[0].Name );
		assertEquals( "BICYCLES", got[0].getRoot().Name );
	}
}
