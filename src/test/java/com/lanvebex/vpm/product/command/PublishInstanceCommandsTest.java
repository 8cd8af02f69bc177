/*
 * Checks that, with a locked part selected under its parent, the part editor command and the
 * subscribe command each send one transfer event through Hookup to a listener registered under the
 * TransferObjectListener name, and that the bookmark command stores a bookmark for the selected
 * instance. The listener keeps events in arrival order, so the first is read as the editor's and
 * the second as the subscription's. Bookmarks are read by reflection from the
 * ApplicationController singleton.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The selected instance offered to the part editor, subscribed to and bookmarked. */
class PublishInstanceCommandsTest
{
	/**
	 * Runs once after every test in the class, closing what the shared editor helpers opened.
	 */
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/**
	 * Listener that keeps every event it receives, in order, so the test can count and inspect
	 * them after the commands have run.
	 */
	public static class Subscriber implements TransferObjectListener
	{
		public String myCATletName = "";
		final List<TransferObjectEvent> received = new ArrayList<TransferObjectEvent>();

		public void transferObjectPerformed( TransferObjectEvent e )
		{
			received.add( e );
		}
	}

	@SuppressWarnings( "unchecked" )
	@Test
	void theSelectedInstanceIsPublishedAndBookmarked() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// the part is edited once locked
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "GRIP.1" ) }, "lock_refpart", true ) );
		select( pe, "DECK.1" );
		// GRIP.1 is selected last so it is the selection the commands act on.
		select( pe, "GRIP.1" );
		Subscriber s = new Subscriber();
		Hookup.subscribe( s, TransferObjectListener.class.getName() );
		try
		{
			choose( pe, EditPartVersionCommand.class );
			choose( pe, subscribeInstance.class );
		}
		finally
		{
			// Unsubscribing in finally removes the listener even when a command throws, so later
			// tests get no stray subscriber.
			Hookup.unsubscribe( s, TransferObjectListener.class.getName() );
		}
		// Exactly two events, one per command; the editor event names the part (GRIP) while the
		// subscription names the instance (GRIP.1).
		assertEquals( 2, s.received.size() );
		assertEquals( "Edit Part Reference", s.received.get( 0 ).Purpose );
		assertEquals( "GRIP", s.received.get( 0 ).Name );
		assertEquals( "Subscribe To", s.received.get( 1 ).Purpose );
		assertEquals( "GRIP.1", s.received.get( 1 ).Name );

		choose( pe, BookmarkFromPECmd.class );
		// The bookmarks map is private, so it is reached through reflection.
		java.lang.reflect.Field f = ApplicationController.class.getDeclaredField( "bookmarks" );
		f.setAccessible( true );
		String url = null;
		// Keeps the value of the last entry whose key contains GRIP.1; url stays null when none
		// matches, and the assertion message then shows null.
		for( Map.Entry<String, String> e : ( (Map<String, String>) f.get( ApplicationController.getInstance() ) ).entrySet() )
			url = e.getKey().contains( "GRIP.1" ) ? e.getValue() : url;
		// Upper-casing makes the A043 check independent of the case the bookmark URL is written
		// in.
		assertTrue( url != null && url.toUpperCase().contains( "A043" ), String.valueOf( url ) );
	}
}
