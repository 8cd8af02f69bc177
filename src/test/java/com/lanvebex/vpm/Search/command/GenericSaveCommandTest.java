/*
 * Saves a search-folder filter under a new name through the save dialog's tree popup. It reopens
 * the saved filter from the navigator and runs it, and checks the prompts shown for a new name and
 * for a name already used. save() stores its save dialog in the static field saving. The
 * duplicate-name test reads that field after save() returns, so it depends on save() running
 * first. other() finds whichever dialog is shown besides a given one, since the dialogs here are
 * found by what is showing rather than by title.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.jnavigator.JNavigatorView;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The filter of the search folder saved under a name, then reopened from the navigator's bookmarks. */
class GenericSaveCommandTest
{
	@BeforeAll
	static void parts()
	{
		ExecuteSearchCmdTest.parts();
	}

	/**
	 * This holds the save dialog of the latest save() call, so later steps can tell follow-up
	 * dialogs apart from it.
	 */
	static JDialog saving;

	/** Saves the filter of the folder as a new filter of the first set; the question the name raises, if any. */
	static JDialog save( SearchFolder s, String name ) throws Exception
	{
		// invokeLater is used because the save dialog is modal.
		SwingUtilities.invokeLater( () -> SearchFolder.header( s.folder, GenericSaveCommandHeader.class ).startCommand() );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "predef_qries" ) != null );
		JDialog d = saving = SearchFolder.dialog( "predef_qries" );
		JTree sets = SearchFolder.find( d, JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			// With the first set selected, a right click opens the tree's popup menu.
			sets.setSelectionRow( 0 );
			// the tree's popup (right click): New > the new filter entry
			sets.dispatchEvent( new MouseEvent( sets, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON3_MASK, 5, 5, 1, true ) );
		} );
		// The second entry of the New submenu creates a new filter.
		JMenuItem newFilter = (JMenuItem) ((JMenu) find( "newPredefined.MenuItem" )).getMenuComponent( 1 );
		SwingUtilities.invokeLater( newFilter::doClick );
		SearchFolder.waitFor( () -> other( d ) != null );
		JDialog ask = other( d );
		SearchFolder.type( SearchFolder.find( ask, JTextField.class ).get( 0 ), name );
		SwingUtilities.invokeLater( () -> FilterAndResultCommandsTest.button( ask, "OK" ).doClick() );
		// After the sleep, any dialog still shown besides the save dialog is a question about the
		// name; null means the name was accepted.
		Thread.sleep( 500 );
		return other( d );
	}

	/** A dialog shown other than the one given. */
	static JDialog other( JDialog d )
	{
		for( java.awt.Window w : java.awt.Window.getWindows() )
			if( w instanceof JDialog && w.isShowing() && w != d )
				return (JDialog) w;
		return null;
	}

	static JMenuItem find( String text )
	{
		for( java.awt.Window w : java.awt.Window.getWindows() )
			for( JMenuItem m : SearchFolder.find( w, JMenuItem.class ) )
				if( text.equals( m.getText() ) )
					return m;
		// Failing here, rather than returning null, names the missing item in the test report.
		throw new AssertionError( "no menu item " + text );
	}

	@Test
	void savesTheFilterAndReopensItFromTheBookmarks() throws Exception
	{
		String name = "Lights " + System.nanoTime();
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "ID", 1, ExecuteSearchCmdTest.prefix() + "*" );
		s.criterion( 0, "description", 1, "*light" );
		// No question is expected for a fresh name.
		assertNull( save( s, name ) );
		// OK on the save dialog closes it with the new filter kept.
		SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( SearchFolder.dialog( "predef_qries" ), "str_OK" ).doClick() );
		Thread.sleep( 300 );

		JNavigatorCATlet navigator = new JNavigatorCATlet();
		// The saved filter is opened from the navigator's root by its name.
		SearchFolder saved = new SearchFolder( ((JNavigatorView) navigator.getView()).getRoot(), name );
		SearchFolder.logOn( 200, 10 );
		assertEquals( List.of( ExecuteSearchCmdTest.a, ExecuteSearchCmdTest.b ), saved.run() );

		assertNotNull( save( saved, name ), "the same name twice" );
		// the warning, the name asked again (cancelled), then the save dialog cancelled
		for( String answer : new String[] { "OK", "Cancel" } )
		{
			// The answers go in turn: OK dismisses the duplicate-name warning, then Cancel closes
			// the name prompt shown again; each wait lasts until the shown dialog changes.
			JDialog q = other( saving );
			SwingUtilities.invokeLater( () -> FilterAndResultCommandsTest.button( q, answer ).doClick() );
			SearchFolder.waitFor( () -> other( saving ) != q );
		}
		// The save dialog itself is cancelled last, so no second filter is saved.
		SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( saving, "Button_Cancel" ).doClick() );
	}

	@Test
	void asksTheNameOfANewFilter() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		SwingUtilities.invokeLater( () -> SearchFolder.header( s.folder, GenericSaveCommandHeader.class ).startCommand() );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "predef_qries" ) != null );
		JDialog d = SearchFolder.dialog( "predef_qries" );
		JTree sets = SearchFolder.find( d, JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			sets.setSelectionRow( 0 );
			sets.dispatchEvent( new MouseEvent( sets, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON3_MASK, 5, 5, 1, true ) );
		} );
		SwingUtilities.invokeLater( ((JMenuItem) ((JMenu) find( "newPredefined.MenuItem" )).getMenuComponent( 1 ))::doClick );
		SearchFolder.waitFor( () -> other( d ) != null );
		JDialog ask = other( d );
		// The name prompt shows the localized new-filter message.
		assertEquals( VpmLanguage.VPMQueryRB.getString( "newQry.InfoMessage" ), SearchFolder.find( ask, JOptionPane.class ).get( 0 ).getMessage() );
		SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( ask, "Cancel" ).doClick() );
		// The prompt must close before the save dialog is cancelled.
		SearchFolder.waitFor( () -> other( d ) == null );
		SwingUtilities.invokeAndWait( () -> FilterAndResultCommandsTest.button( d, "Button_Cancel" ).doClick() );
	}
}
