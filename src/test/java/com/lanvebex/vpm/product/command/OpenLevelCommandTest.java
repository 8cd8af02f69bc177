/*
 * Checks the commands that act on the component tree of the product opened by selected. They open
 * a selected component as the root of the instance tree, either one level or with all its
 * descendants, directly or from the contextual menu. They also close it again, filter the
 * component tree through FilterOnPco's dialog, and show the menu on a right click. selected and
 * filter are shared helpers; selected is also used by PasteCommandTest and PasteUnderPCOTest. Each
 * test opens its own editor and compares the instance tree's rows.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Product components opened in the instance tree: n levels, with all their descendants, from their contextual menu, closed as roots; the component tree filtered. */
class OpenLevelCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** SLED's editor (a product with components opens with no instance) with the component of that name selected in its component tree. */
	static VpmApplicationCATlet selected( String component ) throws Exception
	{
		// The empty rows confirm that the editor starts with no instance shown.
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b401", "ENOVIA_VPMProductRootClass" );
		assertEquals( List.of(), rows( pe ) );
		productComponentView pcos = (productComponentView) pe.getSubView( productComponentView.class );
		// The component is located by name with a null first argument and then selected on the
		// edt.
		edt( () -> pcos.select( pcos.locatePCo( null, component ) ) );
		return pe;
	}

	@Test
	void theSelectedComponentOpensAsTheRootOfTheTree() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		assertTrue( header( pe, OpenLevelOnCommand.class ).isValid() );
		choose( pe, OpenLevelOnCommand.class );
		// Here OpenLevelOnCommand and OpenMultiPCoCommand give the same rows: FRONT as root with
		// LAMP.2 one level below.
		assertEquals( List.of( "FRONT@0", "LAMP.2@1" ), rows( pe ) );
	}

	@Test
	void theSelectedComponentOpensWithItsDescendants() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		assertTrue( header( pe, OpenMultiPCoCommand.class ).isValid() );
		choose( pe, OpenMultiPCoCommand.class );
		assertEquals( List.of( "FRONT@0", "LAMP.2@1" ), rows( pe ) );
	}

	/** Filters the component tree on the values of the attribute, as the dialog of FilterOnPco does on OK. */
	static void filter( String attribute, String values ) throws Exception
	{
		edt( () -> {
			// Picks the attribute in the list, types the values separated by commas, then presses
			// OK, all within one edt call.
			FindFilterPartTest.find( javax.swing.JList.class, null ).setSelectedValue( attribute, true );
			FindFilterPartTest.find( javax.swing.JTextField.class, null ).setText( values );
			FindFilterPartTest.find( javax.swing.AbstractButton.class, "str_OK" ).doClick();
		} );
	}

	@Test
	void theComponentTreeShowsOnlyTheComponentsWhoseAttributeHasAValueGiven() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		productComponentView pcos = (productComponentView) pe.getSubView( productComponentView.class );
		choose( pe, FilterOnPco.class );
		// FRONT is kept while one of the given values matches, and it disappears once only "Rear
		// end" is given.
		filter( "V_description", "Rear end,Front end" );
		edt( () -> assertNotNull( pcos.locatePCo( null, "FRONT" ) ) );
		choose( pe, FilterOnPco.class );
		filter( "V_description", "Rear end" );
		edt( () -> assertNull( pcos.locatePCo( null, "FRONT" ) ) );
		// the first attribute offered: the component's ID
		choose( pe, FilterOnPco.class );
		// Filtering on the component ID with FRONT's own name keeps it.
		filter( "V508_Comp_ID", "FRONT" );
		edt( () -> assertNotNull( pcos.locatePCo( null, "FRONT" ) ) );
	}

	@Test
	void theComponentOpensWithAllItsLevelsFromItsContextualMenu() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
		edt( () -> {
			// Asks the editor to fill the popup as it does for the component view's
			// GenericComponentPopup.
			pe.contextualMenuCreationAsked( new com.lanvebex.catweb.base.event.ContextualMenuEvent( pe.getSubView( productComponentView.class ), popup, "GenericComponentPopup" ) );
			// The popup's first component is a submenu whose second item opens all levels.
			javax.swing.JMenu open = (javax.swing.JMenu) popup.getComponent( 0 );
			assertEquals( "l_OpenAllObject", open.getItem( 1 ).getText() );
			open.getItem( 1 ).doClick();
		} );
		assertEquals( List.of( "FRONT@0", "LAMP.2@1" ), rows( pe ) );
	}

	@Test
	void theSelectedComponentsCloseAsRootsOfTheTree() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		choose( pe, OpenLevelOnCommand.class );
		assertEquals( List.of( "FRONT@0", "LAMP.2@1" ), rows( pe ) );
		javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
		edt( () -> {
			pe.contextualMenuCreationAsked( new com.lanvebex.catweb.base.event.ContextualMenuEvent( pe.getSubView( productComponentView.class ), popup, "GenericComponentPopup" ) );
			// The popup's second component is the close item; it must be enabled while FRONT is
			// open.
			javax.swing.JMenuItem close = (javax.swing.JMenuItem) popup.getComponent( 1 );
			assertTrue( close.isEnabled() );
			close.doClick();
		} );
		// Closing the root leaves the instance tree empty.
		assertEquals( List.of(), rows( pe ) );
	}

	/** A right click on a component in the component tree shows the components' contextual menu. */
	@Test
	void aRightClickOnAComponentShowsTheComponentsMenu() throws Exception
	{
		VpmApplicationCATlet pe = selected( "FRONT" );
		javax.swing.JTree tree = (javax.swing.JTree) ((productComponentView) pe.getSubView( productComponentView.class )).getTopComponent();
		List<String> entries = new java.util.ArrayList<String>();
		edt( () -> {
			java.awt.Rectangle r = tree.getPathBounds( tree.getSelectionPath() );
			// A synthetic button-3 release inside the selected row's bounds, with the
			// popup-trigger flag set.
			tree.dispatchEvent( new java.awt.event.MouseEvent( tree, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3 ) );
			for( java.awt.Window w : java.awt.Window.getWindows() )
				for( javax.swing.JPopupMenu p : testsupport.TestObjects.all( w, javax.swing.JPopupMenu.class ) )
					if( p.isShowing() )
					{
						// Items of each submenu are read in place of the submenu itself, so nested
						// entries are collected too.
						for( javax.swing.JMenuItem i : testsupport.TestObjects.all( p, javax.swing.JMenuItem.class ) )
							for( java.awt.Component k : i instanceof javax.swing.JMenu ? ((javax.swing.JMenu) i).getMenuComponents() : new java.awt.Component[] { i } )
								entries.add( ((javax.swing.JMenuItem) k).getText() );
						// The popup is hidden so that it does not stay over later tests.
						p.setVisible( false );
					}
		} );
		assertTrue( entries.contains( "l_OpenAllObject" ), entries.toString() );
	}
}
