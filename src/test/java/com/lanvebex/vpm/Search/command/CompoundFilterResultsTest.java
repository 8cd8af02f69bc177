/*
 * Builds a compound of two saved filters in the navigator's dialog, opens it in a search folder,
 * chooses a product through the product search dialog, applies it, and sends the selected result
 * on through the Compound menu. The saved filters and their names come from
 * CompoundFilterCommandTest. Component and dialog lookups go through the helpers of SearchFolder,
 * GenericSaveCommandTest and FilterAndResultCommandsTest. Swing components are touched only inside
 * invokeAndWait or invokeLater. Waits poll with SearchFolder.waitFor, because dialogs appear
 * asynchronously.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;
import com.lanvebex.vpm.searchApp.command.SendCompoundFilterCommandHeader;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import com.lanvebex.vpm.searchApp.object.CompoundFilterCATlet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** A compound of two saved filters evaluated on the product chosen; its results sent on from the list. */
class CompoundFilterResultsTest
{
	@BeforeAll
	static void savedFilters() throws Exception
	{
		// The compound dialog can only list the filters named r and e once they exist, so they are
		// saved before any test runs.
		CompoundFilterCommandTest.savedFilters();
	}

	@Test
	void keepsTheInstancesOfTheProductBothFiltersHoldFor() throws Exception
	{
		// the compound "*R* And *E*" (on the part's ID), made in the navigator
		String name = "R and E " + System.nanoTime();
		// The nanoTime suffix above keeps the compound's name unique across runs, so the later
		// lookup by name finds only this compound.
		JNavigatorCATlet navigator = new JNavigatorCATlet();
		JDialog d = CompoundFilterCommandTest.start( navigator, CompoundFilterCommandHeader.class, name );
		// The first tree of the dialog is taken as the tree of saved filters.
		JTree saved = SearchFolder.find( d, JTree.class ).get( 0 );
		// Each step pairs a filter to select (null for none) with the button to press, building "r
		// >>", "And", "e >>" in that order.
		for( String[] step : new String[][] { { CompoundFilterCommandTest.r, ">>" }, { null, "And" }, { CompoundFilterCommandTest.e, ">>" } } )
		{
			if( step[0] != null )
				SwingUtilities.invokeAndWait( () -> {
					// Each row is expanded as it is visited, so getRowCount grows during the loop
					// and nested filters are reached in the same pass; the selection ends on the
					// last row whose text matches.
					for( int i = 0; i < saved.getRowCount(); i++ )
					{
						saved.expandRow( i );
						if( saved.getPathForRow( i ).getLastPathComponent().toString().equals( step[0] ) )
							saved.setSelectionRow( i );
					}
				} );
			CompoundFilterCommandTest.press( d, step[1] );
		}
		CompoundFilterCommandTest.press( d, "str_OK" );

		// opened in the search folder as a click in the navigator does
		CompoundFilter compound = (CompoundFilter) SearchFolder.find( CompoundFilterCommandTest.compounds( new JNavigatorCATlet() ), name );
		JSearchCatlet folder = new JSearchCatlet();
		// The compound is given the folder as its context before the folder receives the selection
		// event.
		compound.setCurrentConfigContext( folder );
		SwingUtilities.invokeAndWait( () -> {
			javax.swing.JFrame f = CommonSupport.getMainFrame();
			// The main frame's content is replaced, so the folder is the only component shown and
			// is laid out at a fixed size.
			f.getContentPane().removeAll();
			f.add( folder );
			f.setSize( 900, 650 );
			f.setVisible( true );
			// A NavigatorEvent on the compound stands for the click in the navigator that opens it
			// in the folder.
			folder.handleNavigatorNodeSelected( new NavigatorEvent( compound, "ANY", "Search 1" ) );
		} );
		CompoundFilterCATlet catlet = SearchFolder.find( folder, CompoundFilterCATlet.class ).get( 0 );
		AbstractButton apply = catlet.getTheView().getQueryButton();
		// Apply stays disabled until a product has been chosen.
		assertFalse( apply.isEnabled(), "no product yet" );

		// the product: BIKE, searched in the dialog the product button opens
		SwingUtilities.invokeLater( catlet.getTheView().getPRCButton()::doClick );
		// invokeLater keeps the test thread free while the product dialog opens; other(null)
		// returns the first showing dialog, which is taken to be that one.
		SearchFolder.waitFor( () -> GenericSaveCommandTest.other( null ) != null );
		JDialog search = GenericSaveCommandTest.other( null );
		SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( search, "run_search.DialogButton" ).doClick() );
		SearchFolder.waitFor( () -> rows( search ).contains( "BIKE" ) );
		SwingUtilities.invokeAndWait( () -> {
			List<JTable> tables = SearchFolder.find( search, JTable.class );
			// The last table of the dialog holds the results, the same table rows() reads.
			JTable t = tables.get( tables.size() - 1 );
			// rows(search) is read inside the EDT task, so the index of BIKE matches the table
			// being selected.
			t.setRowSelectionInterval( rows( search ).indexOf( "BIKE" ), rows( search ).indexOf( "BIKE" ) );
			FilterAndResultCommandsTest.button( search, "str_OK" ).doClick();
		} );
		assertTrue( apply.isEnabled() );

		// FRAME has an R and an E in its ID, WHEEL no R
		SwingUtilities.invokeAndWait( apply::doClick );
		JList<?> results = SearchFolder.find( catlet, JList.class ).get( 0 );
		// The list model's toString prints its elements, so exactly one instance must remain.
		assertEquals( "[FRAME.1]", results.getModel().toString() );

		// Compound > Send To of the menu bar: the editor chosen gets the result selected
		SendCompoundFilterCommandHeader send = (SendCompoundFilterCommandHeader) SearchFolder.header( catlet, SendCompoundFilterCommandHeader.class );
		// The one-element array lets the lambda hand the event back to the test thread.
		BOEvent[] sent = new BOEvent[1];
		BOListener l = e -> sent[0] = e;
		// The listener is registered before the menu click and removed right after it, so later
		// tests see no stale listener.
		send.addBOListener( l );
		SwingUtilities.invokeAndWait( () -> {
			results.setSelectedIndex( 0 );
			// The menu path is Compound, then the localized Send To entry, then the plug-in entry.
			TestObjects.menuItem( catlet.getMenuBar(), "Compound", com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ),
				"CAD plug-in" ).doClick();
		} );
		send.removeBOListener( l );
		assertEquals( 1, sent[0].getBOs().length );
		assertEquals( "FRAME.1", sent[0].getBOs()[0].Name );
	}

	/**
	 * Returns the first-column values of the dialog's last table as strings; with no table, the
	 * list is empty.
	 */
	static List<String> rows( JDialog d )
	{
		List<JTable> tables = SearchFolder.find( d, JTable.class );
		List<String> l = new ArrayList<String>();
		// The emptiness check is part of the loop condition, so a dialog without tables yields an
		// empty list instead of an index error.
		for( int r = 0; !tables.isEmpty() && r < tables.get( tables.size() - 1 ).getRowCount(); r++ )
			l.add( String.valueOf( tables.get( tables.size() - 1 ).getValueAt( r, 0 ) ) );
		return l;
	}
}
