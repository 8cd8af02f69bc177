/*
 * Drives the DMU filter of the search panel end to end, with every UI step run on the event
 * thread. It gives two instances bounding boxes along x, picks the product SCOOTER in the product
 * dialog and applies the filter. It then pastes a zone into the zone filter and applies again. The
 * result table's third column must list both instances the first time and only DECK.1 the second.
 * Settings are written to a folder under the temp directory before any panel is built. Each step
 * waits for the one before, so the next finds the windows it opened.
 */
package com.lanvebex.vpm.ZoneTree.view;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.jnavigator.JNavigatorView;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** A zone pasted into the zone filter of the DMU filter keeps, on Apply, the instances of the product fully in it. */
class ZoneFilterViewTest
{
	/**
	 * Identifiers of the two instances that get boxes and of the zone that is pasted, passed to
	 * TestObjects as they stand.
	 */
	static final String DECK_1 = "0000000000000000000000000000a041", GRIP_1 = "0000000000000000000000000000a043", DECKZONE = "0000000000000000000000000000f021";

	/**
	 * Links a new ENOVIA_Geometry object to the instance under "bbox", spanning x1..x2 in x and
	 * 0..10 in y and z; DECK_1 gets 0..10 and GRIP_1 12..20, so the two boxes do not overlap along
	 * x.
	 */
	static void box( String instance, double x1, double x2 )
	{
		TestObjects.link( "bbox", "-", instance, TestObjects.create( "ENOVIA_Geometry", "ZF box", "V_volume_x1", "" + x1, "V_volume_y1", "0",
			"V_volume_z1", "0", "V_volume_x2", "" + x2, "V_volume_y2", "10", "V_volume_z2", "10" ) );
	}

	/**
	 * Matches the visible text or the tooltip, so buttons showing only an icon are found too; the
	 * first match wins, and no match fails the test at once.
	 */
	static AbstractButton button( java.awt.Component c, String text )
	{
		for( AbstractButton b : TestObjects.all( (java.awt.Container) c, AbstractButton.class ) )
			if( text.equals( b.getText() ) || text.equals( b.getToolTipText() ) )
				return b;
		throw new AssertionError( "no button " + text );
	}

	/**
	 * Cells are read through String.valueOf, so a null cell gives "null"; a null table gives an
	 * empty list, which lets the polling loop run before the dialog's table exists.
	 */
	static List<String> rows( JTable t, int column )
	{
		List<String> l = new ArrayList<String>();
		for( int r = 0; t != null && r < t.getRowCount(); r++ )
			l.add( String.valueOf( t.getValueAt( r, column ) ) );
		return l;
	}

	static JTable last( java.awt.Container c )
	{
		List<JTable> l = TestObjects.all( c, JTable.class );
		return l.isEmpty() ? null : l.get( l.size() - 1 );
	}

	/** The result table of the DMU filter. */
	static JTable result( java.awt.Container folder )
	{
		// Keeps the showing tables that have more than two columns and takes the last; get()
		// throws NoSuchElementException when none is showing.
		return TestObjects.all( folder, JTable.class ).stream().filter( t -> t.isShowing() && t.getColumnCount() > 2 ).reduce( ( a, b ) -> b ).get();
	}

	@Test
	void keepsTheInstancesInTheZonePasted() throws Exception
	{
		// Must come before logOn and the repository calls, so that the settings below are written
		// to this folder.
		System.setProperty( "portal.settings.dir", System.getProperty( "java.io.tmpdir" ) + "/se-settings" );
		TestObjects.logOn( "alice" );
		SettingRepository q = SettingRepository.getRepository( "QuerySettings" );
		q.writeBooleanSetting( "DEFAULT_LIKE", false );
		q.writeIntSetting( "MAX_NUMBER", 200 );
		q.writeIntSetting( "MAX_RESULTS_PER_PAGE", 50 );
		SettingRepository r = SettingRepository.getRepository( "DMUQuerySettings" );
		r.writeIntSetting( "MAX_COUNT_NUMBER", 100 );
		r.writeIntSetting( "MAX_RETRIEVE_NUMBER", 100 );
		box( DECK_1, 0, 10 );
		box( GRIP_1, 12, 20 );
		JSearchCatlet folder = new JSearchCatlet();
		DMUFilterRoot root = null;
		// The DMU filter root is picked from the navigator root's children; if there is none, dmu
		// stays null and the next line throws.
		for( Object n : java.util.Collections.list( ((JNavigatorView) new JNavigatorCATlet().getView()).getRoot().children() ) )
			if( n instanceof DMUFilterRoot )
				root = (DMUFilterRoot) n;
		DMUFilterRoot dmu = root;
		dmu.setCurrentConfigContext( folder );
		SwingUtilities.invokeAndWait( () -> {
			javax.swing.JFrame f = CommonSupport.getMainFrame();
			f.getContentPane().removeAll();
			f.add( folder );
			f.setSize( 900, 650 );
			f.setVisible( true );
			folder.handleNavigatorNodeSelected( new NavigatorEvent( dmu, "ANY", "Search 1" ) );
		} );
		// the product SCOOTER, chosen in the dialog of the product button
		SwingUtilities.invokeLater( () -> dmu.getDMUFilterView().getPRCButton().doClick() );
		Window d = TestObjects.dialog( "DMUFilterSerchOnType" );
		SwingUtilities.invokeAndWait( () -> button( d, "run_search.DialogButton" ).doClick() );
		// Polls at most 100 times at 100 ms, about ten seconds, for SCOOTER in the first column;
		// if it never appears, the loop just ends.
		for( int i = 0; i < 100 && !rows( last( (JDialog) d ), 0 ).contains( "SCOOTER" ); i++ )
			Thread.sleep( 100 );
		SwingUtilities.invokeAndWait( () -> {
			JTable t = last( (JDialog) d );
			t.setRowSelectionInterval( rows( t, 0 ).indexOf( "SCOOTER" ), rows( t, 0 ).indexOf( "SCOOTER" ) );
			button( d, "str_OK" ).doClick();
		} );

		// First apply, with no zone: column 2 of the result holds DECK.1 and GRIP.1.
		SwingUtilities.invokeAndWait( () -> button( folder, "DMUApplyFilter.DialogButton" ).doClick() );
		assertEquals( List.of( "DECK.1", "GRIP.1" ), rows( result( folder ), 2 ), "no zone filter yet" );

		// the zone copied, pasted in the zone filter (OK activates it)
		VPMClipboard.clipboard.setContents( new XNodeSelection( TestObjects.xnode( DECKZONE ) ), null );
		SwingUtilities.invokeAndWait( () -> button( folder, "zoneFilter" ).doClick() );
		SwingUtilities.invokeAndWait( () -> {
			// Paste and OK run in one task; only OK buttons that are showing are clicked, so
			// hidden ones are left alone.
			button( folder, "command_paste" ).doClick();
			for( AbstractButton b : TestObjects.all( folder, AbstractButton.class ) )
				if( b.isShowing() && "str_OK".equals( b.getText() ) )
					b.doClick();
		} );
		SwingUtilities.invokeAndWait( () -> button( folder, "DMUApplyFilter.DialogButton" ).doClick() );
		// DECK.1, box 0..10 in x, stays; GRIP.1, box 12..20, is dropped.
		assertEquals( List.of( "DECK.1" ), rows( result( folder ), 2 ), "GRIP.1 is out of the zone" );
	}
}
