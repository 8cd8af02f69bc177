/*
 * Tests that a portal URL given to the V5 product editor leads to an Open message on the bus
 * naming the part instance. The sent helper swaps the client's static bus connection for a
 * recording stub while a step runs, then puts back both static fields it touched. The test opens
 * the editor, hands it the URL on the event thread and inspects the last message recorded.
 */
package com.lanvebex.vpm.product.catlet;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATICommunicator;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.vpm.backbone.CATVpm_Plug_Stream;
import com.lanvebex.vpm.backbone.VpmPlugCommunication;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A portal URL opens the V5 product editor on a part instance, which is then sent to the V5 CAD editor over the bus. */
class PEAndCV5CATletTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** The messages put on the bus while the step runs (the bus connection of the client is watched meanwhile). */
	static List<VpmMsgManager> sent( Step step ) throws Exception
	{
		List<VpmMsgManager> l = new ArrayList<VpmMsgManager>();
		// The stub ignores declarations and answers no request, and it records the payload of each
		// sent request, which must be a CATVpm_Plug_Stream or the cast fails.
		CATICommunicator bus = new CATICommunicator()
		{
			public void declare( String name ) {}
			public void declareEventManaged( String messageClass ) {}
			public void associateHandler( String name, String messageClass, CATIMessageReceiver r ) {}
			public void sendRequest( CATBBMessage m ) { l.add( ( (CATVpm_Plug_Stream) m ).getMessageVal() ); }
			public CATBBMessage getRequestAnswer( CATBBMessage m ) { return null; }
		};
		Field com = VpmPlugCommunication.class.getDeclaredField( "_ptCom" ), c = VpmPlugCommunication.class.getDeclaredField( "_EnoviaC" );
		com.setAccessible( true );
		c.setAccessible( true );
		// The second field is saved as well because running the step may change it, and both are
		// put back in the finally block.
		Object oldCom = com.get( null ), oldC = c.get( null );
		// The fields are static, so null is passed as the instance.
		com.set( null, bus );
		try
		{
			step.run();
		}
		finally
		{
			com.set( null, oldCom );
			c.set( null, oldC );
		}
		return l;
	}

	@Test
	void thePartInstanceOfTheUrlIsOpenedInTheCadEditor() throws Exception
	{
		as( "alice" );
		// The whole opening runs on the event thread inside the recording window, so every message
		// it sends is captured.
		List<VpmMsgManager> messages = sent( () -> edt( () -> {
			if( !CommonSupport.getMainFrame().isShowing() )
				ApplicationController.getInstance().showDesktop();
			PEAndCV5CATlet pe = new PEAndCV5CATlet();
			// Registering the editor with opened lets closeAll close it after the tests.
			ApplicationController.getInstance().open( opened( pe ), "PEANDCV5", "Product Editor CATIA V5", CommonSupport.getLogonEvent() );
			pe.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + DECK_1 + "?UUID=" + DECK_1 + "&MIMEType=application/VPMBOPartInstance" ) } );
		} ) );
		// The URL is handled last, so its Open message is expected to be the last one sent.
		VpmMsgManager open = messages.get( messages.size() - 1 );
		int[] nbArg = new int[1];
		assertEquals( "Open", open.getCommand( 0, nbArg ) );
		// The first argument's first value holds the UUID as bytes, and its hex form must equal
		// DECK_1.
		assertEquals( DECK_1, java.util.HexFormat.of().formatHex( (byte[]) open.getArgument( 0, 0 )[0] ) );
		assertArrayEquals( new Object[] { "VPMBOPartInstance" }, open.getArgument( 0, 1 ) );
	}
}
