/*
 * Covers two ways a configured product gets its current action: the select-current-action command,
 * whose search must list only ACT-KART, and opening the product from a portal URL whose
 * OrigineUUID points at that action. After the command, the identification bar's combo lists the
 * product's two modifications, and choosing the second makes it current on the editor and in its
 * product context model.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The current action of a configured product chosen among the actions on it not completed. */
class SelectCurrentActionTest
{
	/**
	 * Product id also used by the reuse-insert test, which relies on ACT-KART existing for it.
	 */
	static final String KART = "00000000000000000000000000009801";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theActionChosenBecomesTheCurrentOne() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", KART, "ENOVIA_VPMProductRootClass" );
		// offered once the configured product is loaded
		waitFor( () -> header( pe, SelectCurrentAction.class ).isEnabled() );
		assertTrue( header( pe, SelectCurrentAction.class ).isValid() && header( pe, SelectCurrentAction.class ).isEnabled() );
		choose( pe, SelectCurrentAction.class );
		// The command's dialog is found by its title key; the search is run from it before the
		// results are read.
		java.awt.Window w = TestObjects.dialog( "associateAction.DialogTitle" );
		TestObjects.press( w, "run_search.DialogButton" );
		JTable results = TestObjects.all( w, ResultTable.class ).get( 0 );
		List<Object> found = new ArrayList<Object>();
		// Reads each row's first column on the event thread, collecting all of them and selecting
		// the ACT-KART row; the list check that follows proves it was the only action found.
		SwingUtilities.invokeAndWait( () -> {
			for( int r = 0; r < results.getRowCount(); r++ )
			{
				found.add( results.getValueAt( r, 0 ) );
				if( "ACT-KART".equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
			}
		} );
		assertEquals( List.of( "ACT-KART" ), found );
		TestObjects.press( w, "str_OK" );
		assertEquals( "ACT-KART", pe.getCurrentAction() );

		// The identification bar offers the modifications of KART's configuration for it; the one chosen becomes current.
		javax.swing.JComboBox<?> mods = TestObjects.all( pe, com.lanvebex.catweb.base.swing.CATJComboBox.class ).stream()
			.filter( b -> b.getItemCount() > 0 && "MOD-KART-1".equals( String.valueOf( b.getItemAt( 0 ) ) ) ).findFirst().get();
		// The combo is the first one whose first item is MOD-KART-1; its first two items are
		// compared in order.
		assertEquals( List.of( "MOD-KART-1", "MOD-KART-2" ), List.of( String.valueOf( mods.getItemAt( 0 ) ), String.valueOf( mods.getItemAt( 1 ) ) ) );
		// Selecting index 1 on the event thread lets the combo's listeners set the editor's
		// current modification.
		edt( () -> mods.setSelectedIndex( 1 ) );
		assertEquals( "MOD-KART-2", pe.getCurrentMod() );
		assertEquals( "MOD-KART-2", pe.getProductContextModel().getCurrentCfgModif().name );
	}

	/** KART opened from its action (the URL's OrigineUUID) takes that action as its current one. */
	@Test
	void theActionTheProductIsOpenedFromBecomesTheCurrentOne() throws Exception
	{
		// The editor is built here instead of through open(), so it can be handed a URL carrying
		// OrigineUUID.
		as( "alice" );
		VpmApplicationCATlet pe = opened( new VpmApplicationCATlet() );
		// OK is queued before the editor opens, for a dialog the open may raise.
		answer( "OK" );
		edt( () -> {
			// The desktop is shown only when the main frame isn't, so the editor has a frame to
			// open in.
			if( !CommonSupport.getMainFrame().isShowing() )
				ApplicationController.getInstance().showDesktop();
			ApplicationController.getInstance().open( pe, "PRC_EDITOR", "Product Editor", CommonSupport.getLogonEvent() );
			// The URL gives the product id as path and as UUID, the root MIME type, and
			// OrigineUUID with the action's object id.
			pe.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + KART + "?UUID=" + KART
				+ "&MIMEType=application/ENOVIA_VPMProductRootClass&OrigineUUID=00000000000000000000000000009861" ) } );
		} );
		assertEquals( "ACT-KART", pe.getCurrentAction() );
	}
}
