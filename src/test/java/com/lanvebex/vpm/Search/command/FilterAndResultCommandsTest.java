/*
 * Covers the filter's add-row, clear and set-operator commands, and the result panel's select-all,
 * clear, find-string and export commands. The parts come from ExecuteSearchCmdTest. The searched()
 * helper gives each result test a folder holding those three parts. The open() helper starts a
 * command off the EDT and waits for its dialog by title. dialog() and button() find showing
 * dialogs and buttons by their texts. The texts compared are keys such as "str_OK", so the tests
 * depend on the keys the UI shows.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The filter's row and clear commands, and the commands on the results shown. */
class FilterAndResultCommandsTest
{
	@BeforeAll
	static void parts()
	{
		// Each call creates three new parts and reassigns a, b and c, so prefix() refers to the
		// latest set.
		ExecuteSearchCmdTest.parts();
	}

	/**
	 * Runs the prefix query under (200, 10) and checks that all three parts are found before
	 * returning the folder.
	 */
	static SearchFolder searched() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "ID", 1, ExecuteSearchCmdTest.prefix() + "*" );
		SearchFolder.logOn( 200, 10 );
		assertEquals( 3, s.run().size() );
		return s;
	}

	@Test
	void addsAFilterRowThenClearsTheFilter() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "description", 0, "*light" );
		// This is the table inside the first FilterTable of the filter panel.
		JTable t = SearchFolder.find( SearchFolder.find( s.filter, FilterTable.class ).get( 0 ), JTable.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> SearchFolder.header( s.filter, AddFilterRowCmdHeader.class ).startCommand() );
		assertEquals( 2, t.getRowCount() );
		SwingUtilities.invokeAndWait( () -> SearchFolder.header( s.filter, ClearFilterCmdHeader.class ).startCommand() );
		assertEquals( 1, t.getRowCount() );
		// After clearing, a single row remains, holding an empty criterion list for each of its
		// two objects.
		assertEquals( "[[[], []]]", String.valueOf( s.filter.buildFilters( null ) ), "one row, no criterion for either object" );
	}

	@Test
	void modifiesTheSelectedOperandOfACriterion() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		JTable t = SearchFolder.find( SearchFolder.find( s.filter, FilterTable.class ).get( 0 ), JTable.class ).get( 0 );
		// A right click flagged as a popup trigger at (5, 5) opens the table's popup menu on its
		// first cell.
		SwingUtilities.invokeAndWait( () -> t.dispatchEvent( new MouseEvent( t, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON3_MASK, 5, 5, 1, true ) ) );
		// The popup may live in its own window, so every window is searched for the showing
		// "set_operator" item.
		JMenuItem set = java.util.Arrays.stream( Window.getWindows() ).flatMap( w -> SearchFolder.find( w, JMenuItem.class ).stream() )
			.filter( i -> i.isShowing() && i.getText().equals( "set_operator" ) ).findFirst().get();
		// invokeLater is used because the operand dialog is modal.
		SwingUtilities.invokeLater( set::doClick );
		SearchFolder.waitFor( () -> dialog( "filter_ip" ) != null );
		JDialog d = dialog( "filter_ip" );
		List<JComboBox> combos = SearchFolder.find( d, JComboBox.class );
		JList<?> operands = SearchFolder.find( d, JList.class ).get( 0 );
		AbstractButton add = button( d, "DefineFilterPanel.Add" );
		SwingUtilities.invokeAndWait( () -> {
			combos.get( 1 ).setSelectedItem( DefineFilterPanel.IN );
			// Each operand is typed into the third combo's editor and added with a pressed and
			// released mouse event on Add, so the list reads A, B, C.
			for( String operand : new String[] { "A", "B", "C" } )
			{
				combos.get( 2 ).getEditor().setItem( operand );
				add.dispatchEvent( new MouseEvent( add, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false ) );
				add.dispatchEvent( new MouseEvent( add, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false ) );
			}
			// Selecting the first operand and pressing Modify with "X" replaces A only, giving [X,
			// B, C].
			operands.setSelectedIndex( 0 );
			combos.get( 2 ).getEditor().setItem( "X" );
			button( d, "DefineFilterPanel.Modify" ).doClick();
		} );
		assertEquals( "[X, B, C]", String.valueOf( operands.getModel() ) );
		SwingUtilities.invokeAndWait( d::dispose );
	}

	@Test
	void selectsAllResultsThenClearsThem() throws Exception
	{
		SearchFolder s = searched();
		JTable t = ((SearchResultView) s.result.getView()).getTable();
		SelectAllCmdHeader all = (SelectAllCmdHeader) SearchFolder.header( s.result, SelectAllCmdHeader.class );
		// Select-all is disabled until at least one row is selected.
		assertFalse( all.isEnabled() );
		SwingUtilities.invokeAndWait( () -> t.setRowSelectionInterval( 1, 1 ) );
		assertTrue( all.isEnabled(), "one row selected" );
		SwingUtilities.invokeAndWait( all::startCommand );
		assertEquals( 3, t.getSelectedRowCount() );
		SwingUtilities.invokeAndWait( () -> SearchFolder.header( s.result, ClearResultCmdHeader.class ).startCommand() );
		// Clearing the results leaves the table with no rows.
		assertEquals( List.of(), s.rows( 1 ) );
	}

	@Test
	void findsAStringInTheResults() throws Exception
	{
		SearchFolder s = searched();
		JTable t = ((SearchResultView) s.result.getView()).getTable();
		JDialog d = open( s, SearchStringInCmdHeader.class, "res_find" );
		JTextField text = SearchFolder.find( d, JTextField.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			text.setText( "rear" );
			// Turning off case sensitivity lets "rear" match "Rear light".
			button( d, "SearchStringIn.CaseSensitive" ).setSelected( false );
			button( d, "next" ).doClick();
		} );
		// The found cell, at row 1 and column 9 as the message names it, is rendered with a cyan
		// background.
		assertEquals( Color.cyan, ((DefaultTableCellRenderer) t.getCellRenderer( 1, 9 )).getBackground(), "the description of B" );

		SwingUtilities.invokeAndWait( () -> text.setText( "handlebar" ) );
		// A text that is not found shows a modal warning, so the click goes through invokeLater
		// and the test waits for the warning.
		SwingUtilities.invokeLater( () -> button( d, "next" ).doClick() );
		SearchFolder.waitFor( () -> dialog( "warningTitle.DialogTitle" ) != null );
		SwingUtilities.invokeAndWait( () -> {
			// The warning is closed before the find dialog, so both are gone for the next test.
			dialog( "warningTitle.DialogTitle" ).dispose();
			button( d, "str_close" ).doClick();
		} );
	}

	@Test
	void findsAStringWhenEnterIsPressed() throws Exception
	{
		SearchFolder s = searched();
		JTable t = ((SearchResultView) s.result.getView()).getTable();
		JDialog d = open( s, SearchStringInCmdHeader.class, "res_find" );
		JTextField text = SearchFolder.find( d, JTextField.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			text.setText( "rear" );
			button( d, "SearchStringIn.CaseSensitive" ).setSelected( false );
			// Releasing Enter in the text field runs the same search as the next button.
			text.dispatchEvent( new KeyEvent( text, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n' ) );
		} );
		assertEquals( Color.cyan, ((DefaultTableCellRenderer) t.getCellRenderer( 1, 9 )).getBackground(), "the description of B" );
		SwingUtilities.invokeAndWait( () -> button( d, "str_close" ).doClick() );
	}

	@Test
	void exportsTheResultsToATextFile() throws Exception
	{
		SearchFolder s = searched();
		File dir = Files.createTempDirectory( "export" ).toFile();
		// The first path names a directory that does not exist and must produce a Message dialog;
		// the second is written as parts.txt.
		for( String name : new String[] { dir + "/missing/parts", dir + "/parts" } )
		{
			JDialog d = open( s, ExportToFileCmdHeader.class, "Export" );
			SearchFolder.type( SearchFolder.find( d, JTextField.class ).get( 0 ), name );
			SwingUtilities.invokeLater( () -> button( d, "str_OK" ).doClick() );
			// The sleep gives the export, or its error message, time to appear before the next
			// step.
			Thread.sleep( 500 );
			if( name.contains( "missing" ) )
			{
				SearchFolder.waitFor( () -> dialog( "Message" ) != null );
				SwingUtilities.invokeAndWait( () -> dialog( "Message" ).dispose() );
			}
		}
		String text = new String( Files.readAllBytes( new File( dir, "parts.txt" ).toPath() ) );
		// The file must report three instances and contain the name of c.
		assertTrue( text.contains( "NbInstancesFound3" ) && text.contains( ExecuteSearchCmdTest.c ), text );
	}

	/** Starts the command of the result panel; the dialog it shows. */
	static JDialog open( SearchFolder s, Class<?> header, String title ) throws Exception
	{
		// Waiting until no dialog has this title yet keeps a dialog from an earlier test from
		// being taken for the new one.
		SearchFolder.waitFor( () -> dialog( title ) == null );
		SwingUtilities.invokeLater( () -> SearchFolder.header( s.result, header ).startCommand() );
		SearchFolder.waitFor( () -> dialog( title ) != null );
		return dialog( title );
	}

	/**
	 * Returns the first showing dialog with exactly this title, or null.
	 */
	static JDialog dialog( String title )
	{
		for( Window w : Window.getWindows() )
			if( w.isShowing() && w instanceof JDialog && title.equals( ((JDialog) w).getTitle() ) )
				return (JDialog) w;
		return null;
	}

	static AbstractButton button( JDialog d, String text )
	{
		// If no button has exactly this text, get() throws NoSuchElementException and the test
		// fails.
		return SearchFolder.find( d, AbstractButton.class ).stream().filter( b -> text.equals( b.getText() ) ).findFirst().get();
	}
}
