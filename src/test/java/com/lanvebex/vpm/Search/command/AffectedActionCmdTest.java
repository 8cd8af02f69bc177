/*
 * Runs the affected-actions command on a part search result against the fixture server. The
 * criteria dialog it opens is checked against counts read from the server's store. It is then
 * filled and confirmed, and the result panel that opens is checked. The query helper runs this
 * fill, confirm and find sequence for both the attribute query and the input query.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;

import standin.server.Store;
import testsupport.PdmServerFixture;

/**
 * The criteria dialog of the actions affecting the selected result lists the people and the
 * product root classes to choose from; its query runs in a new result panel of the portal, on the
 * action's attributes or on its input and output objects.
 */
class AffectedActionCmdTest
{
	@BeforeAll
	static void logOn()
	{
		SearchFolder.logOn( 200, 10 );
	}

	@Test
	void asksTheCriteriaOfTheActionsAffectingTheSelectedPartAndShowsThemInANewPanel() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.run();
		AffectedActionCmdHeader h = (AffectedActionCmdHeader) SearchFolder.header( s.result, AffectedActionCmdHeader.class );
		assertFalse( h.isEnabled(), "no result selected" );
		s.select( "FRAME" );
		assertTrue( h.isEnabled() );
		// invokeLater leaves the test thread free to poll for the dialog while startCommand runs
		// on the event thread.
		SwingUtilities.invokeLater( h::startCommand );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "? : adv_qry_crit" ) != null );
		JDialog d = SearchFolder.dialog( "? : adv_qry_crit" );
		Store store = PdmServerFixture.start().store;
		int users, products;
		// The expected counts come from the store itself, read while holding its lock: how many of
		// these four users exist, and the product root classes that ALICE's session sees.
		synchronized( store )
		{
			users = 0;
			for( String u : new String[] { "ALICE", "BOB", "CAROL", "DAVE" } )
				users += store.userId( u ).isEmpty() ? 0 : 1;
			products = store.objects( store.session( "ALICE" ), "ENOVIA_VPMProductRootClass" ).size();
		}
		assertEquals( users, SearchFolder.find( d, JComboBox.class ).get( 0 ).getItemCount(), "the people" );
		JTree tree = SearchFolder.find( d, JTree.class ).get( 0 );
		assertEquals( products, tree.getModel().getChildCount( tree.getModel().getRoot() ), "the product root classes" );
		JTable results = query( d, () -> {
			JLabel id = SearchFolder.find( d, JLabel.class ).stream().filter( l -> "ID".equals( l.getText() ) ).findFirst().get();
			SearchFolder.find( id.getParent(), JTextField.class ).get( 0 ).setText( "ACT-SCOOTER" );
		} );
		assertTrue( java.util.stream.IntStream.range( 0, results.getColumnCount() ).anyMatch( c -> "ACT-SCOOTER".equals( results.getValueAt( 0, c ) ) ) );

		// the actions taking the selected part as their input: ACT-FRAME, not ACT-SCOOTER
		SwingUtilities.invokeLater( h::startCommand );
		// The wait also requires a dialog other than the first one, so the earlier dialog is not
		// taken for the new one.
		SearchFolder.waitFor( () -> SearchFolder.dialog( "? : adv_qry_crit" ) != null && SearchFolder.dialog( "? : adv_qry_crit" ) != d );
		JDialog d2 = SearchFolder.dialog( "? : adv_qry_crit" );
		JTable inputOf = query( d2, () -> SearchFolder.find( d2, JCheckBox.class ).stream().filter( b -> "input".equals( b.getText() ) ).findFirst().get().setSelected( true ) );
		assertTrue( java.util.stream.IntStream.range( 0, inputOf.getColumnCount() ).anyMatch( c -> "ACT-FRAME".equals( inputOf.getValueAt( 0, c ) ) ) );
	}

	/** Sets the criteria, presses OK and returns the table of the new result panel once it shows one row. */
	private static JTable query( JDialog d, Runnable criteria ) throws Exception
	{
		// The criteria and the OK click run as one event-thread task; once it returns, the dialog
		// is expected to be closed.
		SwingUtilities.invokeAndWait( () -> {
			criteria.run();
			SearchFolder.find( d, AbstractButton.class ).stream().filter( b -> "str_OK".equals( b.getText() ) ).findFirst().get().doClick();
		} );
		assertFalse( d.isShowing() );
		// The last QUERY instance name is taken as the panel this OK opened, and its window is
		// found by that title.
		String[] opened = ApplicationController.getInstance().getInstanceNames( "QUERY" );
		SearchResultCATlet panel = (SearchResultCATlet) java.util.Arrays.stream( java.awt.Window.getWindows() )
			.filter( w -> w instanceof CATlet && ((CATlet) w).getTitle().equals( opened[opened.length - 1] ) ).map( w -> ((CATlet) w).getCATlet() ).findFirst().get();
		JTable results = ((SearchResultView) panel.getView()).getTable();
		// Polls until the table has exactly one row; callers then read row 0.
		SearchFolder.waitFor( () -> results.getRowCount() == 1 );
		return results;
	}
}
