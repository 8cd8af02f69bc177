/*
 * Tests the relation editor of a part against the test server. Each test creates parts, opens a
 * new RelationCATlet on one of them, selects nodes in its JTree as a user would, and checks which
 * command headers are enabled and what add, paste, edit and cut do to the tree. The helpers build
 * on each other: open shows a catlet and sets its object, tree reaches the JTree inside the
 * relation view, and select walks that tree. After each change, a second catlet opened on the same
 * object reads the relation back from the server, so a change counts only once it is stored, not
 * just once it is shown.
 */
package com.lanvebex.vpm.relationTree.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.command.AddRelHeader;
import com.lanvebex.vpm.relationTree.command.CutRelHeader;
import com.lanvebex.vpm.relationTree.command.EditRelHeader;
import com.lanvebex.vpm.relationTree.command.PasteRelHeader;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The relation editor of an object, its add, paste, edit and cut commands. */
class RelationCATletTest
{
	@BeforeAll
	static void logOn()
	{
		// Logs on once for the whole class, so every part created and every catlet opened below
		// works as alice.
		TestObjects.logOn( "alice" );
	}

	static String part( String name )
	{
		// Each part is a work-in-progress part version. The string returned is used as a uuid by
		// open and by TestObjects.xnode.
		return TestObjects.create( "ENOVIA_VPMPartVersion", name, "V_status", "nls_WIP" );
	}

	static RelationCATlet open( String uuid ) throws Exception
	{
		RelationCATlet c = new RelationCATlet();
		// The catlet is shown before its object is set. The caller gets it back with the tree
		// already built for that object.
		TestObjects.show( c );
		c.setObject( TestObjects.xnode( uuid ), null );
		return c;
	}

	static JTree tree( RelationCATlet c )
	{
		// The relation view is a scroll pane whose viewport holds the JTree. The cast fails if the
		// viewport holds any other component.
		return (JTree) c.getRelationView().getViewport().getView();
	}

	/** The node of that text (type nodes are opened on the way), selected as the user does. */
	static RelationNode select( RelationCATlet c, String text ) throws Exception
	{
		// Runs on the event thread and stops at the first row whose text matches. The row count is
		// read again on each pass, so rows that appear during the scan are still reached.
		// Collapsing and then expanding each relation type node it passes puts that node's
		// children on the rows just below it. For example, with "Derived from" on row 0 and
		// "Replaces" after it, a related object under "Derived from" shows up on row 1 and is
		// found in the same loop.
		JTree t = tree( c );
		// A one-element array, because the lambda cannot assign a local variable.
		RelationNode[] found = new RelationNode[1];
		SwingUtilities.invokeAndWait( () -> {
			for( int i = 0; i < t.getRowCount() && found[0] == null; i++ )
			{
				RelationNode n = (RelationNode) t.getPathForRow( i ).getLastPathComponent();
				if( n.toString().equals( text ) )
					t.setSelectionPath( new TreePath( ( found[0] = n ).getPath() ) );
				else if( n.getNodeType() == RelationNode.RELATION_TYPE )
				{
					t.collapseRow( i );
					t.expandRow( i );
				}
			}
		} );
		// Fails, naming the text, when no row matched even after every type node was opened.
		assertNotNull( found[0], text + " in the tree" );
		return found[0];
	}

	static List<String> children( RelationNode n )
	{
		// The child texts in tree order. Comparing these lists checks both which children there
		// are and their order.
		List<String> l = new ArrayList<String>();
		for( int i = 0; i < n.getChildCount(); i++ )
			l.add( n.getChildAt( i ).toString() );
		return l;
	}

	static CmdHeader header( RelationCATlet c, Class<?> type )
	{
		// Returns the first header of the given class in the catlet's workshop, or fails the test
		// if there is none.
		for( CmdHeader h : c.getHeaders() )
			if( type.isInstance( h ) )
				return h;
		throw new AssertionError( "no " + type.getSimpleName() + " in the workshop" );
	}

	@Test
	void showsTheRelationTypesAndAddsARelation() throws Exception
	{
		String a = part( "REL-A" ), b = part( "REL-B" );
		XNode xb = TestObjects.xnode( b );
		RelationCATlet c = open( a );
		RelationNode root = (RelationNode) tree( c ).getModel().getRoot();
		// The root shows exactly these two relation types, in this order.
		assertEquals( List.of( "Derived from", "Replaces" ), children( root ), "the clash links are not shown" );
		RelationNode replaces = select( c, "Replaces" );
		// With a relation type selected, Add is enabled and Cut is not.
		assertTrue( header( c, AddRelHeader.class ).isEnabled() );
		assertFalse( header( c, CutRelHeader.class ).isEnabled() );

		c.getRelationView().addRelation( replaces, xb );
		assertEquals( List.of( xb.Name ), children( replaces ) );
		// A second catlet opened on the same part finds the new child, which shows the relation
		// was stored at the server.
		select( open( a ), xb.Name );
		c.getRelationView().addRelation( replaces, xb );
		// Adding the same object under the same type a second time leaves one child.
		assertEquals( 1, replaces.getChildCount(), "the same relation twice is refused" );
		c.getRelationView().addRelation( select( open( b ), "Derived from" ), TestObjects.xnode( b ) );
		// A relation from b to itself is refused. It is checked in a fresh catlet, so neither the
		// view nor the server holds it.
		assertEquals( 0, select( open( b ), "Derived from" ).getChildCount(), "no relation to itself" );
	}

	@Test
	void pastesEditsAndCutsARelation() throws Exception
	{
		String a = part( "REL-C" ), b = part( "REL-D" );
		XNode xb = TestObjects.xnode( b );
		RelationCATlet c = open( a );
		// Puts b on the VPM clipboard, wrapped in the query flavor, so that Paste has something to
		// paste under the selected type.
		VPMClipboard.clipboard.setContents( new QueryXNodeFlavor( new XNodeFlavor( xb ) ), null );
		select( c, "Derived from" );
		CmdHeader paste = header( c, PasteRelHeader.class );
		assertTrue( paste.isEnabled() );
		// The header is run directly with a null event, not through a menu.
		paste.actionPerformed( null );
		RelationNode related = select( c, xb.Name );
		// The pasted child carries the XNode of the relation itself, which the edit and cut steps
		// below work on.
		assertNotNull( related.getRelationXNode() );

		CmdHeader edit = header( c, EditRelHeader.class );
		assertTrue( edit.isEnabled() );
		SwingUtilities.invokeAndWait( () -> edit.actionPerformed( null ) );
		// Finds the showing dialog whose title starts with "Edit Relation". Its title must end
		// with the relation's name, not the related object's name.
		JDialog d = (JDialog) java.util.Arrays.stream( Window.getWindows() )
			.filter( w -> w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().startsWith( "Edit Relation" ) ).findFirst().get();
		assertTrue( d.getTitle().endsWith( related.getRelationXNode().Name ), "the relation is edited, not " + xb.Name );
		// Cancel closes the dialog without a change. The update below is then made by hand.
		SwingUtilities.invokeAndWait( () -> {
			for( JButton k : TestObjects.all( d, JButton.class ) )
				if( "Button_Cancel".equals( k.getText() ) )
					k.doClick();
		} );
		// what the dialog's modifySuccess gives the view: the relation changed
		XNode changed = related.getRelationXNode();
		// Sets V_description through the attribute's CORBA Any on the relation's first node, then
		// passes the changed XNode to the view as the dialog's success callback would.
		for( ProductAttribute p : changed.Nodes[0].AttributeList )
			if( p.Name.equals( "V_description" ) )
				p.Value.insert_string( "same supplier" );
		c.getRelationView().updateRelation( related, changed );
		// Reopening the part shows the description was saved, not only shown in the view.
		related = select( open( a ), xb.Name );
		assertEquals( "same supplier", TestObjects.attr( related.getRelationXNode(), "V_description" ) );

		CmdHeader cut = header( c, CutRelHeader.class );
		assertTrue( cut.isEnabled() );
		// Cut removes the relation. A fresh catlet shows "Derived from" empty, while the related
		// part can still be read.
		cut.actionPerformed( null );
		assertEquals( List.of(), children( select( open( a ), "Derived from" ) ) );
		assertEquals( xb.Name, TestObjects.xnode( b ).Name, "the related object stays" );
	}

	/** A relation edited through the Edit entry: the relation's card shows it read-only; its Edit button, then its OK, save the new description and bring the card back to browse. */
	@Test
	void theEditEntrySavesTheRelation() throws Exception
	{
		String a = part( "REL-G" ), b = part( "REL-H" );
		XNode xb = TestObjects.xnode( b );
		RelationCATlet c = open( a );
		c.getRelationView().addRelation( select( c, "Derived from" ), xb );
		select( c, xb.Name );
		CmdHeader edit = header( c, EditRelHeader.class );
		// Queued with invokeLater so the test thread stays free. TestObjects.dialog then waits for
		// the dialog to show.
		SwingUtilities.invokeLater( () -> edit.actionPerformed( null ) );
		Window d = TestObjects.dialog( "Edit Relation" );
		UEDialogPanel card = TestObjects.all( d, UEDialogPanel.class ).get( 0 );
		// The card opens in browse mode, so its description field is read-only.
		assertFalse( description( card ).isEditable(), "browsed, not edited" );
		List<String> events = new ArrayList<String>();
		// Records the name of each property change the card fires, to check afterwards that it
		// never asked to close.
		card.addPropertyChangeListener( e -> events.add( e.getPropertyName() ) );
		SwingUtilities.invokeAndWait( () -> {
			// The order is needed: Edit makes the field editable, the text is typed, the card's
			// own visible OK saves it and returns to browse, and only then does the dialog's OK
			// close the dialog.
			card.getEDITButton().doClick();
			description( card ).setText( "same supplier" );
			TestObjects.all( card, JButton.class ).stream().filter( k -> k.isShowing() && "str_OK".equals( k.getText() ) ).findFirst().get().doClick();
			((OKCancelCommandDialog) d).OKButton.doClick();
		} );
		// Both the catlet already open and a newly opened one show the new description.
		assertEquals( "same supplier", TestObjects.attr( select( c, xb.Name ).getRelationXNode(), "V_description" ) );
		assertEquals( "same supplier", TestObjects.attr( select( open( a ), xb.Name ).getRelationXNode(), "V_description" ) );
		assertFalse( events.contains( "closeUEDialog" ), "the card's OK goes back to browse and does not ask to close it" );
	}

	static javax.swing.text.JTextComponent description( UEDialogPanel card )
	{
		// Finds the text field named after type@attribute. get throws if the card has no such
		// field.
		return TestObjects.all( card, javax.swing.text.JTextComponent.class ).stream().filter( f -> "ENOVIA_VPMTPRelation@V_description".equals( f.getName() ) ).findFirst().get();
	}

	@Test
	void aLockedObjectGetsNoNewRelation() throws Exception
	{
		// The other user is always different from the logged-on one: ALICE when the current user
		// is BOB, BOB otherwise.
		String part = part( "REL-LOCKED" ), other = TestObjects.user().equals( "BOB" ) ? "ALICE" : "BOB";
		// Locks the part for the other user directly in the server's store, holding the store's
		// monitor while it does so.
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			store.setLock( part, other );
		}
		RelationCATlet c = open( part );
		select( c, "Replaces" );
		// On a part locked by someone else, Add stays disabled even with a relation type selected.
		assertFalse( header( c, AddRelHeader.class ).isEnabled() );
	}
}
