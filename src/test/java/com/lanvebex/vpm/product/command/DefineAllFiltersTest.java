/*
 * Runs the editor's filter dialogs by clicking named buttons and typing into the filter table,
 * then compares the tree's rows. Each pass clicks attributesFilter, sets cell 0,0 of FilterTable
 * and presses str_OK. It then presses str_OK again for the outer dialog, in a second task on the
 * event thread that runs after the first has finished. filtered opens TRIKE under a user of its
 * own for each test.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Compound filters defined and activated on the product: an attribute filter keeps the instances matching it; parts located with them; the instances outside them collapsed. */
class DefineAllFiltersTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Depth-first search for a showing component of that type whose name, or whose button text,
	 * equals the key. Hidden components are skipped, so a button of a dialog no longer shown is
	 * not matched.
	 */
	static <T extends Component> T find( Container c, Class<T> type, String name )
	{
		for( Component k : c.getComponents() )
		{
			if( type.isInstance( k ) && k.isShowing()
				&& ( name.equals( k.getName() ) || k instanceof AbstractButton && name.equals( ((AbstractButton) k).getText() ) ) )
				return type.cast( k );
			T t = k instanceof Container ? find( (Container) k, type, name ) : null;
			if( t != null )
				return t;
		}
		return null;
	}

	/**
	 * TRIKE's tree once the attribute filter on the part's ID is defined with that value, by a user
	 * of his own (the filters of a product hold for the user's session).
	 */
	static List<String> filtered( String user, String id ) throws Exception
	{
		VpmApplicationCATlet pe = open( user, "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		choose( pe, DefineAllFilters.class );
		edt( () -> {
			find( pe, AbstractButton.class, "attributesFilter" ).doClick();
			find( pe, JTable.class, "FilterTable" ).setValueAt( id, 0, 0 );
			find( pe, AbstractButton.class, "str_OK" ).doClick();
		} );
		edt( () -> find( pe, AbstractButton.class, "str_OK" ).doClick() );
		return rows( pe );
	}

	@Test
	void theAttributeFilterKeepsTheMatchingInstances() throws Exception
	{
		assertEquals( List.of( "TRIKE@0", "BASKET.1@1", "BASKET.2@1" ), filtered( "erin", "BASK*" ) );
	}

	@Test
	void aFilterNoInstanceMatchesLeavesTheProductAlone() throws Exception
	{
		// When no instance matches, only the root row remains.
		assertEquals( List.of( "TRIKE@0" ), filtered( "fred", "NOTHING*" ) );
	}

	@Test
	void theLocatedPartsAreLoadedWithTheirPathAndSelected() throws Exception
	{
		VpmApplicationCATlet pe = open( "gina", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "BASKET.1" );
		choose( pe, LocatePartCmd.class );
		edt( () -> {
			find( pe, AbstractButton.class, "attributesFilter" ).doClick();
			find( pe, JTable.class, "FilterTable" ).setValueAt( "LAMP*", 0, 0 );
			find( pe, AbstractButton.class, "str_OK" ).doClick();
		} );
		edt( () -> find( pe, AbstractButton.class, "str_OK" ).doClick() );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2" ), rows( pe ) );
		// The located part is the first element of the current selection.
		assertEquals( "LAMP.1", pe.getItemInstanceModel().getCurrentSelection()[0].toString() );
	}

	@Test
	void theInstancesOutsideTheFilterCollapse() throws Exception
	{
		VpmApplicationCATlet pe = open( "hugo", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "TRIKE" );
		choose( pe, CollapseAuto.class );
		edt( () -> {
			find( pe, AbstractButton.class, "attributesFilter" ).doClick();
			find( pe, JTable.class, "FilterTable" ).setValueAt( "LAMP*", 0, 0 );
			find( pe, AbstractButton.class, "str_OK" ).doClick();
		} );
		edt( () -> find( pe, AbstractButton.class, "str_OK" ).doClick() );
		// Only the path to LAMP.1 stays open. TRIKE's other two children, BASKET.1 and BASKET.2,
		// fold into the row "... (2)".
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "... (2)@1" ), rows( pe ) );
	}
}
