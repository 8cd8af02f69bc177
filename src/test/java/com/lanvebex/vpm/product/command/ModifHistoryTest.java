/*
 * Exercises the ModifHistory header command on product editors. It is disabled for a product that
 * is not configured. Its dialog lists the modifications that add and remove the selected instance,
 * with their effectivity range. With no row selected, the server's answer is shown in a message.
 * The command is started with invokeLater so the test thread can keep going while the command
 * runs. The test thread then polls the open windows through edt up to 100 times, 100 ms apart,
 * until the dialog's tree or the message is found. Links added to the shared Store are removed
 * again under the store's lock.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** The history of the modifications configuring the selected instance, shown in a dialog for a configured product. */
class ModifHistoryTest
{
	/**
	 * Identifier that both modifications are linked to with TestObjects.link and later unlinked
	 * from in the Store.
	 */
	static final String SEAT_1 = "00000000000000000000000000009841";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void notOfferedForAProductNotConfigured() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		// The editor opened on this product root class is expected to keep the header disabled.
		assertFalse( header( pe, ModifHistory.class ).isEnabled() );
	}

	@Test
	void theModificationsAddingAndRemovingTheInstanceAreListed() throws Exception
	{
		// SEAT.1 added by one modification from unit 1, removed by another from unit 50
		String add = TestObjects.create( "ENOVIA_EFF_MOD", "ADDS", "eff", "Range:1-" ), remove = TestObjects.create( "ENOVIA_EFF_MOD", "REMOVES", "eff", "Range:50-" );
		// These links must be removed at the end, because the Store is shared by the other tests
		// that open the same product.
		TestObjects.link( "cfgadd", "-", add, SEAT_1 );
		TestObjects.link( "cfgremove", "-", remove, SEAT_1 );
		VpmApplicationCATlet pe = open( "alice", SelectCurrentActionTest.KART, "ENOVIA_VPMProductRootClass" );
		select( pe, "SEAT.1" );
		// Started later on the event queue rather than through edt, so this thread is free to poll
		// for the dialog while the command runs.
		SwingUtilities.invokeLater( () -> header( pe, ModifHistory.class ).actionPerformed( null ) );
		// the tree of the dialog: SEAT.1 > each modification (tag, sign) > the effectivities it is validated into
		List<String> mods = new ArrayList<String>();
		java.awt.Window[] dialog = new java.awt.Window[1];
		// Polls at most 100 times, sleeping 100 ms after each pass, which is about 10 s, and stops
		// as soon as mods holds an entry.
		for( int i = 0; i < 100 && mods.isEmpty(); i++, Thread.sleep( 100 ) )
			edt( () -> {
				for( java.awt.Window w : java.awt.Window.getWindows() )
					for( JTree t : w.isShowing() ? TestObjects.all( w, JTree.class ) : new ArrayList<JTree>() )
						if( "SEAT.1".equals( ((DefaultMutableTreeNode) t.getModel().getRoot()).getUserObject() ) )
						{
							DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
							for( int c = 0; c < root.getChildCount(); c++ )
							{
								// Each child of the root is a Modification; its first child holds
								// a NormalValue array, and that array's first optional range gives
								// the ranks.
								Modification m = (Modification) ((DefaultMutableTreeNode) root.getChildAt( c )).getUserObject();
								com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue r = ((com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[])
									((DefaultMutableTreeNode) root.getChildAt( c ).getChildAt( 0 )).getUserObject())[0].optionalRange[0];
								// The regex drops a trailing dash-and-word suffix from the tag, so
								// "ADDS-7" becomes "ADDS"; a sign of true reads "adds" and false
								// reads "removes".
								mods.add( m.tag.replaceAll( "-\\w+$", "" ) + ( m.sign ? " adds" : " removes" ) + ", effective " + r.fromRank + "-" + r.toRank );
							}
							dialog[0] = SwingUtilities.getWindowAncestor( t );
						}
			} );
		// Hidden with the editor (the portal showing another panel), the dialog comes back with it: its command goes on.
		edt( () -> pe.setVisible( false ) );
		// An empty task placed between hiding and showing, so that what hiding queued is handled
		// before the editor is shown again.
		edt( () -> { } );
		edt( () -> pe.setVisible( true ) );
		edt( () -> { } );
		// The dialog must be showing again once the editor is visible.
		assertTrue( dialog[0].isShowing() );
		edt( dialog[0]::dispose );
		Store store = PdmServerFixture.start().store;
		// The Store is edited under its own lock, as elsewhere in these tests.
		synchronized( store )
		{
			store.unlink( "cfgadd", add, SEAT_1 );
			store.unlink( "cfgremove", remove, SEAT_1 );
		}
		// Both entries carry the range 1-49: the units from the addition at 1 up to just before
		// the removal at 50.
		assertEquals( List.of( "ADDS adds, effective 1-49", "REMOVES removes, effective 1-49" ), mods );
	}

	@Test
	void withNoRowSelectedTheServerAnswersReadably() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SelectCurrentActionTest.KART, "ENOVIA_VPMProductRootClass" );
		// No select call is made first, so the command runs with no row selected.
		SwingUtilities.invokeLater( () -> header( pe, ModifHistory.class ).actionPerformed( null ) );
		List<String> texts = new ArrayList<String>();
		for( int i = 0; i < 100 && texts.isEmpty(); i++, Thread.sleep( 100 ) )
			edt( () -> {
				for( java.awt.Window w : java.awt.Window.getWindows() )
					for( javax.swing.JOptionPane p : w.isShowing() ? TestObjects.all( w, javax.swing.JOptionPane.class ) : new ArrayList<javax.swing.JOptionPane>() )
					{
						texts.add( String.valueOf( p.getMessage() ) );
						// Each window that holds a message is disposed, so no dialog stays open
						// for later tests.
						w.dispose();
					}
			} );
		// The collected texts are printed in the failure message, to show what was actually
		// answered.
		assertTrue( texts.toString().contains( "No object" ), texts.toString() );
	}
}
