package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.command.OpenObjectCmdHeader;
import com.lanvebex.vpm.base.event.NavigatorEvent;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.jnavigator.JNavigatorView;
import com.lanvebex.vpm.config.boxes.filter.ConfigFilter;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.LocatePartCmd;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * An instance of the DMU filter's result (BIKE, configuration filter on MOD-001) opened in
 * the product editor from the result's menu: the editor keeps the filter container, applies its
 * configuration filter to the product and gives it to Locate Part; the product being configured,
 * the filter view is asked first.
 */
class DMUFilterContainerTest
{
	static JSearchCatlet folder;
	static DMUFilterRoot dmu;
	static ConfigFilter config;
	static SearchResultCATlet result;

	@BeforeAll
	static void applyTheDMUFilter() throws Exception
	{
		System.setProperty( "portal.settings.dir", System.getProperty( "java.io.tmpdir" ) + "/se-settings" );
		TestObjects.logOn( "alice" );
		SettingRepository r = SettingRepository.getRepository( "DMUQuerySettings" );
		r.writeIntSetting( "MAX_COUNT_NUMBER", 100 );
		r.writeIntSetting( "MAX_RETRIEVE_NUMBER", 100 );
		folder = new JSearchCatlet();
		for( Object n : java.util.Collections.list( ((JNavigatorView) new JNavigatorCATlet().getView()).getRoot().children() ) )
			if( n instanceof DMUFilterRoot )
				dmu = (DMUFilterRoot) n;
		dmu.setCurrentConfigContext( folder );
		edt( () -> {
			if( !CommonSupport.getMainFrame().isShowing() )
				ApplicationController.getInstance().showDesktop();
			CommonSupport.getMainFrame().getContentPane().removeAll();
			CommonSupport.getMainFrame().add( folder );
			CommonSupport.getMainFrame().setSize( 900, 650 );
			folder.handleNavigatorNodeSelected( new NavigatorEvent( dmu, "ANY", "Search 1" ) );
		} );
		SwingUtilities.invokeLater( () -> dmu.getDMUFilterView().getPRCButton().doClick() );
		Window d = TestObjects.dialog( "DMUFilterSerchOnType" );
		edt( () -> button( d, "run_search.DialogButton" ).doClick() );
		waitFor( () -> tables( d ).size() > 1 && last( d ).getRowCount() > 0 );
		edt( () -> {
			for( int i = 0; i < last( d ).getRowCount(); i++ )
				if( "BIKE".equals( last( d ).getValueAt( i, 0 ) ) )
					last( d ).setRowSelectionInterval( i, i );
			button( d, "str_OK" ).doClick();
		} );
		for( Object f : dmu.children )
			if( f instanceof ConfigFilter )
				config = (ConfigFilter) f;
		// the configuration filter: MOD-001 ticked, the filter activated, its panel closed; then Apply
		edt( () -> {
			button( folder, config.toString() ).doClick();
			config.myView.setModifsDatas( new Vector<Object>( List.of( "MOD-001" ) ), new Object[] { "MOD-001" } );
			for( JCheckBox b : TestObjects.all( folder, JCheckBox.class ) )
				if( b.isShowing() && "Filter activated".equals( b.getText() ) )
					b.doClick();
			button( folder, "str_OK" ).doClick();
		} );
		edt( () -> button( folder, "DMUApplyFilter.DialogButton" ).doClick() );
		java.lang.reflect.Field f = DMUFilterRoot.class.getDeclaredField( "myResultCATlet" );
		f.setAccessible( true );
		result = (SearchResultCATlet) f.get( dmu );
	}

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Chooses Send To > Product Editor on the result's row (on the event thread). */
	static void sendTo( String row )
	{
		JTable rows = tables( result.getRep() ).get( 0 );
		for( int i = 0; i < rows.getRowCount(); i++ )
			if( row.equals( rows.getValueAt( i, 2 ) ) )
				rows.setRowSelectionInterval( i, i );
		for( Object h : result.getHeaders() )
			if( h instanceof OpenObjectCmdHeader )
				((OpenObjectCmdHeader) h).actionPerformed( new ActionEvent( new JMenuItem(), 0, "Product Editor" ) );
	}

	/**
	 * Opens the result's row in the product editor (Send To, Product Editor), answering the question
	 * of the product's filter view with the button; the editor active then.
	 */
	static VpmApplicationCATlet open( String row, String filterViewAnswer ) throws Exception
	{
		TestObjects.answer( () -> sendTo( row ), "title_choose_filter_view", "", filterViewAnswer );
		edt( () -> { } );
		return (VpmApplicationCATlet) ApplicationController.getInstance().getActiveCATlet();
	}

	static List<String> modifs( VpmApplicationCATlet pe )
	{
		FilterValue[] f = pe.getFilterModel().getFilter( pe.getCurrentProductRootClass().getXNode() );
		return f.length == 0 ? List.of() : List.of( f[0].modifs );
	}

	@Test
	void theInstanceOpenedKeepsAndAppliesTheDMUFilterAndLocatePartCountsThroughIt() throws Exception
	{
		// the product's filters reset on the server (as Locate Part does after its query): only the result's container holds MOD-001
		edt( () -> dmu.applyReset() );
		assertEquals( 0, config.getFilterModel().getFilter( TestObjects.xnode( "00000000000000000000000000000101" ) ).length );

		VpmApplicationCATlet pe = opened( open( "FRAME.1", "OK" ) );
		assertEquals( List.of( "BIKE@0", "FRAME.1@1" ), rows( pe ) );
		assertSame( result.getCurrentContainer(), pe.getDMUFilterContainer() );
		assertEquals( List.of( "MOD-001" ), modifs( pe ) );
		assertTrue( pe.getFilter() );
		// FRAME.1 opened from the server: SADDLE.1, which MOD-003 alone adds, stays out
		edt( () -> row( pe, "FRAME.1" ).openCellTree( true ) );
		assertTrue( row( pe, "FRAME.1" ).isExpandedFromServer() );
		assertEquals( List.of( "BIKE@0", "FRAME.1@1" ), rows( pe ) );

		// Locate Part with its Count button: the editor's container merged into its DMU filter, the count taken, the container applied again
		System.setProperty( "ENOVIA_LocatePartCountButton", "true" );
		try
		{
			select( pe, "FRAME.1" );
			choose( pe, LocatePartCmd.class );
			edt( () -> button( pe, "DMUCountFilter.DialogButton" ).doClick() );
			List<String> labels = new java.util.ArrayList<String>();
			for( JLabel l : TestObjects.all( pe, JLabel.class ) )
				labels.add( l.getText() );
			assertTrue( labels.containsAll( List.of( "DefineFilterCommand DEFINED", "DMUCountFilter.ResultLabel.Completed 3" ) ), labels.toString() );
			assertEquals( List.of( "MOD-001" ), modifs( pe ) );
			// the count of parts located: those found in the product's tree
			long[] n = new long[1];
			XNode[] wheels = { TestObjects.xnode( "00000000000000000000000000000502" ), TestObjects.xnode( "00000000000000000000000000000503" ) };
			edt( () -> n[0] = pe.computeLocatePartCount( wheels ) );
			assertEquals( 2, n[0] );
		}
		finally
		{
			System.clearProperty( "ENOVIA_LocatePartCountButton" );
		}
	}

	@Test
	void cancellingTheFilterViewClosesTheEditor() throws Exception
	{
		int editors = ApplicationController.getInstance().getInstanceNames( "PRC_EDITOR" ).length;
		open( "WHEEL.1", "Cancel" );
		assertEquals( editors, ApplicationController.getInstance().getInstanceNames( "PRC_EDITOR" ).length );
	}

	@Test
	void theBareProductChosenAsFilterViewOpensTheEditorWithoutAMessage() throws Exception
	{
		SwingUtilities.invokeLater( () -> sendTo( "WHEEL.2" ) );
		Window w = TestObjects.dialog( "title_choose_filter_view" );
		edt( () -> TestObjects.all( w, javax.swing.JTree.class ).get( 0 ).setSelectionRow( 0 ) );
		TestObjects.press( w, "OK" );
		assertEquals( List.of( "BIKE@0", "WHEEL.2@1" ), rows( opened( (VpmApplicationCATlet) ApplicationController.getInstance().getActiveCATlet() ) ) );
		for( Window x : Window.getWindows() )
			assertFalse( x.isShowing() && !TestObjects.all( x, javax.swing.JOptionPane.class ).isEmpty(), "a message shows" );
	}

	static List<JTable> tables( java.awt.Component c )
	{
		return TestObjects.all( (Container) c, JTable.class );
	}

	static JTable last( java.awt.Component c )
	{
		return tables( c ).get( tables( c ).size() - 1 );
	}

	static AbstractButton button( java.awt.Component c, String text )
	{
		for( AbstractButton b : TestObjects.all( (Container) c, AbstractButton.class ) )
			if( b.isShowing() && text.equals( b.getText() ) )
				return b;
		throw new AssertionError( "no button " + text );
	}
}
