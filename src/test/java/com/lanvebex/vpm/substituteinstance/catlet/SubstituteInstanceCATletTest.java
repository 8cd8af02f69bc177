/*
 * Builds data in the server fixture's store and drives the substitute card of an item instance.
 * primary() writes a product holding P, S1 and S2, and open() reads an instance back as an XNode
 * and shows its card. shape(), select() and header() read the tree, pick a row and find a command
 * entry. Tests compare the open card with a freshly reopened one to see that copy, delete and
 * status changes reach the server.
 */
package com.lanvebex.vpm.substituteinstance.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.substituteinstance.command.ChangeStatusCmd;
import com.lanvebex.vpm.substituteinstance.command.CopyCommand;
import com.lanvebex.vpm.substituteinstance.command.DeleteCommand;
import com.lanvebex.vpm.substituteinstance.command.LockGraphCommand;

import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** An item instance and its substitutes, as its identity card shows them, and their commands. */
class SubstituteInstanceCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/** A product holding the instance P and its substitutes S1 and S2, each of a part of its own; P's UUID. */
	static String primary()
	{
		Store store = PdmServerFixture.start().store;
		// All writes happen while holding the store's monitor, and the session is saved before the
		// monitor is released and P's UUID is returned.
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			Store.Obj prc = store.create( s, "ENOVIA_VPMProductRootClass", "PRC" );
			String[] inst = new String[3];
			for( int i = 0; i < 3; i++ )
			{
				// Index 0 names P, indexes 1 and 2 name S1 and S2. The base-36 nanoTime suffix
				// keeps names apart across calls, for example S1-k3x9z with instance S1-k3x9z.1.
				String name = ( i == 0 ? "P" : "S" + i ) + "-" + Long.toString( System.nanoTime(), 36 );
				Store.Obj m = store.create( s, "ENOVIA_VPMPartMaster", name ), v = store.create( s, "ENOVIA_VPMPartVersion", name );
				v.set( "V_status", "nls_WIP" );
				Store.Obj o = store.create( s, "ENOVIA_VPMItemInstance", name + ".1" );
				o.set( "V_issubstitute", i == 0 ? "FALSE" : "TRUE" );
				// Each part gets a version composed of master and version, plus a part instance
				// composed of master, version and instance, linked under the product root class.
				store.compose( "ENOVIA_VPMPartVersion", "VPM", List.of( m.uuid, v.uuid ) );
				store.compose( "VPMBOPartInstance", "VPM", List.of( m.uuid, v.uuid, o.uuid ) );
				store.link( "instance", o.uuid, prc.uuid, v.uuid );
				inst[i] = o.uuid;
			}
			// Both substitute links start at P, which makes S1 and S2 its children in the card's
			// tree.
			store.link( "substitute", "-", inst[0], inst[1] );
			store.link( "substitute", "-", inst[0], inst[2] );
			store.save( s );
			return inst[0];
		}
	}

	static SubstituteInstanceCATlet open( String instance ) throws Exception
	{
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x = TestObjects.xnode( instance );
		SubstituteInstanceCATlet[] c = new SubstituteInstanceCATlet[1];
		SwingUtilities.invokeAndWait( () -> {
			c[0] = new SubstituteInstanceCATlet();
			c[0].getHeaders();
			c[0].setObject( x, null );
		} );
		TestObjects.show( c[0] );
		return c[0];
	}

	static JTree tree( SubstituteInstanceCATlet c )
	{
		return TestObjects.all( c.getSubstituteInstanceView(), JTree.class ).get( 0 );
	}

	static String name( Object n )
	{
		// Strips the test suffix and the trailing .1, so S1-k3x9z.1 becomes S1; a name without
		// that ending comes back unchanged.
		return n.toString().replaceFirst( "-[0-9a-z]+\\.1$", "" );
	}

	/** The primary instance and its substitutes, names without their test suffix. */
	static String shape( SubstituteInstanceCATlet c ) throws Exception
	{
		StringBuilder s = new StringBuilder();
		SwingUtilities.invokeAndWait( () -> {
			TreeNode root = (TreeNode) tree( c ).getModel().getRoot();
			s.append( name( root ) );
			// Writes the root, then "(" before the first child, "," before each later one and ")"
			// after the last: P(S1,S2). A root with no children gives just P.
			for( int i = 0; i < root.getChildCount(); i++ )
				s.append( i == 0 ? "(" : "," ).append( name( root.getChildAt( i ) ) ).append( i == root.getChildCount() - 1 ? ")" : "" );
		} );
		return s.toString();
	}

	static void select( SubstituteInstanceCATlet c, String name ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			// Every row is checked, so when two rows share the name the last one ends up selected;
			// with no match the selection stays as it was.
			for( int i = 0; i < tree( c ).getRowCount(); i++ )
				if( name( tree( c ).getPathForRow( i ).getLastPathComponent() ).equals( name ) )
					tree( c ).setSelectionRow( i );
		} );
	}

	static CmdHeader header( SubstituteInstanceCATlet c, Class<?> command )
	{
		// Returns the first header whose command class equals the given one; finding none fails
		// the test.
		for( CmdHeader h : c.getHeaders() )
			if( command.equals( h.getCommandClass() ) )
				return h;
		throw new AssertionError( "no entry for " + command.getSimpleName() );
	}

	@Test
	void showsTheSubstitutesOfTheInstanceAndCopiesOne() throws Exception
	{
		SubstituteInstanceCATlet c = open( primary() );
		assertEquals( "P(S1,S2)", shape( c ) );
		select( c, "P" );
		assertFalse( header( c, CopyCommand.class ).isEnabled(), "the primary instance itself" );
		select( c, "S1" );
		CmdHeader copy = header( c, CopyCommand.class );
		assertTrue( copy.isEnabled() );
		SwingUtilities.invokeAndWait( () -> copy.actionPerformed( null ) );
		XNodeFlavor clip = (XNodeFlavor) VPMClipboard.clipboard.getContents( null ).getTransferData( VPMDatasFlavor.XnodeFlavor );
		assertEquals( "S1", name( clip.getName() ) );
	}

	@Test
	void deletesTheSelectedSubstituteOnceConfirmed() throws Exception
	{
		String p = primary();
		SubstituteInstanceCATlet c = open( p );
		select( c, "S2" );
		CmdHeader delete = header( c, DeleteCommand.class );
		// Answering No keeps both substitutes on the server, as the reopened card shows.
		TestObjects.answer( () -> delete.actionPerformed( null ), "DeletePartFromTree", "", "Button_No" );
		assertEquals( "P(S1,S2)", shape( open( p ) ) );
		select( c, "S2" );
		TestObjects.answer( () -> delete.actionPerformed( null ), "DeletePartFromTree", "", "Button_Yes" );
		// After Yes, both the open card and a newly read card show S2 gone.
		assertEquals( "P(S1)", shape( c ) );
		assertEquals( "P(S1)", shape( open( p ) ) );
	}

	static String status( SubstituteInstanceCATlet c ) throws Exception
	{
		// Reads V_status of node 1 of the selected item's XNode afresh from the server, not from
		// the card's copy.
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode s = c.getSubstituteInstanceModel().getSelectedNodes()[0].getXNode();
		return TestObjects.attr( TestObjects.xnode( Store.hex( s.Nodes[1].UUID ) ), "V_status" );
	}

	@Test
	void changesTheStatusOfTheSubstituteTheUserLocked() throws Exception
	{
		SubstituteInstanceCATlet c = open( primary() );
		select( c, "S1" );
		CmdHeader status = header( c, ChangeStatusCmd.class ), lock = header( c, LockGraphCommand.class );
		// Not locked: no transition is offered.
		TestObjects.answer( () -> status.actionPerformed( null ), "Message", "", "OK" );
		assertEquals( "nls_WIP", status( c ) );

		TestObjects.answer( () -> lock.actionPerformed( null ), "lock_unlock_actions", "lock_refpart.MenuItem", "str_OK" );
		select( c, "S1" );
		// Once the user holds the lock, the Approve transition moves the status from nls_WIP to
		// nls_APP.
		TestObjects.answer( () -> status.actionPerformed( null ), "StatusPanel_Title", "Approve.Transition", "str_OK" );
		assertEquals( "nls_APP", status( c ) );
	}
}
