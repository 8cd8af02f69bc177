/*
 * Runs the advanced handler search through its Swing dialogs and checks the handlers it returns as
 * specifications are added one at a time. Each Add press opens the specification search, where a
 * result row is selected by its first-column text and OK confirms it. doExecuteQuery then returns
 * XNodes whose names are compared.
 */
package com.lanvebex.vpm.config.command.view;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The advanced search of configuration handlers: the handlers using every specification chosen. */
class CfgHandlerSearchFilterTest
{
	/**
	 * Casts each element to XNode and keeps its Name in order. An element that is not an XNode
	 * throws ClassCastException.
	 */
	static List<String> names( Vector<?> xnodes )
	{
		List<String> l = new ArrayList<String>();
		for( Object x : xnodes )
			l.add( ((XNode) x).Name );
		return l;
	}

	@Test
	void findsTheHandlersOfTheSpecificationsChosen() throws Exception
	{
		TestObjects.logOn( "alice" );
		TestObjects.show( new javax.swing.JLabel( "portal" ) ); // the search dialog is centred on the portal's frame
		CfgHandlerSearchFilter f = new CfgHandlerSearchFilter();
		TestObjects.show( f.getRep() );
		// With nothing chosen, the query is expected to return every handler, here the single
		// BIKE-EU.
		assertEquals( List.of( "BIKE-EU" ), names( f.doExecuteQuery( null ) ), "no specification chosen: every handler" );

		// Add opens the search of specifications; EUROPE is chosen in its results
		TestObjects.press( SwingUtilities.getWindowAncestor( f.getRep() ), "AddSpecs" );
		Window d = TestObjects.dialog( "SearchOnSpecs" );
		TestObjects.press( d, "run_search.DialogButton" );
		List<JTable> tables = TestObjects.all( (java.awt.Container) d, JTable.class );
		// The last JTable in the dialog is taken as the results table. If no row's first column
		// equals the text, nothing is selected.
		JTable results = tables.get( tables.size() - 1 );
		for( int r = 0; r < results.getRowCount(); r++ )
			if( "EUROPE".equals( String.valueOf( results.getValueAt( r, 0 ) ) ) )
				results.setRowSelectionInterval( r, r );
		TestObjects.press( d, "str_OK" );
		// Choosing EUROPE alone still returns BIKE-EU.
		assertEquals( List.of( "BIKE-EU" ), names( f.doExecuteQuery( null ) ) );

		TestObjects.press( SwingUtilities.getWindowAncestor( f.getRep() ), "AddSpecs" );
		d = TestObjects.dialog( "SearchOnSpecs" );
		for( int r = 0; r < results.getRowCount(); r++ )
			if( "USA".equals( String.valueOf( results.getValueAt( r, 0 ) ) ) )
				results.setRowSelectionInterval( r, r );
		TestObjects.press( d, "str_OK" );
		// With both specifications chosen the result must be empty, since a handler has to take
		// every specification chosen.
		assertEquals( List.of(), names( f.doExecuteQuery( null ) ), "no handler takes both EUROPE and USA" );
	}
}
