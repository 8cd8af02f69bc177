package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.filtertree.QueryRootFilter;
import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import testsupport.TestObjects;

/** The search folder as the navigator shows it: the filter and result panels of a query type node. */
final class SearchFolder
{
	final JSearchCatlet folder = new JSearchCatlet();
	final SearchFilterCATlet filter;
	final SearchResultCATlet result;

	/** Logs alice on with the query settings given (no question up to maxItems; pages of perPage). */
	static void logOn( int maxItems, int perPage )
	{
		System.setProperty( "portal.settings.dir", System.getProperty( "java.io.tmpdir" ) + "/se-settings" );
		TestObjects.logOn( "alice" );
		SettingRepository r = SettingRepository.getRepository( "QuerySettings" );
		r.writeBooleanSetting( "DEFAULT_LIKE", false );
		r.writeIntSetting( "MAX_NUMBER", maxItems );
		r.writeIntSetting( "MAX_RESULTS_PER_PAGE", perPage );
	}

	/** Opens the node of the query type (alias) under the query root, as a click in the navigator does. */
	SearchFolder( String alias ) throws Exception
	{
		QueryRootFilter root = new QueryRootFilter();
		root.setCurrentConfigContext( folder );
		root.getChildrenFilters();
		filterTreeNode node = null;
		for( Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); )
		{
			Object n = e.nextElement();
			if( n.toString().equals( alias ) )
				node = (filterTreeNode) n;
		}
		assertNotNull( node, alias + " under the query root" );
		filterTreeNode selected = node;
		SwingUtilities.invokeAndWait( () -> {
			javax.swing.JFrame f = CommonSupport.getMainFrame();
			f.getContentPane().removeAll();
			f.add( folder );
			f.setSize( 900, 650 );
			f.setVisible( true );
			folder.handleNavigatorNodeSelected( new NavigatorEvent( selected, "ANY", "Search 1" ) );
		} );
		filter = (SearchFilterCATlet) folder.getBeans()[0];
		result = (SearchResultCATlet) folder.getBeans()[1];
	}

	/** Types the criterion in the filter table's cell of the n-th attribute (0: first) of that alias, in the row given. */
	void criterion( int row, String alias, int n, String text ) throws Exception
	{
		FilterTable t = find( filter, FilterTable.class ).get( 0 );
		JTable table = find( t, JTable.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			while( table.getRowCount() <= row )
				t.addRow();
			int seen = 0;
			for( int c = 0; c < table.getColumnCount(); c++ )
				if( table.getColumnName( c ).equals( alias ) && seen++ == n )
				{
					t.setValue( text, row, c );
					return;
				}
			fail( "no column " + alias );
		} );
	}

	/** Presses the filter's Run button; the result rows once the query is over. */
	List<String> run() throws Exception
	{
		return whenOver( () -> {
			for( AbstractButton b : find( filter, AbstractButton.class ) )
				if( "run_search.DialogButton".equals( b.getText() ) )
					b.doClick();
		} );
	}

	/** Does the action (in the event thread); the version IDs of the result rows once the query is over. */
	List<String> whenOver( Runnable action ) throws Exception
	{
		CountDownLatch over = new CountDownLatch( 1 );
		PropertyChangeListener l = e -> {
			if( e.getPropertyName().equals( "Query Over" ) )
				over.countDown();
		};
		VPMQueryModel model = (VPMQueryModel) filter.getModel();
		model.addPropertyChangeListener( l );
		try
		{
			SwingUtilities.invokeAndWait( action );
			assertTrue( over.await( 10, TimeUnit.SECONDS ), "query over" );
		}
		finally
		{
			model.removePropertyChangeListener( l );
		}
		return rows( 1 );
	}

	/** The values of the rows shown in the column given. */
	List<String> rows( int column ) throws Exception
	{
		JTable t = ((SearchResultView) result.getView()).getTable();
		List<String> l = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			for( int r = 0; r < t.getRowCount(); r++ )
				l.add( String.valueOf( t.getValueAt( r, column ) ) );
		} );
		return l;
	}

	static CmdHeader header( JCATlet c, Class<?> type )
	{
		for( CmdHeader h : c.getHeaders() )
			if( type.isInstance( h ) )
				return h;
		throw new AssertionError( "no " + type.getSimpleName() + " in the workshop of " + c.getClass().getSimpleName() );
	}

	static void waitFor( BooleanSupplier condition ) throws InterruptedException
	{
		for( int i = 0; i < 100 && !condition.getAsBoolean(); i++ )
			Thread.sleep( 100 );
		assertTrue( condition.getAsBoolean(), "in time" );
	}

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
