/*
 * Tests the alternate parts panel against the test server's store. Each test creates fresh part
 * versions, opens the panel on one of them as the root, and runs its commands through their
 * command headers on the event thread. Adding and pasting need the root locked first. The tree is
 * read back as a string such as "R(S,T)", with the test suffix stripped from each name. Reopening
 * the panel on the root checks that a change holds in a panel built afresh. Locks are checked
 * against the store directly.
 */
package com.lanvebex.vpm.alternatePart.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.alternatePart.command.addAlternatePart;
import com.lanvebex.vpm.alternatePart.command.lockPart;
import com.lanvebex.vpm.alternatePart.command.pasteAlternatePart;
import com.lanvebex.vpm.alternatePart.command.removeAlternatePart;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.Window;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** The alternate parts of a part version, as its identity card shows them, and their commands. */
class AlternatePartCATletTest
{
	/**
	 * One logon serves all tests; the lock test compares holders with TestObjects.user().
	 */
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/** A new part: its master and version, one XNode; the version's UUID. */
	static String part( String name )
	{
		// The store is shared with the server, so creation holds its monitor; the base-36 nanoTime
		// suffix keeps names apart from call to call.
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			Store.Obj m = store.create( s, "ENOVIA_VPMPartMaster", name + "-" + Long.toString( System.nanoTime(), 36 ) );
			Store.Obj v = store.create( s, "ENOVIA_VPMPartVersion", m.name );
			m.set( "V_ID", m.name );
			v.set( "V_ID", m.name );
			v.set( "V_version", "A" );
			store.compose( "ENOVIA_VPMPartVersion", "VPM", List.of( m.uuid, v.uuid ) );
			store.save( s );
			// The version's UUID is what the panel is opened on.
			return v.uuid;
		}
	}

	static void edt( Runnable r ) throws Exception
	{
		SwingUtilities.invokeAndWait( r );
	}

	/** The panel shown with the part version, as the identity card gives it. */
	static AlternatePartCATlet open( String part ) throws Exception
	{
		XNode x = TestObjects.xnode( part );
		// A one-element array lets the lambda on the event thread hand the panel back.
		AlternatePartCATlet[] c = new AlternatePartCATlet[1];
		edt( () -> {
			c[0] = new AlternatePartCATlet();
			c[0].getHeaders();
			c[0].setObject( x, null );
		} );
		TestObjects.show( c[0] );
		return c[0];
	}

	static JTree tree( AlternatePartCATlet c )
	{
		return c.getAlternatePartView().getTree();
	}

	/** The root part and its alternates, names without their test suffix. */
	static String shape( AlternatePartCATlet c ) throws Exception
	{
		StringBuilder s = new StringBuilder();
		edt( () -> {
			// No children gives just the root name; otherwise the first child is preceded by "(",
			// later ones by ",", and ")" follows the last: children S and T give "R" + "(S" +
			// ",T)" = "R(S,T)".
			TreeNode root = (TreeNode) tree( c ).getModel().getRoot();
			s.append( name( root ) );
			for( int i = 0; i < root.getChildCount(); i++ )
				s.append( i == 0 ? "(" : "," ).append( name( root.getChildAt( i ) ) ).append( i == root.getChildCount() - 1 ? ")" : "" );
		} );
		return s.toString();
	}

	static String name( Object n )
	{
		// Strips the "-" and base-36 suffix that part() adds, so "S-k3x9" becomes "S"; a name
		// without that suffix is kept as is.
		return n.toString().replaceFirst( "-[0-9a-z]+$", "" );
	}

	/** Selects the row of that part, as a click does. */
	static void select( AlternatePartCATlet c, String name ) throws Exception
	{
		edt( () -> {
			// setSelectionRow replaces the selection, so if several rows match, the last one stays
			// selected; only rows currently visible in the tree are scanned.
			for( int i = 0; i < tree( c ).getRowCount(); i++ )
				if( name( tree( c ).getPathForRow( i ).getLastPathComponent() ).equals( name ) )
					tree( c ).setSelectionRow( i );
		} );
	}

	static CmdHeader header( AlternatePartCATlet c, Class<?> command )
	{
		// Takes the first header whose command class is exactly the one given; if none is found,
		// the test fails.
		for( CmdHeader h : c.getHeaders() )
			if( command.equals( h.getCommandClass() ) )
				return h;
		throw new AssertionError( "no entry for " + command.getSimpleName() );
	}

	static void choose( AlternatePartCATlet c, Class<?> command ) throws Exception
	{
		CmdHeader h = header( c, command );
		// The header must be both enabled and valid before its action runs; the message names the
		// command.
		assertTrue( h.isEnabled() && h.isValid(), command.getSimpleName() );
		edt( () -> h.actionPerformed( null ) );
	}

	/** Chooses Add on the root, searches the part versions and picks those given. */
	static void add( AlternatePartCATlet c, String... parts ) throws Exception
	{
		List<String> names = new java.util.ArrayList<String>();
		for( String p : parts )
			names.add( TestObjects.xnode( p ).Name );
		select( c, "R" );
		CmdHeader h = header( c, addAlternatePart.class );
		assertTrue( h.isEnabled() );
		// invokeLater, so that the modal search dialog does not block this thread.
		SwingUtilities.invokeLater( () -> h.actionPerformed( null ) );
		Window d = TestObjects.dialog( "AddDlgTitle" );
		TestObjects.press( d, "run_search.DialogButton" );
		edt( () -> {
			javax.swing.JTable t = TestObjects.all( d, com.lanvebex.vpm.Search.view.ResultTable.class ).get( 0 );
			// The selection is cleared first, so only the rows asked for are picked.
			t.clearSelection();
			for( int r = 0; r < t.getRowCount(); r++ )
				if( names.contains( t.getValueAt( r, 0 ) ) )
					t.addRowSelectionInterval( r, r );
		} );
		TestObjects.press( d, "str_OK" );
	}

	@Test
	void showsTheAlternatesOfThePartAndAddsThoseSearchedOnceTheRootIsLocked() throws Exception
	{
		String r = part( "R" ), s = part( "S" ), t = part( "T" );
		AlternatePartCATlet c = open( r );
		assertEquals( "R", shape( c ) );
		select( c, "R" );
		assertFalse( header( c, addAlternatePart.class ).isEnabled(), "the root is not locked" );
		choose( c, lockPart.class );
		add( c, s, t );
		assertEquals( "R(S,T)", shape( c ) );
		// S again, and the part itself, are not added.
		add( c, s, r );
		assertEquals( "R(S,T)", shape( open( r ) ) );
	}

	@Test
	void pastesTheClipboardPartsAndRemovesTheSelectedAlternates() throws Exception
	{
		String r = part( "R" ), u = part( "U" );
		AlternatePartCATlet c = open( r );
		select( c, "R" );
		choose( c, lockPart.class );
		VPMClipboard.clipboard.setContents( new XNodeSelection( TestObjects.xnode( u ) ), null );
		select( c, "R" );
		choose( c, pasteAlternatePart.class );
		assertEquals( "R(U)", shape( c ) );
		select( c, "U" );
		choose( c, removeAlternatePart.class );
		assertEquals( "R", shape( open( r ) ) );
	}

	@Test
	void locksTheSelectedAlternatesPastOneLockedByAnotherUser() throws Exception
	{
		String r = part( "R" ), s = part( "S" ), t = part( "T" );
		AlternatePartCATlet c = open( r );
		select( c, "R" );
		choose( c, lockPart.class );
		add( c, s, t );
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			// Under the store monitor, S becomes held by bob, as if another user had locked it.
			store.setLock( s, "bob" );
		}
		// S (no lock transition for alice) then T selected, and Lock chosen: T is locked all the same.
		edt( () -> {
			// addSelectionRow extends the selection, so S and T end up selected together.
			for( int i = 0; i < tree( c ).getRowCount(); i++ )
				if( List.of( "S", "T" ).contains( name( tree( c ).getPathForRow( i ).getLastPathComponent() ) ) )
					tree( c ).addSelectionRow( i );
		} );
		choose( c, lockPart.class );
		// S stays with bob while T passes to the logged-on user.
		assertEquals( List.of( "bob", TestObjects.user() ), List.of( store.lockHolder( s ), store.lockHolder( t ) ) );
	}
}
