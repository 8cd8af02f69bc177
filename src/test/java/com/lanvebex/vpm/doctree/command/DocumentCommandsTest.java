/*
 * Tests the document tree's commands and menu headers end to end, with alice logged on once for
 * the whole class. They cover creating and attaching documents, status transitions, role changes
 * under a part lock, the send to the documentation tool, the lock entry, deleting a work-package
 * report, and copy and paste. Most cases open a tree through shown, which places a DocCATlet on
 * the portal desktop, or through open from DocCATletTest, then start a command or header and
 * answer its dialog with TestObjects helpers. Results are mostly checked in a freshly opened tree
 * of the object. Ids built by unique keep repeated runs from colliding.
 */
package com.lanvebex.vpm.doctree.command;

import static com.lanvebex.vpm.doctree.catlet.DocCATletTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * A document made in the document form is attached under the selected product; an
 * existing document found by the search is attached; the status of a document changes
 * through the transition chosen in the dialog, and a released one has none. The role of a
 * document of a part changes only while the user holds the lock of the part. The send to
 * the documentation tool 3DVIA Composer needs its runtime (V5R20SP4_EV5_3DVIA). Lock/unlock
 * is offered for the selected part. A work-package report locked by the user is deleted
 * from the popup of the report.
 */
class DocumentCommandsTest
{
	/**
	 * UUIDs handed to open and shown; PEDAL and FRAME_WP come from the static import of
	 * DocCATletTest.
	 */
	static final String BIKE = "00000000000000000000000000000101", FRAME = "00000000000000000000000000000202", FRAME_1 = "00000000000000000000000000000501";

	@BeforeAll
	static void logon()
	{
		TestObjects.logOn( "alice" );
	}

	/** The tree of the object, shown by the portal as the active panel, its root selected. */
	static DocCATlet shown( String uuid ) throws Exception
	{
		// One-element array, so the lambda run on the event thread can hand the CATlet back to
		// this thread.
		DocCATlet[] c = new DocCATlet[1];
		SwingUtilities.invokeAndWait( () -> {
			// The desktop is shown only when the main frame is not yet showing, so later calls
			// reuse it.
			if( !CommonSupport.getMainFrame().isShowing() )
				ApplicationController.getInstance().showDesktop();
			c[0] = new DocCATlet();
			ApplicationController.getInstance().open( c[0], "DOC", "Documents", CommonSupport.getLogonEvent() );
		} );
		// The URL carries the UUID both in its path and in its UUID parameter; after it is
		// handled, the root row is selected on the event thread, so commands act on the root
		// object.
		c[0].handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid ) } );
		SwingUtilities.invokeAndWait( () -> c[0].getDocumentView().getTree().setSelectionRow( 0 ) );
		return c[0];
	}

	@Test
	void lockIsOfferedForTheSelectedPart() throws Exception
	{
		DocCATlet c = shown( PEDAL );
		// Takes the first header of that type; get throws NoSuchElementException if the CATlet has
		// none.
		com.lanvebex.catweb.base.catlet.command.CmdHeader h = c.getHeaders().stream().filter( k -> k instanceof LockGraphInDocCATletHeader ).findFirst().get();
		assertTrue( h.isEnabled() && h.isValid(), "lock is offered for the selected part" );
	}

	static String unique( String id )
	{
		// Appends nanoTime in base 36, upper-cased; for example, a nanoTime of 1295 gives "zz", so
		// "BIKE-LEAFLET" becomes "BIKE-LEAFLET-ZZ".
		return id + "-" + Long.toString( System.nanoTime(), 36 ).toUpperCase();
	}

	@Test
	void createsADocumentInTheFormAndAttachesItUnderTheProduct() throws Exception
	{
		DocCATlet c = shown( BIKE );
		CreateDocObjectInEnvCommand create = new CreateDocObjectInEnvCommand();
		create.setMasterCATlet( c );
		create.initialize();
		String title = create.getTitle();
		// invokeLater rather than invokeAndWait, because start opens the form, and the test then
		// finds the form by its title.
		SwingUtilities.invokeLater( create::start );
		Window form = TestObjects.dialog( title );
		String id = unique( "BIKE-LEAFLET" );
		SwingUtilities.invokeAndWait( () -> TestObjects.all( form, JTextField.class ).get( 0 ).setText( id ) );
		TestObjects.press( form, "OK" );
		// In the rows of a tree, a child of the root is indented by two spaces, hence the "  " +
		// id.
		assertTrue( rows( open( BIKE ).getDocumentView().getTree() ).contains( "  " + id ) );
	}

	/** The tree selection cleared while the form is open, the document still goes under the product the form was opened on. */
	@Test
	void theDocumentGoesUnderTheProductOfTheFormWhenTheSelectionIsClearedMeanwhile() throws Exception
	{
		DocCATlet c = shown( BIKE );
		CreateDocObjectInEnvCommand create = new CreateDocObjectInEnvCommand();
		create.setMasterCATlet( c );
		create.initialize();
		String title = create.getTitle();
		// Windows open before start are remembered, so that a dialog with the same title left from
		// another case is not taken as this form.
		java.util.List<Window> before = java.util.Arrays.asList( Window.getWindows() );
		SwingUtilities.invokeLater( create::start );
		Window form = null; // its own form, not one left open by another case
		for( int i = 0; i < 50 && form == null; i++, Thread.sleep( 100 ) )
			for( Window w : Window.getWindows() )
				if( w.isShowing() && !before.contains( w ) && w instanceof java.awt.Dialog && title.equals( ( (java.awt.Dialog) w ).getTitle() ) )
					form = w;
		// Clears the tree selection while the form is open; this is the situation under test.
		SwingUtilities.invokeAndWait( () -> c.getDocumentView().getTree().clearSelection() );
		String id = unique( "BIKE-POSTER" );
		Window f = form;
		SwingUtilities.invokeAndWait( () -> TestObjects.all( f, JTextField.class ).get( 0 ).setText( id ) );
		TestObjects.press( f, "OK" );
		// Waits up to 5 s for the new node to appear in this open tree, since it is added only
		// after OK.
		for( int i = 0; i < 50 && !rows( c.getDocumentView().getTree() ).contains( "  " + id ); i++ )
			Thread.sleep( 100 );
		assertTrue( rows( c.getDocumentView().getTree() ).contains( "  " + id ), "shown under the product" );
		assertTrue( rows( open( BIKE ).getDocumentView().getTree() ).contains( "  " + id ) );
	}

	/** A document inserted from the entry is shown under the node its form was opened on, whatever is selected at OK. */
	@Test
	void anInsertedDocumentIsShownUnderTheNodeOfItsForm() throws Exception
	{
		DocCATlet c = shown( BIKE );
		com.lanvebex.catweb.base.catlet.command.CmdHeader h = c.getHeaders().stream().filter( k -> k instanceof InsertDocInDocCATletHeader ).findFirst().get();
		// The header's command starts later on the event thread, so the form can be found by its
		// title meanwhile.
		SwingUtilities.invokeLater( h::startCommand );
		Window form = TestObjects.dialog( "newD.MenuItem" );
		JTree t = c.getDocumentView().getTree();
		// BIKE-DOCS is selected only after the form is open, so the selection at OK differs from
		// the node the form was opened on.
		SwingUtilities.invokeAndWait( () -> t.setSelectionPath( new TreePath( node( t, "BIKE-DOCS" ).getPath() ) ) );
		String id = unique( "BIKE-POSTER" );
		Window f = form;
		// Sets the first and the third text field of the form to the same id.
		SwingUtilities.invokeAndWait( () -> { TestObjects.all( f, JTextField.class ).get( 0 ).setText( id ); TestObjects.all( f, JTextField.class ).get( 2 ).setText( id ); } );
		TestObjects.press( f, "str_OK" );
		DocTreeNode added = null;
		// Breadth-first search of the whole tree for a node whose text starts with the id, retried
		// for up to 5 s.
		for( int i = 0; i < 50 && added == null; i++, Thread.sleep( 100 ) )
			for( Object n : java.util.Collections.list( ( (DocTreeNode) t.getModel().getRoot() ).breadthFirstEnumeration() ) )
				if( n.toString().startsWith( id ) )
					added = (DocTreeNode) n;
		// A path of exactly [BIKE, node] means the document went directly under the root BIKE and
		// not under BIKE-DOCS.
		assertEquals( "[BIKE, " + added + "]", java.util.Arrays.toString( added.getPath() ) );
	}

	@Test
	void attachesAnExistingDocumentFoundByTheSearch() throws Exception
	{
		// The document is created with the VDPCreate command before the dialog opens, so the
		// search can find it by its unique name.
		ENOVIAppCommand make = ENOVAppCommandFactory.createCommand( "VDPCreate" );
		make.setXNodeParameter( "Param0", data( "ENOVIA_VPMDocumentRevision", unique( "BIKE-CATALOGUE" ) ) );
		assertTrue( make.execute() );
		XNode catalogue = make.getXNodeResult( "Result" );

		DocCATlet c = shown( BIKE );
		CreateExistDocInEnvCommand attach = new CreateExistDocInEnvCommand();
		attach.setMasterCATlet( c );
		attach.initialize();
		String title = attach.getTitle();
		SwingUtilities.invokeLater( attach::start );
		Window w = TestObjects.dialog( title );
		FilterTable filter = TestObjects.all( w, FilterTable.class ).get( 0 );
		JTable criteria = TestObjects.all( filter, JTable.class ).get( 0 );
		// Puts the name into the filter's first row, in the column headed "ID"; getColumnIndex
		// throws IllegalArgumentException if no such column exists.
		SwingUtilities.invokeAndWait( () -> filter.setValue( catalogue.Name, 0, criteria.getColumnModel().getColumnIndex( "ID" ) ) );
		TestObjects.press( w, "run_search.DialogButton" );
		JTable found = TestObjects.all( w, ResultTable.class ).get( 0 );
		// Waits up to 5 s for the search to return rows.
		for( int i = 0; i < 50 && found.getRowCount() == 0; i++ )
			Thread.sleep( 100 );
		// Only the first result row is selected for attaching.
		SwingUtilities.invokeAndWait( () -> found.setRowSelectionInterval( 0, 0 ) );
		TestObjects.press( w, VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertTrue( rows( open( BIKE ).getDocumentView().getTree() ).contains( "  " + catalogue.Name ) );
	}

	@Test
	void changesTheStatusOfADocumentByTheTransitionChosen() throws Exception
	{
		DocCATlet c = shown( BIKE );
		JTree t = c.getDocumentView().getTree();
		String id = unique( "BIKE-MANUAL" );
		// The manual is added under the origin through the model, not a command; the status
		// command then acts on it through the selection.
		c.getDocumentModel().addNewDocument( data( "ENOVIA_VPMDocumentRevision", id ), "", false, c.getDocumentModel().getOrigin(), true, true );
		DocTreeNode manual = node( t, id );
		t.setSelectionPath( new TreePath( manual.getPath() ) );

		ChangeFolderDocInDocCATletStatus status = new ChangeFolderDocInDocCATletStatus();
		status.setMasterCATlet( c );
		status.initialize();
		// answer is given the start method, the title of the status dialog, the label of the
		// Release transition, and the OK label.
		TestObjects.answer( status::start, VpmInstanceLanguage.getWidgetsString( "StatusPanel_Title" ), label( "Release" ),
			VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		// After release, the document's V_status attribute reads "nls_REL".
		assertEquals( "nls_REL", TestObjects.attr( manual.getXNode(), "V_status" ) );

		// a released document has no transition: a message, no dialog
		ChangeFolderDocInDocCATletStatus again = new ChangeFolderDocInDocCATletStatus();
		again.setMasterCATlet( c );
		again.initialize();
		SwingUtilities.invokeAndWait( again::start );
		// Success is only that a message with the NO_TRANSITIONS text shows within 5 s.
		assertTrue( told( VpmLanguage.VPMInstanceEditorRB.getString( "NO_TRANSITIONS" ) ) );
	}

	@Test
	void theRoleOfADocumentOfAPartChangesOnlyWhenThePartIsLockedByTheUser() throws Exception
	{
		DocCATlet c = open( PEDAL );
		// Before the part is locked, the role entry is disabled.
		assertFalse( roleEntry( c ).isEnabled() );
		c.getDocumentModel().applyLockTransition( node( c.getDocumentView().getTree(), "PEDAL" ), "lock_bobj" );
		try
		{
			// A freshly opened tree is used, so the lock is read anew rather than taken from this
			// view's nodes.
			assertTrue( roleEntry( open( PEDAL ) ).isEnabled(), "the part shows the lock on its master and its version" );
		}
		finally
		{
			c.getDocumentModel().applyLockTransition( node( c.getDocumentView().getTree(), "PEDAL" ), "unlock_bobj" );
		}
	}

	/** The entry that changes the role, once the drawing of the part is selected. */
	static ModifyDocRoleInDocCATletHeader roleEntry( DocCATlet c )
	{
		// The header is bound to the CATlet before the selection is set; whether it is enabled is
		// asked only afterwards.
		ModifyDocRoleInDocCATletHeader h = new ModifyDocRoleInDocCATletHeader();
		h.setMasterCATlet( c );
		JTree t = c.getDocumentView().getTree();
		t.setSelectionPath( new TreePath( node( t, "PEDAL-DRAWING" ).getPath() ) );
		return h;
	}

	/** Send To of a document offers the document tree's own 3DVIA Composer handler (the registry's description tells it). */
	@Test
	void theSendToTheDocumentationToolNeedsItsRuntime() throws Exception
	{
		// Runs only when the runtime variable is unset, since the expected message is the refusal
		// for a missing runtime.
		assumeTrue( System.getenv( "V5R20SP4_EV5_3DVIA" ) == null );
		DocCATlet c = open( PEDAL );
		javax.swing.JMenuItem[] item = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait( () -> {
			JTree t = c.getDocumentView().getTree();
			t.setSelectionPath( new TreePath( node( t, "PEDAL-DRAWING" ).getPath() ) );
			javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
			// Fills the popup with the entries of DocumentPopupMenu, then looks for the named
			// handler under the Send To item.
			c.fillContextualMenu( popup, "DocumentPopupMenu" );
			item[0] = TestObjects.menuItem( popup, com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ), "3DVIA Composer" );
		} );
		assertEquals( "Sends the documents to 3DVIA Composer", item[0].getToolTipText() );
		// The click runs later on the event thread, and told polls for the message meanwhile.
		SwingUtilities.invokeLater( item[0]::doClick );
		assertTrue( told( VpmLanguage.VPMProductEditorRB.getString( "SendToFailedBecauseOfRuntimeFlag" ) ) );
	}

	@Test
	void deletesAWorkPackageReportLockedByTheUserFromItsPopup() throws Exception
	{
		DocCATlet c = shown( FRAME_WP );
		JTree t = c.getDocumentView().getTree();
		// Expands the second row so that FRAME-WP-MASS, one level deeper, appears in the rows.
		SwingUtilities.invokeAndWait( () -> t.expandRow( 1 ) );
		DocTreeNode mass = node( t, "FRAME-WP-MASS" );
		// The lock status returned by the transition is written into the view's node, so the popup
		// sees the lock without a reload.
		mass.setLockStatus( c.getDocumentModel().applyLockTransition( mass, "lock_bobj" ) );
		SwingUtilities.invokeAndWait( () -> {
			int row = rows( t ).indexOf( "    FRAME-WP-MASS" );
			t.setSelectionRow( row );
			java.awt.Rectangle r = t.getRowBounds( row );
			// Dispatches a right-button release with the popup-trigger flag set, 5 px inside the
			// row, so the tree opens its popup as for a real click.
			t.dispatchEvent( new java.awt.event.MouseEvent( t, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				java.awt.event.InputEvent.BUTTON3_MASK, r.x + 5, r.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3 ) );
		} );
		// Searches every window for a showing menu item with the delete text; get throws if the
		// popup did not show it.
		javax.swing.JMenuItem delete = java.util.Arrays.stream( Window.getWindows() ).flatMap( w -> TestObjects.all( w, javax.swing.JMenuItem.class ).stream() )
			.filter( i -> i.isShowing() && i.getText().equals( VpmLanguage.VPMProductEditorRB.getString( "wpreport.delete.command.name" ) ) ).findFirst().get();
		assertTrue( delete.isEnabled() );
		TestObjects.answer( delete::doClick, VpmLanguage.VPMProductEditorRB.getString( "wpreport.delete.dialog.title" ), "",
			VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		// Four spaces of indentation mark the report at depth two; it must be gone from a freshly
		// opened tree.
		assertFalse( rows( open( FRAME_WP ).getDocumentView().getTree() ).contains( "    FRAME-WP-MASS" ) );
	}

	/** Paste of a copied document under the product, withdrawn once a modification is copied instead. */
	@Test
	void pasteIsWithdrawnOnceTheClipboardHoldsNoDocument() throws Exception
	{
		// Puts PEDAL-DRAWING on the clipboard with the Copy command.
		copy( PEDAL, "PEDAL-DRAWING" );
		DocCATlet c = open( BIKE );
		c.getDocumentView().getTree().setSelectionRow( 0 );
		PasteInDocCATletHeader paste = new PasteInDocCATletHeader();
		paste.setMasterCATlet( c );
		try
		{
			assertTrue( paste.isEnabled() );
			// Replaces the clipboard content with a Modification; the same header is then asked
			// again.
			com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.setContents(
				new com.lanvebex.vpm.base.awt.datatransfer.ModFlavor( new com.lanvebex.vpm.idl_interfaces.Modification() ), null );
			assertFalse( paste.isEnabled() );
		}
		finally
		{
			paste.cleanup();
		}
	}

	/** Paste special on a part instance locked without its reference offers the instance link only, and attaches there. */
	@Test
	void pasteSpecialOnAPartInstanceOfferingOnlyTheInstanceLinkAttachesToTheInstance() throws Exception
	{
		copy( PEDAL, "PEDAL-DRAWING" );
		DocCATlet c = shown( FRAME_1 );
		DocTreeNode frame = node( c.getDocumentView().getTree(), "FRAME.1" );
		// Only the instance FRAME.1 is locked, with lock_part, which leaves its reference FRAME
		// unlocked.
		c.getDocumentModel().applyLockTransition( frame, "lock_part" );
		try
		{
			PasteSpecialInDocCATletCommand paste = new PasteSpecialInDocCATletCommand();
			paste.setMasterCATlet( c );
			paste.initialize();
			TestObjects.answer( paste::start, paste.getTitle(), "", VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
			assertTrue( rows( open( FRAME_1 ).getDocumentView().getTree() ).contains( "  PEDAL-DRAWING" ) );
			// FRAME_1 is the instance and FRAME its reference; the document must show only under
			// the instance.
			assertFalse( rows( open( FRAME ).getDocumentView().getTree() ).contains( "  PEDAL-DRAWING" ), "not on the reference" );
		}
		finally
		{
			c.getDocumentModel().applyLockTransition( frame, "unlock_part" );
		}
	}

	/** Paste special on a folder not yet opened in the tree still attaches the document. */
	@Test
	void pasteSpecialOnAFolderNotYetOpenedAttachesTheDocument() throws Exception
	{
		copy( FRAME, "FRAME-DRAWING" );
		DocCATlet c = open( PEDAL );
		JTree t = c.getDocumentView().getTree();
		DocTreeNode docs = node( t, "PEDAL-DOCS" );
		// The folder must be locked for paste special; the lock status is stored on the node so
		// the command sees it.
		docs.setLockStatus( c.getDocumentModel().applyLockTransition( docs, "lock_bobj" ) );
		try
		{
			t.setSelectionPath( new TreePath( docs.getPath() ) );
			PasteSpecialInDocCATletCommand paste = new PasteSpecialInDocCATletCommand();
			paste.setMasterCATlet( c );
			paste.initialize();
			SwingUtilities.invokeAndWait( paste::start );
			JTree again = open( PEDAL ).getDocumentView().getTree();
			// The folder's children are listed only once its row is expanded in the fresh tree.
			again.expandRow( rows( again ).indexOf( "  PEDAL-DOCS" ) );
			assertTrue( rows( again ).contains( "    FRAME-DRAWING" ), rows( again ).toString() );
		}
		finally
		{
			c.getDocumentModel().applyLockTransition( docs, "unlock_bobj" );
		}
	}

	/** Copies that document of the object's tree with the Copy entry's command. */
	static void copy( String uuid, String document ) throws Exception
	{
		DocCATlet c = open( uuid );
		JTree t = c.getDocumentView().getTree();
		// The node is selected before the command starts, because the command copies the
		// selection.
		t.setSelectionPath( new TreePath( node( t, document ).getPath() ) );
		CopyInDocCATletCommand copy = new CopyInDocCATletCommand();
		copy.setMasterCATlet( c );
		copy.initialize();
		copy.start();
	}

	/** Whether a message of that text shows (within 5 s). */
	static boolean told( String text ) throws Exception
	{
		// Up to 50 rounds of 100 ms; it returns at the first showing JOptionPane whose message
		// equals the text.
		for( int i = 0; i < 50; i++, Thread.sleep( 100 ) )
			for( Window w : Window.getWindows() )
				if( w.isShowing() && TestObjects.all( w, javax.swing.JOptionPane.class ).stream().anyMatch( p -> text.equals( p.getMessage() ) ) )
					return true;
		return false;
	}

	/** The text of the transition's radio button. */
	static String label( String transition )
	{
		try
		{
			// For example, "Release" looks up "Release.MenuItem"; if the bundle has no such key,
			// "Release" itself is returned.
			return VpmLanguage.VPMInstanceEditorRB.getString( transition + ".MenuItem" );
		}
		catch( java.util.MissingResourceException e )
		{
			return transition;
		}
	}
}
