/*
 * Drives the DMU filter of the navigator end to end. Query settings are written first. The
 * DMUFilterRoot is then taken from the navigator's root, bound to a JSearchCatlet, and shown by
 * selecting its node in the main frame. A product is chosen through the search dialog that the
 * product button opens, which enables Apply. Apply fills the catlet's result table, while Count
 * writes its total to a label. The helpers find Swing components by walking the component tree,
 * and waitFor polls until a condition holds.
 */
package com.lanvebex.vpm.searchApp.object;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.jnavigator.JNavigatorView;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The DMU filter of the navigator on a product chosen in the search dialog; Apply shows its instances, Count counts them. */
class DMUFilterRootTest
{
	@BeforeAll
	static void logOn() throws Exception
	{
		// Points the settings store at a temp folder before any settings repository is read, so
		// saved user settings cannot change the results.
		System.setProperty( "portal.settings.dir", System.getProperty( "java.io.tmpdir" ) + "/se-settings" );
		TestObjects.logOn( "alice" );
		SettingRepository q = SettingRepository.getRepository( "QuerySettings" );
		q.writeBooleanSetting( "DEFAULT_LIKE", false );
		q.writeIntSetting( "MAX_NUMBER", 200 );
		q.writeIntSetting( "MAX_RESULTS_PER_PAGE", 50 );
		SettingRepository r = SettingRepository.getRepository( "DMUQuerySettings" );
		r.writeSetting( "MAX_COUNT_NUMBER", null ); // no saved limits: the defaults of the language bundle
		r.writeSetting( "MAX_RETRIEVE_NUMBER", null );
		r.writeBooleanSetting( "SHOWSTANDARDPARTS", true );
	}

	@Test
	void appliesTheFilterToTheProductChosenThenCountsIt() throws Exception
	{
		JSearchCatlet folder = new JSearchCatlet();
		DMUFilterRoot dmu = null;
		// Keeps the last DMUFilterRoot among the navigator root's children. If there is none, the
		// call on root below fails.
		for( Object n : java.util.Collections.list( ((JNavigatorView) new JNavigatorCATlet().getView()).getRoot().children() ) )
			if( n instanceof DMUFilterRoot )
				dmu = (DMUFilterRoot) n;
		// An effectively final copy, needed inside the lambdas.
		DMUFilterRoot root = dmu;
		root.setCurrentConfigContext( folder );
		// On the event thread, the main frame's content is replaced by the search catlet, and the
		// navigator selection is simulated so that the catlet shows the filter.
		SwingUtilities.invokeAndWait( () -> {
			javax.swing.JFrame f = CommonSupport.getMainFrame();
			f.getContentPane().removeAll();
			f.add( folder );
			f.setSize( 900, 650 );
			f.setVisible( true );
			folder.handleNavigatorNodeSelected( new NavigatorEvent( root, "ANY", "Search 1" ) );
		} );
		AbstractButton apply = button( folder, "DMUApplyFilter.DialogButton" );
		assertFalse( apply.isEnabled(), "no product yet" );

		// the product: searched in the dialog the product button opens
		SwingUtilities.invokeLater( () -> root.getDMUFilterView().getPRCButton().doClick() );
		waitFor( () -> dialog() != null );
		JDialog d = dialog();
		SwingUtilities.invokeAndWait( () -> button( d, "run_search.DialogButton" ).doClick() );
		// Waits until the search results table lists BIKE in its first column.
		waitFor( () -> rows( last( d ) ).contains( "BIKE" ) );
		SwingUtilities.invokeAndWait( () -> {
			JTable t = last( d );
			// Selects exactly the BIKE row, then confirms with OK.
			t.setRowSelectionInterval( rows( t ).indexOf( "BIKE" ), rows( t ).indexOf( "BIKE" ) );
			button( d, "str_OK" ).doClick();
		} );
		assertTrue( apply.isEnabled() );

		SwingUtilities.invokeAndWait( apply::doClick );
		JTable result = last( folder );
		List<String> ids = new ArrayList<String>();
		// Column 2 of the result table holds the instance names.
		for( int r = 0; r < result.getRowCount(); r++ )
			ids.add( String.valueOf( result.getValueAt( r, 2 ) ) );
		assertEquals( List.of( "FRAME.1", "WHEEL.1", "WHEEL.2" ), ids, "the instances of the first level" );

		SwingUtilities.invokeAndWait( () -> button( folder, "DMUCountFilter.DialogButton" ).doClick() );
		assertTrue( last( folder ) == null || !last( folder ).isShowing(), "the count shows no result rows" );
		// The label is the key followed by the count, 3 here, matching the three rows Apply
		// showed.
		assertEquals( "DMUCountFilter.ResultLabel.Completed 3", root.getDMUFilterView().getCountResultLabel().getText() );
	}

	static JDialog dialog()
	{
		// Returns the first showing dialog whose title contains the key, or null if none does, so
		// waitFor can poll it.
		for( Window w : Window.getWindows() )
			if( w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().contains( "DMUFilterSerchOnType" ) )
				return (JDialog) w;
		return null;
	}

	static List<String> rows( JTable t )
	{
		List<String> l = new ArrayList<String>();
		// A null table gives an empty list, so waitFor can poll before the table exists.
		for( int r = 0; t != null && r < t.getRowCount(); r++ )
			l.add( String.valueOf( t.getValueAt( r, 0 ) ) );
		return l;
	}

	static JTable last( Component c )
	{
		List<JTable> l = find( c, JTable.class );
		// The last table in depth-first order, or null when there is none.
		return l.isEmpty() ? null : l.get( l.size() - 1 );
	}

	static AbstractButton button( Component c, String text )
	{
		for( AbstractButton b : find( c, AbstractButton.class ) )
			if( text.equals( b.getText() ) )
				return b;
		throw new AssertionError( "no button " + text );
	}

	static void waitFor( BooleanSupplier condition ) throws InterruptedException
	{
		// Polls every 100 ms for up to 100 tries, about 10 seconds, then checks once more so that
		// a timeout fails the test.
		for( int i = 0; i < 100 && !condition.getAsBoolean(); i++ )
			Thread.sleep( 100 );
		assertTrue( condition.getAsBoolean(), "in time" );
	}

	/**
	 * Collects c itself and then each descendant of the given type, depth-first and in component
	 * order.
	 */
	static <T> List<T> find( Component c, Class<T> type )
	{
		List<T> l = new ArrayList<T>();
		if( type.isInstance( c ) )
			l.add( type.cast( c ) );
		if( c instanceof Container )
			for( Component k : ((Container) c).getComponents() )
				l.addAll( find( k, type ) );
		return l;
	}
}
