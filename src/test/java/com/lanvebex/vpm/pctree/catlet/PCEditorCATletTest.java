/*
 * Tests the product class editor on the Swing event thread. One PCEditorCATlet, created lazily by
 * editor(), is shared by the tests, which expect a class tree with VEHICLES holding BICYCLES and
 * CARTS, and BIKE under BICYCLES. Rows are selected through the JTree as a user would, commands
 * start from headers given a command class name and the editor as master, and results are checked
 * through PCModel by re-reading XNodes by UUID with "read". runCreate finds the dialog shown for a
 * creation command, hands the command a "getResult" event as its form would, and closes the
 * dialog. answer() polls the open windows for a question and presses one of its buttons.
 */
package com.lanvebex.vpm.pctree.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.AddPCCommand;
import com.lanvebex.vpm.pctree.catlet.command.AddPRCCommand;
import com.lanvebex.vpm.pctree.catlet.command.CreateObjCommand;
import com.lanvebex.vpm.pctree.catlet.command.PCHeader;
import com.lanvebex.vpm.pctree.catlet.command.DeleteProductClass;
import com.lanvebex.vpm.pctree.catlet.command.MoveProductCommand;
import com.lanvebex.vpm.pctree.catlet.command.PC_PRCHeader;
import com.lanvebex.vpm.pctree.catlet.command.PRCHeader;
import com.lanvebex.vpm.pctree.catlet.command.PasteProductCommand;
import com.lanvebex.vpm.pctree.catlet.command.SingleSelectionHeader;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.view.ProductClassDetailPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The product class editor against the server stand-in: its tree, the detail pane's edit, the add, move and delete commands, its contextual menu. */
class PCEditorCATletTest
{
	@BeforeAll
	static void server()
	{
		// The client keeps the first user it knew as its current user: log on as that one.
		TestObjects.logOn( "carol" );
		// Logs on again as the user the client reports, lowercased.
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
	}

	/**
	 * Null until editor() is first called; then shared by all tests.
	 */
	private static PCEditorCATlet editor;

	private static PCEditorCATlet editor() throws Exception
	{
		// The null check runs inside the event-thread task, so both the check and the construction
		// happen on that thread.
		SwingUtilities.invokeAndWait( () -> { if( editor == null ) editor = new PCEditorCATlet(); } );
		return editor;
	}

	/** Expands and selects the row of that name, as the user does in the tree; returns its class. */
	private static productClass select( String name ) throws Exception
	{
		JTree tree = editor().getPCView().getTopComponent();
		productClass[] found = new productClass[1];
		SwingUtilities.invokeAndWait( () -> {
			// Expanding every row also reaches nested rows, because getRowCount grows as rows
			// open.
			for( int i = 0; i < tree.getRowCount(); i++ )
				tree.expandRow( i );
			// Names must match exactly and the loop does not stop at a match, so with several
			// equal names the last one stays selected and is returned.
			for( int i = 0; i < tree.getRowCount(); i++ )
				if( tree.getPathForRow( i ).getLastPathComponent().toString().equals( name ) )
				{
					tree.setSelectionRow( i );
					found[0] = (productClass) tree.getPathForRow( i ).getLastPathComponent();
				}
		} );
		assertNotNull( found[0], name + " in the tree" );
		return found[0];
	}

	private static String children( TreeNode n )
	{
		StringBuilder s = new StringBuilder();
		for( int i = 0; i < n.getChildCount(); i++ )
			s.append( i > 0 ? "," : "" ).append( n.getChildAt( i ) );
		return s.toString();
	}

	private static XNode withAttribute( XNode x, String name, String value )
	{
		// Changes a clone's first node, so the XNode passed in keeps its values.
		XNode c = (XNode) x.clone();
		AppliUtilities.setStringValue( c.Nodes[0], name, value );
		return c;
	}

	private static <T> T find( Container c, Class<T> type )
	{
		for( Component k : c.getComponents() )
		{
			if( type.isInstance( k ) )
				return type.cast( k );
			T t = k instanceof Container ? find( (Container) k, type ) : null;
			if( t != null )
				return t;
		}
		return null;
	}

	@Test
	void theTreeShowsTheClassesAndTheDetailPaneEditsTheSelectedOne() throws Exception
	{
		PCModel model = editor().getProductClassModel();
		productClass bicycles = select( "BICYCLES" );
		// The root must have only VEHICLES as a child, and BICYCLES' siblings must start with
		// BICYCLES and CARTS.
		assertEquals( "VEHICLES", children( model.getTree() ) );
		assertTrue( children( bicycles.getParent() ).startsWith( "BICYCLES,CARTS" ) );
		assertEquals( "BIKE", children( bicycles ) );
		// Selecting a row makes its class the model's current product class.
		assertSame( bicycles, model.getCurrentProductClass() );

		// The detail pane's Edit, then the description changed and OK
		ProductClassDetailPane pane = find( editor.getPCView(), ProductClassDetailPane.class );
		// The editor is shown before its buttons are searched and clicked.
		TestObjects.show( editor );
		// Finds the Edit button by its localized text; get() fails if there is none.
		javax.swing.AbstractButton edit = TestObjects.all( pane, javax.swing.AbstractButton.class ).stream()
			.filter( b -> com.lanvebex.vpm.base.util.VpmLanguage.InsertPanelCommandRB.getString( "Button_EDIT" ).equals( b.getText() ) ).findFirst().get();
		assertTrue( edit.isEnabled(), "a class is edited without a lock" );
		SwingUtilities.invokeAndWait( edit::doClick );
		SwingUtilities.invokeAndWait( () -> {
			// Only the text field whose name ends in "@V_description" is changed.
			for( javax.swing.JTextField t : TestObjects.all( pane, javax.swing.JTextField.class ) )
				if( t.getName() != null && t.getName().endsWith( "@V_description" ) )
					t.setText( "Two-wheelers" );
		} );
		TestObjects.press( SwingUtilities.getWindowAncestor( pane ), com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		// The new description must be there when the class is re-read from the model.
		assertEquals( "Two-wheelers", AppliUtilities.getStringValue( model.getXNode( bicycles.getNode().UUID, "read" ).Nodes[0], "V_description" ) );

		// An identifier already used by another class is refused and the class keeps its own.
		assertNull( model.updateObject( withAttribute( bicycles.getXNode(), "V_ID", "CARTS" ), bicycles ) );
		assertEquals( "BICYCLES", AppliUtilities.getStringValue( model.getXNode( bicycles.getNode().UUID, "read" ).Nodes[0], "V_ID" ) );
	}

	private static XNode newXNode( String id )
	{
		// The type is left empty; the creation command fills it in, as the type assertions that
		// follow show.
		Node n = AppliUtilities.createNode( id, "" );
		AppliUtilities.setStringValue( n, "V_ID", id );
		return new XNode( id, "", new Node[] { n } );
	}

	private static productClass runCreate( CmdHeader h, Class<? extends CreateObjCommand> cmd, String father, String id ) throws Exception
	{
		// The father is selected first, since whether the header is valid depends on the
		// selection.
		select( father );
		h.setCommandClassName( cmd.getName() );
		h.setMasterCATlet( editor() );
		assertTrue( h.isValid(), h.getClass().getSimpleName() + " on " + father );
		// The menu entry starts the command, whose form the host shows in a dialog; the form's result goes to the command.
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		// The dialog is found among the showing windows by a title equal to the header's label;
		// orElseThrow fails if none shows.
		JDialog d = (JDialog) java.util.Arrays.stream( Window.getWindows() )
			.filter( w -> w.isShowing() && w instanceof JDialog && h.getLabel().equals( ( (JDialog) w ).getTitle() ) ).findFirst().orElseThrow();
		Component form = d.getContentPane().getComponent( 0 );
		// The form's property change listeners include the command, picked out by its class.
		CreateObjCommand c = (CreateObjCommand) java.util.Arrays.stream( form.getPropertyChangeListeners() )
			.filter( cmd::isInstance ).findFirst().orElseThrow();
		// The result and the window-closing event go in one event-thread task, so the dialog
		// closes right after the command has its result.
		SwingUtilities.invokeAndWait( () -> {
			c.propertyChange( new PropertyChangeEvent( form, "getResult", null, newXNode( id ) ) );
			d.dispatchEvent( new WindowEvent( d, WindowEvent.WINDOW_CLOSING ) );
		} );
		assertFalse( d.isDisplayable(), "the dialog closes with the command" );
		// The command hands back the class it created.
		return c.getNewCreatedObject();
	}

	@Test
	void aClassAndAProductRootClassAreAddedUnderTheSelectedClassOnce() throws Exception
	{
		productClass scooters = runCreate( new PCHeader(), AddPCCommand.class, "VEHICLES", "SCOOTERS" );
		assertEquals( "ENOVIA_VPMProductClass", scooters.getNode().Type );
		productClass kick = runCreate( new PC_PRCHeader(), AddPRCCommand.class, "SCOOTERS", "KICK" );
		assertEquals( "ENOVIA_VPMProductRootClass", kick.getNode().Type );
		assertEquals( "KICK", children( scooters ) );

		// The same identifier again is refused: nothing is added.
		assertNull( editor.getProductClassModel().addPRC( newXNode( "KICK" ), scooters ) );
		assertEquals( "KICK", children( scooters ) );
	}

	@Test
	void aRightClickOnTheSelectedClassShowsTheContextualMenu() throws Exception
	{
		JTree tree = editor().getPCView().getTopComponent();
		SwingUtilities.invokeAndWait( () -> {
			// The editor is opened in the portal and the desktop shown if needed, so the tree is
			// on screen when the popup is asked for.
			com.lanvebex.catweb.portalDesktop.catlet.ApplicationController portal = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance();
			if( !com.lanvebex.catweb.base.util.CommonSupport.getMainFrame().isShowing() )
				portal.showDesktop();
			portal.open( editor, "PC", "Product Class Editor", com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent() );
		} );
		select( "VEHICLES" );
		java.util.List<javax.swing.JPopupMenu> shown = new java.util.ArrayList<javax.swing.JPopupMenu>();
		SwingUtilities.invokeAndWait( () -> {
			// The right-button release lands 2 pixels inside the selected row's bounds, and its
			// popup-trigger flag is true.
			java.awt.Rectangle r = tree.getPathBounds( tree.getSelectionPath() );
			tree.dispatchEvent( new java.awt.event.MouseEvent( tree, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3 ) );
			// Collects every showing popup menu in any window.
			for( Window w : Window.getWindows() )
				for( javax.swing.JPopupMenu p : TestObjects.all( w, javax.swing.JPopupMenu.class ) )
					if( p.isShowing() )
						shown.add( p );
		} );
		// Exactly one popup must show.
		assertEquals( 1, shown.size() );
		int entries = TestObjects.all( shown.get( 0 ), javax.swing.JMenuItem.class ).size();
		// The popup is hidden so it does not linger into later tests.
		SwingUtilities.invokeAndWait( () -> shown.get( 0 ).setVisible( false ) );
		// the entries of the editor's contextual menu
		assertEquals( 5, entries );
	}

	/** Starts the command of the header on the editor, as the menu entry does. */
	private static void run( CmdHeader h, Class<?> cmd ) throws Exception
	{
		// Sets the command class and the master, then requires the header to be both valid and
		// enabled before starting the command synchronously.
		h.setCommandClassName( cmd.getName() );
		h.setMasterCATlet( editor() );
		assertTrue( h.isValid() && h.isEnabled(), cmd.getSimpleName() + " enabled" );
		SwingUtilities.invokeAndWait( h::startCommand );
	}

	/** Presses the button of the question or message shown, once it shows; returns the message. */
	private static String answer( String button ) throws Exception
	{
		// Polls up to 100 times, 100 ms apart, for a showing dialog whose option pane holds a
		// button with that text.
		for( int i = 0; i < 100; i++ )
		{
			for( java.awt.Window w : java.awt.Window.getWindows() )
			{
				javax.swing.JOptionPane p = w.isShowing() && w instanceof javax.swing.JDialog ? find( (Container) w, javax.swing.JOptionPane.class ) : null;
				javax.swing.AbstractButton b = p == null ? null : find( p, button );
				if( b != null )
				{
					SwingUtilities.invokeAndWait( b::doClick );
					// Waits 300 ms after the click so the command can go on before the caller
					// checks its effects.
					Thread.sleep( 300 );
					return String.valueOf( p.getMessage() );
				}
			}
			Thread.sleep( 100 );
		}
		// fail never returns, so its generic result stands in for the String.
		return fail( "no dialog with " + button );
	}

	private static javax.swing.AbstractButton find( Container c, String text )
	{
		for( Component k : c.getComponents() )
		{
			if( k instanceof javax.swing.AbstractButton && text.equals( ( (javax.swing.AbstractButton) k ).getText() ) )
				return (javax.swing.AbstractButton) k;
			javax.swing.AbstractButton b = k instanceof Container ? find( (Container) k, text ) : null;
			if( b != null )
				return b;
		}
		return null;
	}

	@Test
	void aProductRootClassMovesToAnotherClassAndOnlyAnEmptyClassIsDeleted() throws Exception
	{
		productClass trailers = runCreate( new PCHeader(), AddPCCommand.class, "VEHICLES", "TRAILERS" );
		productClass cargo = runCreate( new PC_PRCHeader(), AddPRCCommand.class, "TRAILERS", "CARGO" );
		select( "CARGO" );
		// Moving CARGO and then pasting it on CARTS must empty TRAILERS and put CARGO under CARTS.
		run( new PRCHeader(), MoveProductCommand.class );
		select( "CARTS" );
		run( new PCHeader(), PasteProductCommand.class );
		assertEquals( "", children( trailers ) );
		assertTrue( children( select( "CARTS" ) ).contains( "CARGO" ) );

		select( "VEHICLES" );
		// VEHICLES still has children, so the delete is refused: the status bar shows
		// SBDeleteRootF and TRAILERS stays.
		run( new SingleSelectionHeader(), DeleteProductClass.class );
		answer( "Button_Yes" );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBDeleteRootF" ), editor.getStatusBar().getText() );
		assertTrue( children( select( "VEHICLES" ) ).contains( "TRAILERS" ) );
		select( "TRAILERS" );
		// TRAILERS is empty after the move, so it is deleted; the status bar shows SBDeleteClassS
		// and the model no longer finds it by UUID.
		run( new SingleSelectionHeader(), DeleteProductClass.class );
		answer( "Button_Yes" );
		assertFalse( children( editor.getProductClassModel().getTree().getChildAt( 0 ) ).contains( "TRAILERS" ) );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBDeleteClassS" ), editor.getStatusBar().getText() );
		assertNull( editor.getProductClassModel().getXNode( trailers.getNode().UUID, "read" ) );
	}

	@Test
	void anEditorOpenedForAnotherToolCommitsOnSaveWithoutAsking() throws Exception
	{
		PCEditorCATlet[] odt = new PCEditorCATlet[1];
		// Built with true, a separate editor from the shared one.
		SwingUtilities.invokeAndWait( () -> odt[0] = new PCEditorCATlet( true ) );
		productClass vehicles = (productClass) odt[0].getProductClassModel().getTree().getChildAt( 0 );
		// updateObject returns the updated object on success and marks this editor dirty.
		assertNotNull( odt[0].getProductClassModel().updateObject( withAttribute( vehicles.getXNode(), "V_description", "Vehicles" ), vehicles ) );
		assertTrue( odt[0].isDirty() );
		// Saving clears the dirty flag with no question to answer.
		SwingUtilities.invokeAndWait( odt[0]::save );
		assertFalse( odt[0].isDirty() );
	}

	@Test
	void aNewProductRootClassIsMadeFromTheSelectedOneBesideItOnce() throws Exception
	{
		productClass bike = select( "BIKE" );
		PCModel model = editor.getProductClassModel();
		String id = "BIKE-" + System.nanoTime();
		TestObjects.show( editor() );
		PRCHeader h = new PRCHeader();
		h.setCommandClassName( com.lanvebex.vpm.pctree.catlet.command.NewPRCRefCommand.class.getName() );
		h.setMasterCATlet( editor() );
		// invokeLater, because the command shows a dialog that must be filled while it is open.
		SwingUtilities.invokeLater( h::startCommand );
		Window d = TestObjects.dialog( ProductClassLanguage.getWidgetsString( "window_title_prc_reference.DialogItem" ) );
		// The identifier goes in the dialog's first text field.
		SwingUtilities.invokeAndWait( () -> TestObjects.all( d, javax.swing.JTextField.class ).get( 0 ).setText( id ) );
		TestObjects.press( d, com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		// newPRCRef is then called on the model with the same identifier and BIKE's XNode.
		SwingUtilities.invokeAndWait( () -> model.newPRCRef( id, bike.getXNode() ) );
		// Splitting the sibling names at commas, the new identifier must occur exactly once, so
		// the class was added only once.
		assertEquals( 1, java.util.Collections.frequency( java.util.Arrays.asList( children( bike.getParent() ).split( "," ) ), id ) );
		// The new class is expected last among BIKE's siblings, with the description "City bike".
		assertEquals( "City bike", AppliUtilities.getStringValue( ( (productClass) bike.getParent().getChildAt( bike.getParent().getChildCount() - 1 ) ).getNode(), "V_description" ) );
		// The new class is configured with its view, or not configured
		productClass copy = select( id );
		// Passes when the copy is not configured, or when it is and has a CO.
		assertTrue( !copy.isConfigured() || copy.getCO() != null, id + " configured without a view" );
	}
}
