/*
 * Drives the find and sort dialogs of the configuration matrix over three items. Their criteria
 * tables are filled cell by cell, and the tests check the rows found or the row order produced. A
 * criteria row holds its And/Or joiner in column 0, the attribute in column 1, the operator in
 * column 2 and the value in column 3. The last test shows the find dialog, sends it a right-button
 * press on the event dispatch thread and reads which popup menu items are showing.
 */
package com.lanvebex.vpm.config.boxes.find;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.config.boxes.matrix.CfgMatrixTableModel;
import com.lanvebex.vpm.config.boxes.sort.CfgViewSortTable;
import com.lanvebex.vpm.config.services.CfgMngMatrix;
import com.lanvebex.vpm.xswing.ComparableString;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Finding and sorting the rows of the configuration matrix of BIKE's frame, saddle and class. */
class CfgViewFindInTableTest
{
	/**
	 * Same 16-byte uid layout as in the matrix model test: the id's high byte goes at index 14 and
	 * its low byte at 15.
	 */
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	@Test
	void findsThenSortsTheItemsByName() throws Exception
	{
		TestObjects.logOn( "alice" );
		// The items go in as FRAME.1, SADDLE.1 and BIKE, which makes them matrix rows 0, 1 and 2
		// before any sort.
		CfgMatrixTableModel m = new CfgMatrixTableModel( CfgMngMatrix.getMatrix( new byte[][] { uid( 0x501 ), uid( 0x504 ), uid( 0x101 ) }, "Range", true, null ), false );
		JScrollPane scroll = new JScrollPane( new com.lanvebex.vpm.xswing.JTableTMLRC( m ) ); // as the matrix box shows it

		// The find and sort dialogs get the same model and scroll pane, so the sort reorders the
		// model that the find searched.
		CfgViewFindInTable find = new CfgViewFindInTable( m, scroll );
		JTable criteria = TestObjects.all( find.getContentPane(), JTable.class ).get( 0 );
		criteria.setValueAt( "filterableName", 0, 1 );
		criteria.setValueAt( "=", 0, 2 );
		// The value is set as a ComparableString rather than a plain String, as in every criterion
		// in these tests.
		criteria.setValueAt( new ComparableString( "SADDLE.1" ), 0, 3 );
		assertEquals( List.of( 1 ), find.findRowsToSelect() );
		criteria.setValueAt( new ComparableString( "TRAILER" ), 0, 3 );
		assertEquals( List.of(), find.findRowsToSelect(), "no such item" );

		CfgViewSortTable sort = new CfgViewSortTable( m, scroll );
		// Column 0 of the sort table's first row names the attribute to sort on.
		TestObjects.all( sort.getContentPane(), JTable.class ).get( 0 ).setValueAt( "filterableName", 0, 0 );
		// Presses the first oval button that is neither OK nor Cancel.
		TestObjects.all( sort.getContentPane(), javax.swing.AbstractButton.class ).stream()
			.filter( b -> b instanceof com.lanvebex.catweb.base.swing.CATJOvalButton && b != sort.OKButton && b != sort.cancelButton ).findFirst().get().doClick();
		// getInverseRowMapping takes a model row and gives its sorted position. FRAME.1 (row 0)
		// goes to 1, SADDLE.1 (row 1) goes to 2, and BIKE (row 2) goes to 0.
		assertEquals( List.of( 1, 2, 0 ), List.of( m.getInverseRowMapping( 0 ), m.getInverseRowMapping( 1 ), m.getInverseRowMapping( 2 ) ), "BIKE, FRAME.1, SADDLE.1" );
	}

	@Test
	void anAndRowNarrowsOnlyTheOrGroupItFollows() throws Exception
	{
		TestObjects.logOn( "alice" );
		CfgMatrixTableModel m = new CfgMatrixTableModel( CfgMngMatrix.getMatrix( new byte[][] { uid( 0x501 ), uid( 0x504 ), uid( 0x101 ) }, "Range", true, null ), false );
		CfgViewFindInTable find = new CfgViewFindInTable( m, new JScrollPane( new com.lanvebex.vpm.xswing.JTableTMLRC( m ) ) );
		JTable criteria = TestObjects.all( find.getContentPane(), JTable.class ).get( 0 );
		String[] names = { "BIKE", "FRAME.1", "SADDLE.1", "BIKE" };
		for ( int row = 0; row < names.length; row++ )
		{
			if ( row > 0 )
				( (javax.swing.table.DefaultTableModel) criteria.getModel() ).addRow( new java.util.Vector() ); // as the table grows when shown
			criteria.setValueAt( "filterableName", row, 1 );
			criteria.setValueAt( "=", row, 2 );
			criteria.setValueAt( new ComparableString( names[row] ), row, 3 );
		}
		// Only row 3 gets And. The rows left without a joiner act as Or, as the expected result
		// shows.
		criteria.setValueAt( "And", 3, 0 );
		// BIKE Or FRAME.1 Or (SADDLE.1 And BIKE): rows 2 (BIKE) and 0 (FRAME.1)
		assertEquals( List.of( 0, 2 ), new java.util.ArrayList<Integer>( new java.util.TreeSet<Integer>( find.findRowsToSelect() ) ) );
	}

	@Test
	void theRightButtonOnACriterionShowsTheClearMenuAndNotThePasteMenu() throws Exception
	{
		TestObjects.logOn( "alice" );
		CfgMatrixTableModel m = new CfgMatrixTableModel( CfgMngMatrix.getMatrix( new byte[][] { uid( 0x501 ), uid( 0x504 ), uid( 0x101 ) }, "Range", true, null ), false );
		CfgViewFindInTable find = new CfgViewFindInTable( m, new JScrollPane( new com.lanvebex.vpm.xswing.JTableTMLRC( m ) ) );
		JTable criteria = TestObjects.all( find.getContentPane(), JTable.class ).get( 0 );
		// The dialog is shown and the cell selected on the event dispatch thread, and each step is
		// awaited so the press below finds a selected criterion.
		javax.swing.SwingUtilities.invokeAndWait( () -> find.setVisible( true ) );
		javax.swing.SwingUtilities.invokeAndWait( () -> criteria.changeSelection( 0, 1, false, false ) );
		// the right button on the chosen criterion, where the press is the popup trigger
		javax.swing.SwingUtilities.invokeAndWait( () -> criteria.dispatchEvent( new java.awt.event.MouseEvent( criteria, java.awt.event.MouseEvent.MOUSE_PRESSED,
			0, java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3 ) ) );
		// Menu items are collected from every window, but only the showing ones count, which
		// leaves out items of menus that are not open.
		java.util.List<String> shown = new java.util.ArrayList<String>();
		for( java.awt.Window w : java.awt.Window.getWindows() )
			for( javax.swing.JMenuItem i : TestObjects.all( w, javax.swing.JMenuItem.class ) )
				if( i.isShowing() )
					shown.add( i.getText() );
		com.lanvebex.vpm.xswing.JTableMultiEditor t = (com.lanvebex.vpm.xswing.JTableMultiEditor) criteria;
		// The labels are compared through the table's own getString, in menu order: clear the
		// whole table first, then clear the row.
		assertEquals( List.of( t.getString( "ClearAllTable" ), t.getString( "ClearRow" ) ), shown );
		// Disposed on the event dispatch thread so the dialog does not stay open for later tests.
		javax.swing.SwingUtilities.invokeAndWait( find::dispose );
	}
}
