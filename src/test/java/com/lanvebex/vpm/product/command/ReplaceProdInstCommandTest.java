/*
 * Drives the replace-product-instance command through its search dialog: ENGINE-S.1 is selected,
 * the search run, the row whose first column equals the given specification selected and OK
 * pressed. Choosing the instance's own specification brings up the error message, which is closed;
 * choosing another one makes a freshly opened editor on the same product list ENGINE-L.1 at level
 * one.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** A product instance replaced by an instance of the product chosen in a search; its own product is refused. */
class ReplaceProdInstCommandTest
{
	/**
	 * Product root that both opens in the test use.
	 */
	static final String CART = "00000000000000000000000000009701";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Runs the command on ENGINE-S.1, choosing the specification of that name in the search. */
	static void replace( VpmApplicationCATlet pe, String spec ) throws Exception
	{
		select( pe, "ENGINE-S.1" );
		choose( pe, ReplaceProdInstCommand.class );
		java.awt.Window w = TestObjects.dialog( "ReplaceProdInstDialogTitle" );
		TestObjects.press( w, "run_search.DialogButton" );
		JTable results = TestObjects.all( w, ResultTable.class ).get( 0 );
		// The table is read and selected on the event thread through invokeAndWait, so the
		// selection is in place before OK is pressed; if several rows match, the last stays
		// selected, and if none matches, nothing is.
		SwingUtilities.invokeAndWait( () -> {
			for( int r = 0; r < results.getRowCount(); r++ )
				if( spec.equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( w, "str_OK" );
	}

	@Test
	void theInstanceOfTheOtherProductTakesItsPlace() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", CART, "ENOVIA_VPMProductRootClass" );
		replace( pe, "ENGINE-S" );
		JOptionPane refused = TestObjects.all( TestObjects.dialog( "Message" ), JOptionPane.class ).get( 0 );
		assertEquals( "ReplaceWithSampeProdSpecNotAllowed.ErrMessage", refused.getMessage() );
		// The message window is disposed so the next replace can open its own dialogs.
		SwingUtilities.getWindowAncestor( refused ).dispose();

		replace( pe, "ENGINE-L" );
		// Reopening the product loads it afresh, so the check reads the stored structure.
		VpmApplicationCATlet again = open( "alice", CART, "ENOVIA_VPMProductRootClass" );
		assertTrue( rows( again ).contains( "ENGINE-L.1@1" ), rows( again ).toString() );
	}
}
