/*
 * Inserts new parts through the New tab of the insert panel and checks the rows of the tree
 * afterwards. The first test locks DECK.1's reference, inserts under it and unlocks it at the end,
 * so later tests find it unlocked. The second inserts under the root of TRIKE.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Insert of a new part under a locked instance from the insert panel's New tab. */
class InsertBOInstanceCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Fills the New tab of the insert panel and clicks OK. */
	static void create( VpmApplicationCATlet pe, String part, String instance ) throws Exception
	{
		// Runs on the event thread. The OK button must be showing with a width above zero before
		// it is clicked, so a hidden or squeezed panel fails the test rather than clicking
		// nothing.
		edt( () -> {
			Dialogs.find( (Container) pe, "ENOVIA_VPMPartMaster@V_ID", JTextComponent.class ).setText( part );
			Dialogs.find( (Container) pe, "ENOVIA_VPMItemInstance@V_ID", JTextComponent.class ).setText( instance );
			AbstractButton ok = Dialogs.find( (Container) pe, "str_OK", AbstractButton.class );
			assertTrue( ok.isShowing() && ok.getWidth() > 0, "OK can be pressed" );
			ok.doClick();
		} );
	}

	@Test
	void aNewPartGoesUnderTheInstanceOnceItsNumberIsFree() throws Exception
	{
		VpmApplicationCATlet pe = open( "judy", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// DECK.1's reference part is locked before inserting under it; the transition is undone on
		// the last line of the test.
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "DECK.1" ) }, "lock_refpart", true ) );
		select( pe, "GRIP.1" );
		select( pe, "DECK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		assertTrue( header( pe, InsertBOInstanceCommand.class ).isValid() );
		choose( pe, InsertBOInstanceCommand.class );
		answer( "No" );
		// GRIP is a part number already in use, so the rows stay as they were and GRIP.9 does not
		// appear.
		create( pe, "GRIP", "GRIP.9" );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.1@1" ), rows( pe ) );

		// PEG is a free number; PEG.1 appears at level 2 under DECK.1, above GRIP.1.
		create( pe, "PEG", "PEG.1" );
		List<String> expected = List.of( "SCOOTER@0", "DECK.1@1", "PEG.1@2", "GRIP.1@1" );
		assertEquals( expected, Dialogs.rows( pe, expected ) );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "DECK.1" ) }, "unlock_refpart", true ) );
	}

	/** A new part inserted under the product's root shows under it at once. */
	@Test
	void aNewPartUnderTheRootShows() throws Exception
	{
		VpmApplicationCATlet pe = open( "judy", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "TRIKE" );
		choose( pe, InsertBOInstanceCommand.class );
		create( pe, "MUDFLAP", "MUDFLAP.1" );
		List<String> expected = List.of( "TRIKE@0", "FORK.1@1", "BASKET.1@1", "BASKET.2@1", "MUDFLAP.1@1" );
		assertEquals( expected, Dialogs.rows( pe, expected ) );
	}
}
