/*
 * Tests the product editor's life cycle. Opening a product URL shows the root with its first-level
 * instances and makes it the server context's current product, while an unknown identifier opens
 * nothing. An edited instance makes the editor dirty until the session is saved, after which
 * another user reads the change and closing removes the context. The menus are also checked for
 * commands that only model events start.
 */
package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The product editor opened from a portal URL, its session saved and closed. */
class VpmApplicationCATletTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void aProductOpensInItsContextWithItsFirstLevelOfInstances() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.1@1" ), rows( pe ) );
		// The server command runs in the editor's own context, so the current product it returns
		// must be the one opened.
		assertEquals( "SCOOTER", context( pe, "VDPContextgetCurrentPRC" ).getNodeResult( "result" ).Name );
	}

	@Test
	void anUnknownObjectOpensNothing() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "00000000000000000000000000007f7f", "VPMBOPartInstance" );
		// With no object found, the tree is empty and no product root is set.
		assertEquals( List.of(), rows( pe ) );
		assertNull( pe.getCurrentProductRootClass() );
	}

	@Test
	void aChangedSessionIsDirtyUntilSavedAndClosingRemovesItsContext() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		edt( () -> {
			// The edit is made on a clone of the row's XNode and handed back through updateXNode,
			// which is what must mark the editor dirty.
			XNode grip = (XNode) row( pe, "GRIP.1" ).getXNode().clone();
			VpmUtilities.setAttributeValue( "V_description", grip.Nodes[2], "Right grip" );
			pe.getItemInstanceModel().updateXNode( grip );
		} );
		assertTrue( pe.isDirty() );
		edt( pe::saveSession );
		assertFalse( pe.isDirty() );
		// Switching to another user reads through a separate client, so the description is only
		// found if the save reached the server.
		as( "bob" );
		XNode seen = AppliUtilities.getXNodeFromUUID( UUIDServices.stringToSeq( "0000000000000000000000000000a043" ) );
		assertEquals( "Right grip", AppliUtilities.getStringValue( seen.Nodes[2], "V_description" ) );
		// Closing the editor must release its server context, which the model then reports as
		// index -1.
		edt( () -> ApplicationController.getInstance().closeCATlet( pe, false ) );
		assertEquals( -1, pe.getProductContextModel().getContextIndex() );
	}

	/** The menus offer no entry for the DMU filter's copy, reuse insert's propagation step, nor the PDM view's commands, which the model's events start (their headers are placed). */
	@Test
	void theMenusOfferNoCommandAUserCannotStart() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// These command classes must have no menu entry, since the model's events start them.
		List<Class<?>> none = List.of( com.lanvebex.vpm.product.command.CopyDMUCommand.class, com.lanvebex.vpm.product.command.PropagateEffectivityCmd.class,
			com.lanvebex.vpm.product.command.UpdateCommand.class, com.lanvebex.vpm.product.command.UpdateRefCommand.class,
			com.lanvebex.vpm.product.command.UpdateBRefCommand.class, com.lanvebex.vpm.product.command.ExpandRefCommand.class );
		// Each menu item is checked through its action listeners, because a command header acts as
		// the listener and names its command class.
		for( int m = 0; m < pe.getMenuBar().getMenuCount(); m++ )
			for( java.awt.Component i : pe.getMenuBar().getMenu( m ).getMenuComponents() )
				for( Object l : i instanceof javax.swing.JMenuItem ? ( (javax.swing.JMenuItem) i ).getActionListeners() : new Object[0] )
					assertFalse( l instanceof com.lanvebex.catweb.base.catlet.command.CmdHeader && none.contains( ( (com.lanvebex.catweb.base.catlet.command.CmdHeader) l ).getCommandClass() ), ( (javax.swing.JMenuItem) i ).getText() );
		// The header of UpdateRefCommand must still exist, so the missing menu entry does not come
		// from a missing header.
		assertNotNull( header( pe, com.lanvebex.vpm.product.command.UpdateRefCommand.class ) );
	}
}
