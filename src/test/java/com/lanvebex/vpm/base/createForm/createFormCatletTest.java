/*
 * Drives the create form through its command headers on the event thread. A part version ID is
 * typed in, added to the list and committed. The tests then check how the list renders, what the
 * server stores, status changes and versioning. The form's second JList holds the created objects;
 * it is used both to select a row and to read the results. Commands that open a dialog are handed
 * to TestObjects.answer with the dialog's title key, a choice and a button. Every test uses its
 * own "CF" plus nanoTime ID.
 */
package com.lanvebex.vpm.base.createForm;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * The create form of the desktop: a part reference (master and version) typed in, listed, committed; then
 * its status and a new version from the list.
 */
class createFormCatletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/** Choosing the command in the menu, with the created object of that row selected (none: -1). */
	static Runnable choose( createFormCatlet f, String command, int row )
	{
		// Returned as a Runnable so it can run through invokeAndWait or be handed to
		// TestObjects.answer; row -1 clears the selection, and every header whose class name ends
		// in "." + command is run.
		return () -> {
			TestObjects.all( f, JList.class ).get( 1 ).setSelectedIndex( row );
			for( CmdHeader h : f.getHeaders() )
				if( h.getCommandClassName().endsWith( "." + command ) )
					h.actionPerformed( null );
		};
	}

	static void run( createFormCatlet f, String command, int row ) throws Exception
	{
		SwingUtilities.invokeAndWait( choose( f, command, row ) );
	}

	/** The created objects listed: ID, version, status, "*" when not committed. */
	static List<String> listed( createFormCatlet f ) throws Exception
	{
		List<String> l = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			JList<?> list = TestObjects.all( f, JList.class ).get( 1 );
			for( int i = 0; i < list.getModel().getSize(); i++ )
			{
				DefaultCreatedObject o = (DefaultCreatedObject) list.getModel().getElementAt( i );
				// A created part reference with ID CF1 at version A in WIP, not yet committed,
				// reads "CF1 A nls_WIP*".
				l.add( String.join( " ", TestObjects.attr( o.getCreatedObject(), "V_ID" ), TestObjects.attr( o.getCreatedObject(), "V_version" ),
					TestObjects.attr( o.getCreatedObject(), "V_status" ) ) + ( o.isCommitted() ? "" : "*" ) );
			}
		} );
		return l;
	}

	/** The form opened from the desktop with a part reference of that ID added and committed. */
	static createFormCatlet made( String id ) throws Exception
	{
		createFormCatlet[] f = new createFormCatlet[1];
		SwingUtilities.invokeAndWait( () -> f[0] = new createFormCatlet() );
		TestObjects.show( f[0] );
		SwingUtilities.invokeAndWait( () -> {
			// The ID field is found by its component name, the type and attribute joined by "@".
			for( JTextField t : TestObjects.all( f[0], JTextField.class ) )
				if( t.getName().equals( "ENOVIA_VPMPartVersion@V_ID" ) )
					t.setText( id );
		} );
		run( f[0], "AddObjectInList", -1 );
		// Right after Add, the row is uncommitted ("*") and the form is dirty; Commit follows.
		assertEquals( List.of( id + " A nls_WIP*" ), listed( f[0] ) );
		assertTrue( f[0].isDirty() );
		run( f[0], "CommitObjectInList", -1 );
		return f[0];
	}

	@Test
	void makesAPartReferenceAndCommitsIt() throws Exception
	{
		String id = "CF" + System.nanoTime();
		createFormCatlet f = made( id );
		assertEquals( List.of( id + " A nls_WIP" ), listed( f ) );
		assertFalse( f.isDirty() );
		// An empty task lets the event-thread work queued by the commit run before the list is
		// read.
		SwingUtilities.invokeAndWait( () -> {} );
		DefaultCreatedObject o = (DefaultCreatedObject) TestObjects.all( f, JList.class ).get( 1 ).getModel().getElementAt( 0 );
		// The version is the last node of the created XNode; its UUID is turned into the store's
		// hex form to fetch it back from the server.
		String uuid = standin.server.Store.hex( o.getCreatedObject().Nodes[o.getCreatedObject().Nodes.length - 1].UUID );
		assertEquals( id, TestObjects.attr( TestObjects.xnode( uuid ), "V_ID" ), "saved on the server" );
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node master = TestObjects.xnode( uuid ).Nodes[0];
		assertEquals( "ENOVIA_VPMPartMaster " + id, master.Type + " " + com.lanvebex.vpm.util.AppliUtilities.getStringValue( master, "V_ID" ), "with its master" );

		// The same ID added again brings up a "Message" dialog, answered with OK, and the list
		// stays as it was.
		TestObjects.answer( choose( f, "AddObjectInList", -1 ), "Message", "", "OK" );
		assertEquals( List.of( id + " A nls_WIP" ), listed( f ), "the same ID again: refused" );
	}

	@Test
	void changesTheStatusThenMakesANewVersion() throws Exception
	{
		String id = "CF" + System.nanoTime();
		createFormCatlet f = made( id );
		// A status change with no choice leaves the part at nls_APP, and a new version is then
		// refused with a dialog.
		TestObjects.answer( choose( f, "ChangeStatus", 0 ), "StatusPanel_Title", "", "str_OK" );
		TestObjects.answer( choose( f, "CreateNewVersion", 0 ), "", "", "OK" );
		assertEquals( List.of( id + " A nls_APP" ), listed( f ), "no new version before the release" );
		// Choosing Release gives nls_REL, after which CreateNewVersion adds version B, listed as
		// uncommitted.
		TestObjects.answer( choose( f, "ChangeStatus", 0 ), "StatusPanel_Title", "Release.MenuItem", "str_OK" );
		run( f, "CreateNewVersion", 0 );
		assertEquals( List.of( id + " A nls_REL", id + " B nls_WIP*" ), listed( f ) );

		// Cutting row 1, version B, still leaves two rows.
		run( f, "CutObjectInList", 1 );
		assertEquals( 2, listed( f ).size(), "a part reference is not cut from the list" );
	}
}
