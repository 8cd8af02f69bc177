/*
 * Edits an instance's description in an open editor, commits with CommitProductEditorCommand and
 * checks where the value shows up. Each edit clones the row's XNode, sets V_description on its
 * Nodes[2] and hands the clone to updateXNode. One test reads the value back from the server
 * fixture's Store in BOB's session. The other reads it through a second logon of alice.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;

/** The commit of the editor's changes to the database: saved for all, then the tree is read again. */
class CommitProductEditorCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theChangesAreSavedForOtherUsersAndTheTreeIsReadAgain() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		edt( () -> {
			XNode basket = (XNode) row( pe, "BASKET.2" ).getXNode().clone();
			VpmUtilities.setAttributeValue( "V_description", basket.Nodes[2], "Cargo basket" );
			pe.getItemInstanceModel().updateXNode( basket );
		} );
		// The update alone marks the editor dirty; the commit clears that flag.
		assertTrue( pe.isDirty() );
		choose( pe, CommitProductEditorCommand.class );
		assertFalse( pe.isDirty() );
		Store store = PdmServerFixture.start().store;
		// The lookup runs while holding the store's own monitor.
		synchronized( store )
		{
			assertEquals( "Cargo basket", store.get( store.session( "BOB" ), "0000000000000000000000000000b244" ).attr( "V_description" ) );
		}
		// After the commit, the tree's row for BASKET.2 also carries the saved value.
		assertEquals( "Cargo basket", VpmUtilities.getAttributeValue( "V_description", row( pe, "BASKET.2" ).getXNode().Nodes[2] ) );
	}

	/** The description of BASKET.1 as another client of alice reads it. */
	private static String readByAnotherClient() throws Exception
	{
		// Replaces the logon event with one of alice under a different client id. The finally
		// block restores the editor's own logon even if the read fails.
		com.lanvebex.catweb.base.event.LogonEvent mine = com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent();
		com.lanvebex.catweb.base.util.CommonSupport.setLogonEvent( new com.lanvebex.catweb.base.event.LogonEvent( "test", "alice", "", "localhost", "alice@localhost#other" ) );
		try
		{
			return testsupport.TestObjects.attr( testsupport.TestObjects.xnode( "0000000000000000000000000000b243" ), "V_description" );
		}
		finally
		{
			com.lanvebex.catweb.base.util.CommonSupport.setLogonEvent( mine );
		}
	}

	@Test
	void anotherClientOfTheUserSeesTheChangesOnceSaved() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		String before = readByAnotherClient();
		edt( () -> {
			XNode basket = (XNode) row( pe, "BASKET.1" ).getXNode().clone();
			VpmUtilities.setAttributeValue( "V_description", basket.Nodes[2], "Round basket" );
			pe.getItemInstanceModel().updateXNode( basket );
		} );
		// Before the commit the change lives only in the editor, so the other client still reads
		// the old value.
		assertEquals( before, readByAnotherClient() );
		choose( pe, CommitProductEditorCommand.class );
		assertEquals( "Round basket", readByAnotherClient() );
	}
}
