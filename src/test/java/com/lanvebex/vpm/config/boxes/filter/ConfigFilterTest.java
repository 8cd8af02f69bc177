/*
 * Exercises the configuration filter through its panel. A context of product and view is set, a
 * handler is picked in the view's combo box, and the OK, Reset and Cancel buttons then change what
 * the filter holds for the product. Each test calls setCurrentConfigContext, then getFilterRep,
 * before it touches the view's fields or the panel's buttons. Each test logs on and builds its own
 * filter.
 */
package com.lanvebex.vpm.config.boxes.filter;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The configuration filter of the DMU filters on BIKE, loaded from a handler then applied to the product. */
class ConfigFilterTest
{
	@Test
	void loadsAHandlerIntoTheFilterThenSetsItOnTheProduct() throws Exception
	{
		TestObjects.logOn( "alice" );
		DefaultVpmXNode bike = new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000101" ) );
		ConfigFilter f = new ConfigFilter();
		// The first node is the product whose filter is read back and the second is BIKE's view
		// (uid ending 0801). The third argument is left null.
		f.setCurrentConfigContext( new DefaultCurrentConfigContext( bike, new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000801" ) ), null ) );
		DMUFilterPanel panel = (DMUFilterPanel) f.getFilterRep();
		assertEquals( 0, f.getFilterModel().getFilter( bike.getXNode() ).length, "no filter yet" );

		// Selecting a handler fills the view. The next assertions expect its two modifications and
		// a first range of 1 to 50.
		f.myView.CHCombo.setSelectedItem( "BIKE-EU" );
		assertEquals( Set.of( "MOD-001", "MOD-003" ), Set.of( f.myView.getModifsAllDatas() ) );
		assertEquals( 1, f.myView.getNormalValuesDatas()[0].optionalRange[0].fromRank );
		assertEquals( 50, f.myView.getNormalValuesDatas()[0].optionalRange[0].toRank );
		panel.getOKButton().doClick();
		assertTrue( f.isFilterActivated() );
		// The filter is read from the model only after setFilter has been called following OK.
		f.setFilter();
		FilterValue[] set = f.getFilterModel().getFilter( bike.getXNode() );
		assertEquals( "BIKE", set[0].COName );
		assertEquals( Set.of( "MOD-001", "MOD-003" ), Set.of( set[0].modifs ) );

		// Reset empties the view; an unknown handler leaves it as it is
		panel.getResetButton().doClick();
		assertEquals( 0, f.myView.getModifsAllDatas().length );
		assertFalse( f.isFilterDefined() );
		// getCHFilter is given the product node as both of its node arguments.
		assertNull( f.getFilterModel().getCHFilter( bike.getXNode(), bike.getXNode(), "BIKE-US" ) );
	}

	@Test
	void cancelAfterReopeningPutsBackTheFilterShownBefore() throws Exception
	{
		TestObjects.logOn( "alice" );
		DefaultVpmXNode bike = new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000101" ) );
		ConfigFilter f = new ConfigFilter();
		f.setCurrentConfigContext( new DefaultCurrentConfigContext( bike, new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000801" ) ), null ) );
		DMUFilterPanel panel = (DMUFilterPanel) f.getFilterRep();
		f.myView.CHCombo.setSelectedItem( "BIKE-EU" );
		panel.getOKButton().doClick();

		f.getFilterRep(); // opened again: what it shows is kept for Cancel
		panel.getResetButton().doClick();
		// Cancel after Reset brings back the handler's modifications and keeps the filter active,
		// as the panel showed them when it was reopened.
		panel.getCancelButton().doClick();
		assertEquals( Set.of( "MOD-001", "MOD-003" ), Set.of( f.myView.getModifsAllDatas() ) );
		assertTrue( f.isFilterActivated() );
	}

	@Test
	void aProductSpecificationIsChosenAsPredefinedFilter() throws Exception
	{
		TestObjects.logOn( "alice" );
		DefaultVpmXNode bike = new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000101" ) );
		ConfigFilter f = new ConfigFilter();
		f.setCurrentConfigContext( new DefaultCurrentConfigContext( bike, new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000801" ) ), null ) );
		// The combo box of predefined filters is found by its items rather than by position: any
		// combo box that lists BIKE-RED gets it selected.
		for( javax.swing.JComboBox<?> b : TestObjects.all( (java.awt.Container) f.getFilterRep(), javax.swing.JComboBox.class ) )
			for( int i = 0; i < b.getItemCount(); i++ )
				if( "BIKE-RED".equals( b.getItemAt( i ) ) )
					b.setSelectedItem( "BIKE-RED" );
		// Choosing BIKE-RED fills the view with a first range that ends at 99.
		assertEquals( 99, f.myView.getNormalValuesDatas()[0].optionalRange[0].toRank );
	}
}
