package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.Catia;

/**
 * Send the selected instance to the CAD editor CATIA V4: the editor is told to open it; for an update, the part it uses is
 * locked.
 */
class SendToBOCommandHeaderTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theSelectedInstanceGoesToCatia() throws Exception
	{
		Catia.start();
		VpmApplicationCATlet pe = open( "uma", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "DECK.1" );
		select( pe, "GRIP.1" );
		CmdHeader sendTo = null;
		for( CmdHeader h : pe.getHeaders() )
			if( h instanceof SendToBOCommandHeader )
				sendTo = h;
		CmdHeader h = sendTo;
		String msg = Catia.next( () -> h.actionPerformed( new ActionEvent( new JMenuItem(), 0, "CATIA V4" ) ) );
		assertTrue( msg.contains( "GRIP" ), msg );

		// for an update in the editor, the part the instance uses is locked
		edt( () -> ((SendToBOCommandHeader) h).getLocksForUpdate() );
		assertEquals( "ref_locked", row( pe, "GRIP.1" ).getLockStatus().status );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new com.lanvebex.vpm.base.awt.CellTree[] { row( pe, "GRIP.1" ) }, "unlock_refonly", true ) );
	}
}
