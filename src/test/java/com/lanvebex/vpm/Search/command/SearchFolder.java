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
import java.awt.event.KeyEvent;
import java.util.ArrayList;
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
		this( new QueryRootFilter(), alias );
	}

	/** Opens the node of that name under the root filter given (its children opened on the way). */
	SearchFolder( filterTreeNode root, String name ) throws Exception
	{
		root.setCurrentConfigContext( folder );
		filterTreeNode node = find( root, name );
		assertNotNull( node, name + " under " + root );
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

	static filterTreeNode find( filterTreeNode n, String name )
	{
		if( n.toString().equals( name ) )
			return n;
		n.getChildrenFilters();
		for( int i = 0; i < n.getChildCount(); i++ )
		{
			filterTreeNode f = find( (filterTreeNode) n.getChildAt( i ), name );
			if( f != null )
				return f;
		}
		return null;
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
		return rows( idColumn() );
	}

	/** The result column of the ID of the object found (the last ID column: the version's for part versions). */
	int idColumn()
	{
		JTable t = ((SearchResultView) result.getView()).getTable();
		int id = 0;
		for( int c = 0; c < t.getColumnCount(); c++ )
			if( t.getColumnName( c ).equals( "ID" ) )
				id = c;
		return id;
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

	/** Selects the result rows of those IDs. */
	void select( String... names ) throws Exception
	{
		JTable t = ((SearchResultView) result.getView()).getTable();
		SwingUtilities.invokeAndWait( () -> {
			t.clearSelection();
			for( int r = 0; r < t.getRowCount(); r++ )
				if( java.util.Arrays.asList( names ).contains( String.valueOf( t.getValueAt( r, idColumn() ) ) ) )
					t.addRowSelectionInterval( r, r );
		} );
	}

	/** Starts the command of the header in the result panel, answering its question (buttons whose text ends so) when it asks one. */
	void start( Class<?> header, String question, String answer ) throws Exception
	{
		SwingUtilities.invokeLater( () -> header( result, header ).startCommand() );
		if( question == null )
		{
			SwingUtilities.invokeAndWait( () -> { } );
			return;
		}
		waitFor( () -> dialog( question ) != null );
		javax.swing.JDialog d = dialog( question );
		SwingUtilities.invokeAndWait( () -> find( d, AbstractButton.class ).stream()
			.filter( k -> k.getText() != null && k.getText().endsWith( answer ) ).findFirst().get().doClick() );
		Thread.sleep( 300 );
	}

	static javax.swing.JDialog dialog( String title )
	{
		for( java.awt.Window w : java.awt.Window.getWindows() )
			if( w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getTitle().startsWith( title ) )
				return (javax.swing.JDialog) w;
		return null;
	}

	/** Types the text into the component, key by key. */
	static void type( Component c, String text ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			for( char ch : text.toCharArray() )
				for( int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED } )
					c.dispatchEvent( new KeyEvent( c, id, System.currentTimeMillis(), 0,
						id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.getExtendedKeyCodeForChar( ch ), ch ) );
		} );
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
