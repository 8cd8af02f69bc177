/*
 * Tests the product editor's presentation. A layout stored under a fresh name survives in the
 * editor's saved state and can be restored into a second editor that removed it. The contextual
 * menu is built from the workshop's commands and can run them. The views submenu toggles a
 * sub-view, and two property-sheet editors change the expand mode and the colour of modified
 * instances. Every editor is opened through ProductEditors.open and closed together in close.
 */
package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Layouts of the editor and its saved state; its contextual menu; sub-views shown or hidden. */
class LayoutTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void aStoredLayoutIsKeptInTheStateAndTheReviewLayoutHidesAnEmptyProductStructure() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		// The nanoTime suffix gives a name no earlier run has stored, so the absence check in the
		// second editor is meaningful.
		String name = "mine-" + System.nanoTime();
		byte[][] state = new byte[1][];
		// The order matters: the layout is stored before the state is saved, so the saved bytes
		// must carry it, while the review layout switch sets what the sub-view assertions below
		// read.
		edt( () -> {
			pe.storeLayout( name );
			pe.switchToReviewLayout();
			state[0] = pe.saveState();
		} );
		assertFalse( pe.getSubView( productComponentView.class ).isVisible() );
		assertTrue( view( pe ).isVisible() );
		// A second editor removes the stored layout first, so finding the name again after
		// loadState can only come from the restored state.
		VpmApplicationCATlet other = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		edt( () -> other.removeLayout( name ) );
		assertFalse( List.of( other.getUserLayoutsNames() ).contains( name ) );
		edt( () -> other.loadState( state[0] ) );
		assertTrue( List.of( other.getUserLayoutsNames() ).contains( name ) );
	}

	@Test
	void theContextualMenuHoldsTheEntriesOfTheWorkshopAndRunsThem() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		// The menu entries are enabled according to the current selection, so FORK.1 is selected
		// before the menu is built.
		select( pe, "FORK.1" );
		javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
		edt( () -> pe.contextualMenuCreationAsked( new com.lanvebex.catweb.base.event.ContextualMenuEvent( view( pe ), popup, null ) ) );
		java.util.Map<String, javax.swing.JMenuItem> items = new java.util.HashMap<String, javax.swing.JMenuItem>();
		for( java.awt.Component c : popup.getComponents() )
			if( c instanceof javax.swing.JMenuItem )
				items.put( ((javax.swing.JMenuItem) c).getText(), (javax.swing.JMenuItem) c );
		// Nothing has been copied, so Paste is disabled.
		assertFalse( items.get( "PasteCommand" ).isEnabled() );
		assertTrue( items.get( "OpenOneInstanceCommand" ).isEnabled() );
		edt( () -> items.get( "OpenOneInstanceCommand" ).doClick() );
		// Opening the selected instance expands FORK.1 and shows LAMP.1 one level below it.
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "BASKET.1@1", "BASKET.2@1" ), rows( pe ) );
	}

	@Test
	void aSubViewHidesAndShowsFromTheViewsSubmenu() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		// If several headers match, the loop keeps the last one.
		com.lanvebex.catweb.base.catlet.command.CmdHeader h = null;
		for( com.lanvebex.catweb.base.catlet.command.CmdHeader k : pe.getHeaders() )
			if( k instanceof com.lanvebex.vpm.product.command.SetViewVisibleCommandHeader )
				h = k;
		// The result is copied into an effectively final variable so the lambda below can use it.
		com.lanvebex.catweb.base.catlet.command.CmdHeader views = h;
		String title = view( pe ).getTitle();
		// the menu item starts from the view's visibility, which the editor's layout sets after it opens
		waitFor( () -> view( pe ).isVisible() );
		javax.swing.JCheckBoxMenuItem[] item = new javax.swing.JCheckBoxMenuItem[1];
		edt( () -> {
			// The menu's UI component is rebuilt here and its check items are matched by the
			// view's title.
			javax.swing.JMenu menu = (javax.swing.JMenu) views.createMenuRep( null ).getUI();
			for( int i = 0; i < menu.getItemCount(); i++ )
				if( menu.getItem( i ).getText().equals( title ) )
					item[0] = (javax.swing.JCheckBoxMenuItem) menu.getItem( i );
			// The first click hides the view and the second shows it again.
			item[0].doClick();
		} );
		assertFalse( view( pe ).isVisible() );
		edt( () -> item[0].doClick() );
		assertTrue( view( pe ).isVisible() );
	}

	/** The property sheet of the editor (the portal's Properties), and its editor of that class. */
	static <T> T sheetEditor( VpmApplicationCATlet pe, Class<T> type )
	{
		// The property dialog is built with no owner just to reach its components, and the first
		// component of the requested class is returned.
		return testsupport.TestObjects.all( new com.lanvebex.catweb.portalDesktop.catlet.view.CATletPropertyDialog( null, pe ), type ).get( 0 );
	}

	@Test
	void theExpandModeStaysWithoutDocumentsWhenNoDocumentsIsChosenAgain() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		// The -15 is read only as the starting mode, and choosing the same setting again must
		// leave it unchanged.
		assertEquals( -15, pe.getExpandDocMode(), "the editor starts without documents" );
		// The second combo box of the expand editor is set to its second item, the no-documents
		// choice named by the test.
		edt( () -> testsupport.TestObjects.all( sheetEditor( pe, com.lanvebex.vpm.product.catlet.beans.ExpandDocEditor.class ), javax.swing.JComboBox.class ).get( 1 ).setSelectedIndex( 1 ) );
		assertEquals( -15, pe.getExpandDocMode() );
	}

	@Test
	void theColourOfTheModifiedInstancesIsChosenInThePropertySheet() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		edt( () -> {
			com.lanvebex.vpm.product.catlet.beans.VisualModifEditor modif = sheetEditor( pe, com.lanvebex.vpm.product.catlet.beans.VisualModifEditor.class );
			java.awt.Choice standard = testsupport.TestObjects.all( testsupport.TestObjects.all( modif, com.lanvebex.vpm.product.catlet.beans.VMColorEditor.class ).get( 0 ), java.awt.Choice.class ).get( 0 );
			// Choice.select fires no ItemEvent, so the event is dispatched by hand for the colour
			// editor to react; the test expects item 10 to give red.
			standard.select( 10 );
			standard.dispatchEvent( new java.awt.event.ItemEvent( standard, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, standard.getItem( 10 ), java.awt.event.ItemEvent.SELECTED ) );
		} );
		assertEquals( java.awt.Color.red, pe.getModifRenderer().getColor() );
	}
}
