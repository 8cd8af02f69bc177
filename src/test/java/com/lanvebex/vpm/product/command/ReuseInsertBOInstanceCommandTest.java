/*
 * Checks that the reuse-insert command is refused on a locked instance of the kart while no action
 * is current, and offered once ACT-KART is current and the instance opened. It then walks the
 * command's Existing tab: a search for the part version FRAME, its first result chosen, an
 * effectivity criteria dialog filled with units 1 to 10 as a range, and OK pressed, after which a
 * FRAME instance must appear at level two. The lock taken at the start is released at the end.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Reuse of an existing part under a configured instance of a product with a current action, in the domain of its modification. */
class ReuseInsertBOInstanceCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void anExistingPartGoesUnderTheConfiguredInstanceOnceAnActionIsCurrent() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SelectCurrentActionTest.KART, "ENOVIA_VPMProductRootClass" );
		// Reference and part of SEAT.1 are locked first, so the command is judged on a locked
		// instance.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "lock_refpart", true ) );
		select( pe, "SEAT.1" );
		// no current action: not offered
		assertFalse( header( pe, ReuseInsertBOInstanceCommand.class ).isValid() );

		// setCurrentAction must return true for the action node the model finds by its id; the
		// selection is then made anew so the command is judged with the action set.
		edt( () -> assertTrue( pe.setCurrentAction( pe.getItemInstanceModel().getActionXNode( "ACT-KART" ) ) ) );
		select( pe, "KART" );
		select( pe, "SEAT.1" );
		choose( pe, OpenOneInstanceCommand.class );
		assertTrue( header( pe, ReuseInsertBOInstanceCommand.class ).isValid() );
		choose( pe, ReuseInsertBOInstanceCommand.class );
		// the existing part version FRAME, found by the search of the Existing tab, then OK
		Container exist = ((ReuseInsertBOInstanceCommand) pe.getCommandSelector().getActiveCommand()).getExistingUI();
		// The click may block while the dialog it opens is showing, so it is queued with
		// invokeLater and the test then finds that dialog by its title.
		SwingUtilities.invokeLater( () -> Dialogs.find( exist, "SearchButton", AbstractButton.class ).doClick() );
		java.awt.Window w = TestObjects.dialog( "SearchPV.DialogTitle" );
		FilterTable filter = TestObjects.all( w, FilterTable.class ).get( 0 );
		JTable criteria = TestObjects.all( filter, JTable.class ).get( 0 );
		// The criterion goes into the first row of the filter, in the column found through its ID
		// header.
		edt( () -> filter.setValue( "FRAME", 0, criteria.getColumnModel().getColumnIndex( "ID" ) ) );
		TestObjects.press( w, "run_search.DialogButton" );
		JTable found = TestObjects.all( w, ResultTable.class ).get( 0 );
		// Results arrive after the search button returns, so the test waits for at least one row
		// before selecting the first.
		waitFor( () -> found.getRowCount() > 0 );
		edt( () -> found.setRowSelectionInterval( 0, 0 ) );
		TestObjects.press( w, "str_OK" );
		// OK asks first for the criteria the effectivity is propagated with (units 1 to 10), then OK inserts
		SwingUtilities.invokeLater( () -> Dialogs.find( exist, "str_OK", AbstractButton.class ).doClick() );
		java.awt.Window pue = TestObjects.dialog( "pue_filter_title" );
		List<JTextField> fields = TestObjects.all( pue, JTextField.class );
		edt( () -> {
			fields.get( 0 ).setText( "1" );
			fields.get( 1 ).setText( "10" );
			// Only fields 0, 1 and 5 are set; the others keep their defaults.
			fields.get( 5 ).setText( "Range" );
		} );
		TestObjects.press( pue, "str_OK" );
		// The second OK, after the criteria dialog has closed, performs the insertion.
		edt( () -> Dialogs.find( exist, "str_OK", AbstractButton.class ).doClick() );
		List<String> rows = rows( pe );
		// Polls up to 50 times at 100 ms, about five seconds, for a FRAME.n row at level 2,
		// reading a fresh row list each pass.
		for( int i = 0; i < 50 && rows.stream().noneMatch( r -> r.matches( "FRAME\\.\\d+@2" ) ); i++, Thread.sleep( 100 ) )
			rows = rows( pe );
		assertTrue( rows.stream().anyMatch( r -> r.matches( "FRAME\\.\\d+@2" ) ), rows.toString() );
		// Unlocks SEAT.1 so later tests on the same product find it unlocked.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "unlock_refpart", true ) );
	}
}
