/*
 * Drives the portal desktop's navigator through Swing and checks that clicking a filter row opens
 * a search panel for it. The navigator action is opened on the event thread, and the visible rows
 * of its tree are read there. Then a synthetic left click is sent to one row, and the test checks
 * that exactly one search instance appears and becomes the active catlet with that filter's apply
 * button. Every Swing read and the click run inside invokeAndWait, so their results are complete
 * before the test thread asserts.
 */
package com.lanvebex.vpm.base.jnavigator;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The navigator of the desktop lists the master filters; a click on one shows it in a search panel opened for it. */
class JNavigatorCATletTest
{
	@BeforeAll
	static void logOn() throws Exception
	{
		TestObjects.logOn( "alice" );
		TestObjects.show( new JPanel() );
	}

	@Test
	void showsTheFilterClickedInTheSearchPanel() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> CommonSupport.createActionwithType( "NAVIGATOR" ) );
		JCATlet navigator = ApplicationController.getInstance().getActiveCATlet();
		// Assumes the first JTree found under the active navigator is its filter tree.
		JTree tree = TestObjects.all( navigator, JTree.class ).get( 0 );
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			for( int i = 0; i < tree.getRowCount(); i++ )
				rows.add( tree.getPathForRow( i ).getLastPathComponent().toString() );
		} );
		// Only rows of expanded nodes are counted, so a list that differs in order, count or
		// expansion fails here, before any click.
		assertEquals( List.of( "EnvironmentRoot.TreeNodeName", "QueryRoot.DialogItem", "CompoundFilterRoot", "DMUFiltersRoot.DialogItem",
			"BookmarkRoot.TreeNodeName" ), rows );
		// No search instance exists yet, so the single instance counted after the click can only
		// come from the click.
		assertEquals( 0, CommonSupport.getInstanceNamesforType( "SEARCH" ).length );

		SwingUtilities.invokeAndWait( () -> {
			// The click lands 5 pixels inside the row's bounds, e.g. a row at (20, 54) is clicked
			// at (25, 59), so it hits the row and not its edge.
			Rectangle r = tree.getRowBounds( rows.indexOf( "DMUFiltersRoot.DialogItem" ) );
			tree.dispatchEvent( new MouseEvent( tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, r.x + 5, r.y + 5, 1,
				false, MouseEvent.BUTTON1 ) );
		} );
		assertEquals( 1, CommonSupport.getInstanceNamesforType( "SEARCH" ).length );
		// the window system may still activate the navigator's window, then the search's, after the click
		for( int i = 0; i < 50 && !( ApplicationController.getInstance().getActiveCATlet() instanceof JSearchCatlet ); i++ )
			Thread.sleep( 100 );
		JCATlet search = ApplicationController.getInstance().getActiveCATlet();
		assertTrue( search instanceof JSearchCatlet );
		// A button with the text DMUApplyFilter.DialogButton shows that the search panel was
		// opened for the DMU filter row that was clicked.
		assertTrue( TestObjects.all( search, AbstractButton.class ).stream().anyMatch( b -> b.getText().equals( "DMUApplyFilter.DialogButton" ) ) );
	}
}
