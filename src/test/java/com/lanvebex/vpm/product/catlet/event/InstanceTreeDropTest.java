/*
 * Simulates dropping data on the instance tree's drop target and checks how the editor's rows
 * change. carrying wraps a node in a Transferable that offers a single flavor. drop finds a screen
 * point over the wanted row, or an empty spot below the rows. On the event thread it then sends a
 * dragOver followed by a drop, and both events hand over that Transferable. The expected lists
 * give each row as name@number.
 */
package com.lanvebex.vpm.product.catlet.event;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.Cell;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.OpenOneInstanceCommand;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Objects dropped on the instance tree, as the desktop's drag and drop hands them on. */
class InstanceTreeDropTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Whatever flavor is asked for, getTransferData answers with a new XNodeFlavor wrapping the
	 * same node; only the advertised flavor reports as supported.
	 */
	static Transferable carrying( XNode x )
	{
		return new Transferable()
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
				return new XNodeFlavor( x );
			}
		};
	}

	/** Drags the data over the row of that name (null: below the rows) and drops it there. */
	static void drop( VpmApplicationCATlet pe, Transferable data, String on ) throws Exception
	{
		edt( () -> {
			CATTableTree tree = view( pe ).getTree();
			Cell cell = on == null ? null : row( pe, on );
			Point at = null;
			// Scans a 400 by 400 pixel grid, 4 pixels apart in y and 8 in x, and stops at the
			// first point whose cell is the wanted one. For a null target the point must also have
			// y above 200, so an empty area low in the sheet is chosen rather than one near the
			// top.
			for( int y = 0; y < 400 && at == null; y += 4 )
				for( int x = 0; x < 400 && at == null; x += 8 )
					if( tree.getCell( new Point( x, y ) ) == cell && ( cell != null || y > 200 ) )
						at = new Point( x, y );
			// Fails with the row name, or "null", when no grid point matched.
			assertNotNull( at, on + " on the sheet" );
			DropTarget target = tree.getView().getView().getDropTarget();
			// Copied into a local that never changes, because the anonymous event classes cannot
			// capture at, which the loop reassigns.
			Point p = at;
			// The dragOver comes before the drop, as in a real drag. Both events give copy as the
			// user action and copy-or-move as the source actions, and override getTransferable to
			// hand over the data directly.
			target.dragOver( new java.awt.dnd.DropTargetDragEvent( target.getDropTargetContext(), p, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE )
			{
				public Transferable getTransferable()
				{
					return data;
				}
			} );
			target.drop( new java.awt.dnd.DropTargetDropEvent( target.getDropTargetContext(), p, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE )
			{
				public Transferable getTransferable()
				{
					return data;
				}
			} );
		} );
	}

	@Test
	void aProductDroppedBesideTheTreeOpensInTheEditorButNotOnAnInstance() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		Transferable trike = carrying( TestObjects.xnode( "0000000000000000000000000000b201" ) );
		// Dropped on DECK.1, the product leaves SCOOTER's rows as they were. Dropped below the
		// rows, it replaces them with the dropped product's tree.
		drop( pe, trike, "DECK.1" );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.1@1" ), rows( pe ) );
		drop( pe, trike, null );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "BASKET.1@1", "BASKET.2@1" ), rows( pe ) );
	}

	@Test
	void aPartVersionDroppedOnTheProductBecomesAnInstanceOfIt() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// The lock taken on DECK.1 here is released with unlock_refpart at the end of the test.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "DECK.1" ) }, "lock_refpart", true ) );
		select( pe, "DECK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		drop( pe, carrying( TestObjects.xnode( "0000000000000000000000000000a022" ) ), "DECK.1" );
		// A one-element array lets the lambda store the dialog it finds.
		OKCancelCommandDialog[] dialog = new OKCancelCommandDialog[1];
		// Polls until a showing OKCancelCommandDialog has its OK button enabled; if several are
		// showing, the last one in Window order is kept.
		waitFor( () -> {
			for( java.awt.Window w : java.awt.Window.getWindows() )
				if( w instanceof OKCancelCommandDialog && w.isShowing() )
					dialog[0] = (OKCancelCommandDialog) w;
			return dialog[0] != null && dialog[0].OKButton.isEnabled();
		} );
		assertNotNull( dialog[0], "paste dialog" );
		edt( () -> {
			named( dialog[0], "ENOVIA_VPMItemInstance@V_ID" ).setText( "BOLT.7" );
			dialog[0].OKButton.doClick();
		} );
		// Waits up to 50 × 100 ms = 5 s for a fourth row, as the rows may update after the click
		// returns.
		for( int i = 0; i < 50 && rows( pe ).size() < 4; i++ )
			Thread.sleep( 100 );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "BOLT.7@2", "GRIP.1@1" ), rows( pe ) );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "DECK.1" ) }, "unlock_refpart", true ) );
	}

	/**
	 * Depth-first search for a text component with that name. Other containers are searched in
	 * turn, and null comes back when none matches.
	 */
	static javax.swing.text.JTextComponent named( java.awt.Container c, String name )
	{
		for( java.awt.Component k : c.getComponents() )
		{
			javax.swing.text.JTextComponent t = k instanceof javax.swing.text.JTextComponent && name.equals( k.getName() ) ? (javax.swing.text.JTextComponent) k
				: k instanceof java.awt.Container ? named( (java.awt.Container) k, name ) : null;
			if( t != null )
				return t;
		}
		return null;
	}
}
