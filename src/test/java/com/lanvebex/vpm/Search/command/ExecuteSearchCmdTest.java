/*
 * Creates three part versions whose IDs share one run-unique prefix. It then drives search-folder
 * filters to check paging, criteria within a row, alternatives across rows, counting, the preview,
 * and the confirmation asked before a large query. The static names a, b and c, together with
 * parts() and prefix(), are reused by other test classes. SearchFolder.logOn is called with
 * different settings; a test that changes them restores (200, 2) afterwards.
 */
package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** A query typed in the filter of the search folder, its pages of results, its count. */
class ExecuteSearchCmdTest
{
	/**
	 * These are the names of the three parts, in ID order -A, -B and -C; they are reassigned on
	 * each call of parts().
	 */
	static String a, b, c;

	@BeforeAll
	static void parts()
	{
		// The paging test expects two results on the first page under these settings.
		SearchFolder.logOn( 200, 2 );
		// The base-36 upper-cased nanoTime makes the prefix unique per run, so "prefix*" matches
		// only these three parts.
		String p = "SEQ" + Long.toString( System.nanoTime(), 36 ).toUpperCase();
		a = name( TestObjects.create( "ENOVIA_VPMPartVersion", p + "-A", "V_description", "Front light" ) );
		b = name( TestObjects.create( "ENOVIA_VPMPartVersion", p + "-B", "V_description", "Rear light" ) );
		c = name( TestObjects.create( "ENOVIA_VPMPartVersion", p + "-C", "V_description", "Bell" ) );
	}

	/**
	 * Checked exceptions are rethrown as AssertionError, so callers need no throws clause.
	 */
	static String name( String uuid )
	{
		try
		{
			return TestObjects.xnode( uuid ).Name;
		}
		catch( Exception e )
		{
			throw new AssertionError( e );
		}
	}

	/**
	 * Returns the text before the first '-' of a, which is the shared prefix of all three names.
	 */
	static String prefix()
	{
		return a.substring( 0, a.indexOf( '-' ) );
	}

	@Test
	void runsTheQueryOfTheFilterAndPagesThroughItsResults() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "ID", 1, prefix() + "*" );
		assertEquals( List.of( a, b ), s.run(), "first page of two" );
		// This is the paging button labelled "2" among the result panel's buttons.
		AbstractButton page2 = SearchFolder.find( s.result, AbstractButton.class ).stream().filter( k -> "2".equals( k.getText() ) ).findFirst().get();
		assertEquals( List.of( c ), s.whenOver( page2::doClick ) );

		// The second criterion goes into the same row 0. Both must hold, and only a and b have a
		// description ending in "light".
		s.criterion( 0, "description", 1, "*light" );
		assertEquals( List.of( a, b ), s.run(), "both criteria of the row hold" );
	}

	/** The preview of a later query shows its results only: selecting all of it selects as many thumbnails as it found. */
	@Test
	void thePreviewOfALaterQueryHoldsOnlyItsResults() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "ID", 1, prefix() + "*" );
		assertEquals( List.of( a, b ), s.run() );
		SearchResultView v = (SearchResultView) s.result.getView();
		JTabbedPane tabs = SearchFolder.find( v.getPanel(), JTabbedPane.class ).get( 0 );
		// The preview tab is shown once and left again before the second query, so it has content
		// from the first query that must not carry over.
		SwingUtilities.invokeAndWait( () -> tabs.setSelectedIndex( 1 ) );
		SwingUtilities.invokeAndWait( () -> tabs.setSelectedIndex( 0 ) );
		s.criterion( 0, "ID", 1, c );
		assertEquals( List.of( c ), s.run() );
		int[][] selected = new int[1][];
		SwingUtilities.invokeAndWait( () -> {
			tabs.setSelectedIndex( 1 );
			v.selectAll();
			selected[0] = v.getSelectedResults();
		} );
		// Only c was found, so selecting all of the preview must select a single thumbnail.
		assertEquals( 1, selected[0].length );
	}

	@Test
	void countsTheItemsTheFilterKeeps() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.criterion( 0, "ID", 1, prefix() + "*" );
		// "<>Bell" drops c, leaving a and b out of the three prefix matches.
		s.criterion( 0, "description", 1, "<>Bell" );
		VPMQueryModel model = (VPMQueryModel) s.filter.getModel();
		// The count command runs on the EDT and stores its total in the filter's model.
		SwingUtilities.invokeAndWait( () -> SearchFolder.header( s.filter, GetCountItemCmdHeader.class ).startCommand() );
		assertEquals( 2, model.getTotalResults() );
	}

	@Test
	void rowsOfTheFilterAreAlternatives() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		// Row 0 matches a or c by ID, while row 1 requires a description starting with "Rear",
		// which matches b; the rows combine as alternatives.
		s.criterion( 0, "ID", 1, "IN[" + a + ";" + c + "]" );
		s.criterion( 1, "description", 1, "Rear*" );
		s.criterion( 1, "ID", 1, prefix() + "*" );
		// With these settings all three results are expected on one page.
		SearchFolder.logOn( 200, 10 );
		assertEquals( List.of( a, b, c ), s.run() );
		// "rear*" does not match "Rear light", so row 1 keeps nothing and only a and c remain.
		s.criterion( 1, "description", 1, "rear*" );
		assertEquals( List.of( a, c ), s.run(), "case counts" );
	}

	@Test
	void aQueryOfMoreItemsThanTheLimitRunsOnlyWhenConfirmed() throws Exception
	{
		// Under (2, 10) the three prefix matches exceed the limit, so running the search asks for
		// confirmation.
		SearchFolder.logOn( 2, 10 );
		try
		{
			SearchFolder s = new SearchFolder( "PartVersion" );
			s.criterion( 0, "ID", 1, prefix() + "*" );
			// invokeLater is used because the question dialog is modal and would block an
			// invokeAndWait.
			SwingUtilities.invokeLater( () -> SearchFolder.find( s.filter, AbstractButton.class ).stream()
				.filter( k -> "run_search.DialogButton".equals( k.getText() ) ).findFirst().get().doClick() );
			SearchFolder.waitFor( () -> question() != null );
			JDialog q = question();
			SwingUtilities.invokeAndWait( () -> SearchFolder.find( q, AbstractButton.class ).stream()
				.filter( k -> k.getText() != null && k.getText().toLowerCase().endsWith( "no" ) ).findFirst().get().doClick() );
			// The fixed sleep gives a query the time it would need to fill the table, in case
			// declining had still run it.
			Thread.sleep( 500 );
			assertEquals( List.of(), s.rows( 1 ), "declined: no query" );
		}
		finally
		{
			// The settings the other tests expect are restored even when an assertion fails.
			SearchFolder.logOn( 200, 2 );
		}
	}

	/**
	 * Returns the first showing dialog titled LongQueryTitle, or null if there is none.
	 */
	static JDialog question()
	{
		for( Window w : Window.getWindows() )
			if( w.isShowing() && w instanceof JDialog && "LongQueryTitle".equals( ((JDialog) w).getTitle() ) )
				return (JDialog) w;
		return null;
	}
}
