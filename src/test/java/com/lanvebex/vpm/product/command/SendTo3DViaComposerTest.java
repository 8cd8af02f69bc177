package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * Send the product to the 3D documentation tool 3DVIA Composer (PE-73): the product editor's Send To
 * lists it for the product; without the tool's runtime (V5R20SP4_EV5_3DVIA, which a test cannot set)
 * the command says so and writes nothing.
 */
class SendTo3DViaComposerTest
{
	static final String TRIKE = "0000000000000000000000000000b201";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theSendToTheDocumentationToolNeedsItsRuntime() throws Exception
	{
		assumeTrue( System.getenv( "V5R20SP4_EV5_3DVIA" ) == null );
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "TRIKE" );
		CmdHeader sendTo = null;
		for( CmdHeader h : pe.getHeaders() )
			if( h instanceof SendToBOCommandHeader )
				sendTo = h;
		CmdHeader h = sendTo;
		edt( () -> h.actionPerformed( new ActionEvent( new JMenuItem(), 0, "3DVIA Composer" ) ) );
		String text = VpmLanguage.VPMProductEditorRB.getString( "SendToFailedBecauseOfRuntimeFlag" );
		Window told = null;
		for( int i = 0; i < 50 && told == null; i++, Thread.sleep( 100 ) )
			for( Window w : Window.getWindows() )
				if( w.isShowing() && TestObjects.all( w, JOptionPane.class ).stream().anyMatch( p -> text.equals( p.getMessage() ) ) )
					told = w;
		assertNotNull( told, "no message " + text );
		told.dispose();
	}
}
