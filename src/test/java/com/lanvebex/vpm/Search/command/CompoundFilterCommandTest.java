/*
 * Builds a compound of two saved filters through the navigator's command and checks that the open
 * navigator shows it. It checks that a second creation under the same name brings up the exists
 * question, then deletes the compound. Names use System.nanoTime so that repeated runs against the
 * same server do not collide.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.jnavigator.JNavigatorView;
import com.lanvebex.vpm.base.util.CompoundFilterServices;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A compound of two saved filters made in the navigator (shown by it at once), refused under a name in use, then deleted. */
class CompoundFilterCommandTest
{
	static String r, e;

	@BeforeAll
	static void savedFilters() throws Exception
	{
		ExecuteSearchCmdTest.parts();
		SearchFolder s = new SearchFolder( "PartVersion" );
		// Saves two filters, on IDs matching *R* and *E*, under the names kept in r and e.
		for( String[] f : new String[][] { { "*R*", r = "R " + System.nanoTime() }, { "*E*", e = "E " + System.nanoTime() } } )
		{
			s.criterion( 0, "ID", 1, f[0] );
			assertNull( GenericSaveCommandTest.save( s, f[1] ) );
			// save gives null on success; the saving dialog's OK is then pressed, with a short
			// pause before the next save.
			SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( GenericSaveCommandTest.saving, "str_OK" ).doClick() );
			Thread.sleep( 300 );
		}
	}

	/** Starts the navigator command; the name question it asks first, answered. */
	static JDialog start( JNavigatorCATlet navigator, Class<?> header, String name ) throws Exception
	{
		// Started with invokeLater because the command opens a dialog; other(null) then picks up
		// the first one.
		SwingUtilities.invokeLater( () -> SearchFolder.header( navigator, header ).startCommand() );
		SearchFolder.waitFor( () -> GenericSaveCommandTest.other( null ) != null );
		JDialog d = GenericSaveCommandTest.other( null );
		if( name != null )
		{
			SearchFolder.type( SearchFolder.find( d, JTextField.class ).get( 0 ), name );
			SwingUtilities.invokeLater( () -> FilterAndResultCommandsTest.button( d, "str_OK" ).doClick() );
			// OK on the name question leads to a second dialog other than d, which is returned.
			// With a null name the first dialog is returned unchanged.
			SearchFolder.waitFor( () -> GenericSaveCommandTest.other( d ) != null );
			return GenericSaveCommandTest.other( d );
		}
		return d;
	}

	static void press( JDialog d, String button ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( d, button ).doClick() );
	}

	static filterTreeNode compounds( JNavigatorCATlet navigator )
	{
		filterTreeNode root = ((JNavigatorView) navigator.getView()).getRoot();
		return SearchFolder.find( root, "CompoundFilterRoot" );
	}

	@Test
	void makesACompoundOfSavedFiltersThenDeletesIt() throws Exception
	{
		String name = "R and E " + System.nanoTime();
		JNavigatorCATlet navigator = new JNavigatorCATlet();
		assertNull( SearchFolder.find( compounds( navigator ), name ) );
		JDialog d = start( navigator, CompoundFilterCommandHeader.class, name );
		JTree saved = SearchFolder.find( d, JTree.class ).get( 0 );
		// Moves r into the compound, adds And, then moves e in.
		for( String[] step : new String[][] { { r, ">>" }, { null, "And" }, { e, ">>" } } )
		{
			if( step[0] != null )
				SwingUtilities.invokeAndWait( () -> {
					// getRowCount is read again on each pass, so rows exposed by expandRow are
					// visited too and a filter inside a folder can still be selected.
					for( int i = 0; i < saved.getRowCount(); i++ )
					{
						saved.expandRow( i );
						if( saved.getPathForRow( i ).getLastPathComponent().toString().equals( step[0] ) )
							saved.setSelectionRow( i );
					}
				} );
			press( d, step[1] );
		}
		press( d, "str_OK" );
		assertTrue( new CompoundFilterServices().getCompoundFilterList().contains( name ) );
		assertNotNull( SearchFolder.find( compounds( navigator ), name ), "shown by the open navigator" );

		JDialog taken = start( navigator, CompoundFilterCommandHeader.class, name );
		assertEquals( "VPMGenericSave.CompoundExistTitle", taken.getTitle() );
		press( taken, "Button_No" );

		JDialog delete = start( navigator, CompoundFilterDeleteCmdHeader.class, null );
		JTree stored = SearchFolder.find( delete, JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			for( int i = 0; i < stored.getRowCount(); i++ )
				if( stored.getPathForRow( i ).getLastPathComponent().toString().equals( name ) )
					stored.setSelectionRow( i );
		} );
		// Presses the delete dialog's own button and then OK; the name must then be gone from the
		// server list and from the open navigator.
		press( delete, "DeleteAction.DialogButton" );
		press( delete, "str_OK" );
		assertFalse( new CompoundFilterServices().getCompoundFilterList().contains( name ) );
		assertNull( SearchFolder.find( compounds( navigator ), name ), "gone from the open navigator" );
	}
}
