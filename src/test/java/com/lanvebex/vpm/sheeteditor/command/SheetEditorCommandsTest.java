/*
 * Drives the sheet editor's menu commands through the portal's application controller. open and
 * openOf create objects, optionally locked, open a new sheet and add each object to it by URL. run
 * binds a header to a command class, selects one column across the given rows and starts the
 * command later on the event thread. press polls for a dialog button, returns the option-pane
 * messages and clicks it. Tests check status-bar texts, dialog messages, row values and attributes
 * stored on the server, for copy and paste, save, close, sort removal, status change, transfer,
 * subscribe, bookmark and send-to. Each test opens its own sheet on its own objects.
 */
package com.lanvebex.vpm.sheeteditor.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATletTest;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The sheet editor's menu commands on rows of parts (transfer: of product specifications): copy/paste, save, close, remove sorting, change status, transfer, bookmark, send to. */
class SheetEditorCommandsTest
{
	/**
	 * The localized OK text, which press matches against button labels.
	 */
	private static final String OK = BaseLanguage.getWidgetsString( "Button_OK" );
	/**
	 * Replaced by each openOf call; the helpers act on the last sheet opened.
	 */
	private VPMSheetEditorCATlet sheet;
	/**
	 * Row identifier to object UUID, used to read attributes back from the server.
	 */
	private final java.util.Map<String, String> uuid = new java.util.HashMap<String, String>();

	@BeforeAll
	static void logOn() throws Exception
	{
		TestObjects.show( new javax.swing.JPanel() );
		// the sheet editor transfers product specifications with this setting
		System.setProperty( "ENOVIA_R16TransferPS", "TRUE" );
		TestObjects.logOn( "carol" );
		// The second logon uses whichever user the client reports as current, lower-cased, so the
		// locks made for "" belong to that user.
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
	}

	/** A sheet editor opened in the portal on new parts (locked by the user given, "" for the one logged on), which are named id-0, id-1... */
	private String[] open( String... lockedBy ) throws Exception
	{
		return openOf( "ENOVIA_VPMPartVersion", lockedBy );
	}

	/** The same on new objects of that type. */
	private String[] openOf( String type, String... lockedBy ) throws Exception
	{
		// The sheet is built and opened under the SHEET name on the event thread; the close test
		// looks it up under that name.
		SwingUtilities.invokeAndWait( () -> {
			sheet = new VPMSheetEditorCATlet();
			ApplicationController.getInstance().open( sheet, "SHEET", "Sheet Editor", null );
		} );
		String[] ids = new String[lockedBy.length];
		for( int i = 0; i < ids.length; i++ )
		{
			// Base-36 nanoTime plus the index, e.g. SHC-<time>-0, gives new identifiers on every
			// call.
			ids[i] = "SHC-" + Long.toString( System.nanoTime(), 36 ) + "-" + i;
			// null leaves the object unlocked, "" stands for the logged-on user, and anything
			// else, such as BOB, is used as given.
			String owner = lockedBy[i] == null ? null : lockedBy[i].isEmpty() ? TestObjects.user() : lockedBy[i];
			// Part versions are made by the other sheet test's helper; other types are created by
			// TestObjects.
			String hex = type.equals( "ENOVIA_VPMPartVersion" ) ? VPMSheetEditorCATletTest.part( ids[i], owner ) : TestObjects.create( type, ids[i] );
			standin.server.Store store = testsupport.PdmServerFixture.start().store;
			synchronized( store )
			{
				// V_ID and the lock are set again for every type, so created objects also show the
				// id in the first column and carry the lock asked for.
				store.get( store.session( "TEST" ), hex ).set( "V_ID", ids[i] );
				store.setLock( hex, owner );
			}
			uuid.put( ids[i], hex );
			String u = "enovia://localhost/" + hex + "?UUID=" + hex + "&MIMEType=application/" + type;
			SwingUtilities.invokeAndWait( () -> {
				// The sheet is activated before each URL is opened, since the row is expected to
				// land in this sheet.
				ApplicationController.getInstance().activateCATlet( sheet );
				ApplicationController.getInstance().openURL( u );
			} );
		}
		return ids;
	}

	private int row( String id )
	{
		VPMSheetEditor2 t = sheet.getSheetEditor();
		for( int r = 0; r < t.getRowCount(); r++ )
			if( id.equals( t.getValueAt( r, 0 ) ) )
				return r;
		// fail always throws; returning its result lets the method end without a value.
		return fail( id + " is not in the sheet" );
	}

	private int column( String name )
	{
		// getColumnIndex matches the column identifier and throws IllegalArgumentException when
		// none matches.
		return sheet.getSheetEditor().getColumnModel().getColumnIndex( name );
	}

	/** Gives the header the sheet, selects the cells of the column on the rows of the ids (one range), then starts the command of the header, as the menu does. */
	private void run( CmdHeader h, Class<?> command, String column, String... ids ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			h.setCommandClassName( command.getName() );
			h.setMasterCATlet( sheet );
			VPMSheetEditor2 t = sheet.getSheetEditor();
			// Rows are sorted so the first changeSelection anchors at the top row and the
			// extending call reaches the last; unlisted rows in between are selected too.
			int[] rows = Arrays.stream( ids ).mapToInt( this::row ).sorted().toArray();
			if( rows.length > 0 )
				t.changeSelection( rows[0], column( column ), false, false );
			if( rows.length > 1 )
				t.changeSelection( rows[rows.length - 1], column( column ), false, true );
		} );
		// A disabled header would start nothing, so the test stops here and names the command.
		assertTrue( h.isEnabled(), command.getSimpleName() + " enabled" );
		// invokeLater keeps a modal dialog from blocking the test thread; the 800 ms pause lets
		// the command run or show its dialog.
		SwingUtilities.invokeLater( h::startCommand );
		Thread.sleep( 800 );
	}

	/** Presses the button of that text in the dialog shown; the dialog's text. */
	private static String press( String button ) throws Exception
	{
		// Polls up to 50 times, 100 ms apart (about five seconds), for a showing dialog with a
		// button of that text.
		for( int i = 0; i < 50; i++, Thread.sleep( 100 ) )
			for( Window w : Window.getWindows() )
				if( w instanceof JDialog && w.isShowing() )
					for( AbstractButton b : TestObjects.all( (Container) w, AbstractButton.class ) )
						if( button.equals( b.getText() ) )
						{
							StringBuilder s = new StringBuilder();
							// Messages of every option pane in the dialog are joined before the
							// click closes it.
							for( javax.swing.JOptionPane p : TestObjects.all( (Container) w, javax.swing.JOptionPane.class ) )
								s.append( p.getMessage() );
							SwingUtilities.invokeAndWait( b::doClick );
							// The pause gives the command time to finish after the dialog closes.
							Thread.sleep( 300 );
							return s.toString();
						}
		return fail( "no dialog with " + button );
	}

	private static String rb( String key )
	{
		return VpmLanguage.VPMSheetEditorRB.getString( key );
	}

	private String status()
	{
		return sheet.getStatusBar().getText();
	}

	@Test
	void aCellIsCopiedToTheLockedRowsSaveWarnsOfTheUnappliedChangeAndCloseAsksFirst() throws Exception
	{
		// Two rows locked by the logged-on user and one locked by BOB.
		String[] id = open( "", "", "BOB" );
		// The value goes through the filter model, so it is a local change, and the sheet stays
		// dirty until applied.
		SwingUtilities.invokeAndWait( () -> sheet.getSheetEditor().getFilterModel().setValueAt( "Carbon", row( id[0] ), column( "description" ) ) );
		run( new CopyCommandHeader(), CopyCommand.class, "description", id[0] );
		assertEquals( rb( "StatusBar.CopySuccessful" ), status() );

		// Another column than the copied one is refused; the row locked by another user takes nothing.
		run( new PasteCommandHeader(), PasteCommand.class, "ID", id[1] );
		assertEquals( rb( "WarningMsg.MustPasteToSameColumn" ), press( OK ) );
		assertEquals( rb( "StatusBar.PasteFailed" ), status() );
		// id[1] takes Carbon, while id[2], locked by BOB, keeps its description Part id.
		run( new PasteCommandHeader(), PasteCommand.class, "description", id[1], id[2] );
		assertEquals( rb( "WarningMsg.NotAllRowsPasted" ), press( OK ) );
		assertEquals( rb( "StatusBar.PastePartialSuccess" ), status() );
		assertEquals( "Carbon", sheet.getSheetEditor().getValueAt( row( id[1] ), column( "description" ) ) );
		assertEquals( "Part " + id[2], sheet.getSheetEditor().getValueAt( row( id[2] ), column( "description" ) ) );

		// The session is saved, but the cells changed stay to apply.
		run( new CmdHeader(), SaveCommand.class, "ID", id[0] );
		assertEquals( rb( "WarningMsg.UnsavedChanges" ), press( OK ) );
		assertEquals( VpmUtilsLanguage.getWidgetsString( "Commit.InfoMessage" ), status() );
		assertTrue( sheet.getSheetModel().isDirty() );

		run( new CmdHeader(), CloseCommand.class, "ID", id[0] );
		// Answering No keeps the sheet open, so it is still listed under SHEET.
		assertEquals( rb( "WarningMsg.UpdatesToDo" ), press( BaseLanguage.getWidgetsString( "Button_No" ) ) );
		assertTrue( Arrays.asList( ApplicationController.getInstance().getInstanceNames( "SHEET" ) ).contains( sheet.getCATletName() ) );
		run( new CmdHeader(), CloseCommand.class, "ID", id[0] );
		// Yes closes the sheet even with changes unapplied.
		press( BaseLanguage.getWidgetsString( "Button_Yes" ) );
		assertFalse( Arrays.asList( ApplicationController.getInstance().getInstanceNames( "SHEET" ) ).contains( sheet.getCATletName() ) );
	}

	@Test
	void removingTheSortingShowsTheRowsInTheirFirstOrder() throws Exception
	{
		String[] id = open( null, null, null );
		SwingUtilities.invokeAndWait( () -> {
			// The two sorts leave id[2] on top, so the order has changed before the sorting is
			// removed.
			sheet.getSheetEditor().getFilterModel().sort( 0 );
			sheet.getSheetEditor().getFilterModel().sort( 0 );
		} );
		assertEquals( id[2], sheet.getSheetEditor().getValueAt( 0, 0 ) );
		// No ids are given, so no cell is selected before the command runs.
		run( new RemoveSortingCommandHeader(), RemoveSortingCommand.class, "ID" );
		for( int i = 0; i < id.length; i++ )
			assertEquals( id[i], sheet.getSheetEditor().getValueAt( i, 0 ) );
	}

	@Test
	void theStatusChangesByTheTransitionChosenOnlyForRowsOfTheSameTransitions() throws Exception
	{
		String[] id = open( "", "" );
		run( new ChangeStatusCommandHeader(), ChangeStatusCommand.class, "ID", id[0] );
		// Approve is picked among the transitions offered, then the confirmation is closed.
		press( "Approve" );
		press( VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertEquals( rb( "StatusBar.ChangeStatusSuccessful" ), status() );
		// The server now holds the approved status for the first row.
		assertEquals( "nls_APP", TestObjects.attr( TestObjects.xnode( uuid.get( id[0] ) ), "V_status" ) );

		// One row approved, the other one in work: their transitions differ.
		run( new ChangeStatusCommandHeader(), ChangeStatusCommand.class, "ID", id[0], id[1] );
		// id[0] is approved while id[1] is still at the work status parts are created with, so
		// their transitions differ.
		assertTrue( press( OK ).startsWith( "All selected rows do not have identical transitions" ) );
		assertEquals( rb( "StatusBar.ChangeStatusFailed" ), status() );
	}

	private static Object field( Object o, String name ) throws Exception
	{
		// getDeclaredField searches only the object's own class, not its superclasses.
		java.lang.reflect.Field f = o.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return f.get( o );
	}

	@Test
	void transferAndBookmarkAreOffBeforeARowIsSelected() throws Exception
	{
		open();
		int off = 0;
		// Counts the transfer and bookmark headers that are disabled; with no rows open, both must
		// be.
		for( CmdHeader h : sheet.getHeaders() )
			if( h instanceof TransferCommandHeader || h instanceof BookmarkCommandHeader )
				off += h.isEnabled() ? 0 : 1;
		assertEquals( 2, off );
	}

	/** Fills the open transfer dialog with the new owner and presses its transfer button. */
	private static void transferTo( String user, String context ) throws Exception
	{
		// The first showing transfer dialog; get throws NoSuchElementException when none is open.
		com.lanvebex.vpm.product.command.view.GenericTransfer d = (com.lanvebex.vpm.product.command.view.GenericTransfer) Arrays.stream( Window.getWindows() )
			.filter( w -> w.isShowing() && w instanceof com.lanvebex.vpm.product.command.view.GenericTransfer ).findFirst().get();
		// The text fields are set on the event thread; reflection failures are rethrown as
		// AssertionError because a Runnable cannot throw checked exceptions.
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				( (javax.swing.JTextField) field( d, "txtFldUser" ) ).setText( user );
				( (javax.swing.JTextField) field( d, "txtFldCtx" ) ).setText( context );
			}
			catch( Exception e )
			{
				throw new AssertionError( e );
			}
		} );
		// invokeLater, because the transfer shows a result dialog that the caller closes.
		SwingUtilities.invokeLater( ( (AbstractButton) field( d, "transferButton" ) )::doClick );
	}

	@Test
	void theRowsArePassedToTheNewOwnerButARowLockedByAnotherUserStays() throws Exception
	{
		// One unlocked row and one locked by BOB, both selected for transfer.
		String[] id = openOf( "ENOVIA_VPMProductSpecification", null, "BOB" );
		run( new TransferCommandHeader(), TransferCommand.class, "ID", id[0], id[1] );
		transferTo( "bob", "MFG.TRAILER" );
		// The result dialog is closed first; the status reports failure, yet the unlocked row got
		// BOB, MFG and TRAILER from the context MFG.TRAILER.
		TestObjects.press( TestObjects.dialog( "TransferResult" ), "str_OK" );
		assertEquals( com.lanvebex.vpm.product.command.view.GenericTransfer.transfer_failed, status() );
		assertEquals( "BOB MFG TRAILER", String.join( " ", TestObjects.attr( TestObjects.xnode( uuid.get( id[0] ) ), "V_user" ),
			TestObjects.attr( TestObjects.xnode( uuid.get( id[0] ) ), "V_organization" ), TestObjects.attr( TestObjects.xnode( uuid.get( id[0] ) ), "V_project" ) ) );
	}

	@Test
	void theRecipientTypedWithSpacesAroundItGetsTheRow() throws Exception
	{
		String[] id = openOf( "ENOVIA_VPMProductSpecification", (String) null );
		run( new TransferCommandHeader(), TransferCommand.class, "ID", id[0] );
		// Spaces around user and context still lead to BOB as the row's user.
		transferTo( " bob ", "MFG.TRAILER " );
		Thread.sleep( 1500 );
		assertEquals( com.lanvebex.vpm.product.command.view.GenericTransfer.transfer_complete, status() );
		assertEquals( "BOB", TestObjects.attr( TestObjects.xnode( uuid.get( id[0] ) ), "V_user" ) );
	}

	/**
	 * Keeps the last transfer event delivered to it.
	 */
	public static class Subscriber implements com.lanvebex.vpm.event.TransferObjectListener
	{
		public String myCATletName = "Sheet Editor";
		com.lanvebex.vpm.event.TransferObjectEvent received;

		public void transferObjectPerformed( com.lanvebex.vpm.event.TransferObjectEvent e )
		{
			received = e;
		}
	}

	@Test
	void theSelectedRowsArePublishedToTheSubscribersAndCanBeBookmarked() throws Exception
	{
		String[] id = open( null, null );
		Subscriber s = new Subscriber();
		// Unsubscribed in finally, so a failed assertion does not leave the listener registered
		// for later tests.
		com.lanvebex.catweb.base.event.Hookup.subscribe( s, com.lanvebex.vpm.event.TransferObjectListener.class.getName() );
		try
		{
			run( new SubscribeCommandHeader(), SubscribeCommand.class, "ID", id[0], id[1] );
			assertEquals( "Subscribe To", s.received.Purpose );
			// The two selected rows arrive as two XNodes.
			assertEquals( 2, s.received.xNodeSeq.length );
		}
		finally
		{
			com.lanvebex.catweb.base.event.Hookup.unsubscribe( s, com.lanvebex.vpm.event.TransferObjectListener.class.getName() );
		}
		// The workshop's Bookmark entry comes on for a row of a type the portal registry knows.
		CmdHeader h = sheet.getHeaders().stream().filter( BookmarkCommandHeader.class::isInstance ).findFirst().get();
		// Selecting a cell of a part row is what enables Bookmark.
		SwingUtilities.invokeAndWait( () -> sheet.getSheetEditor().changeSelection( row( id[0] ), 0, false, false ) );
		assertTrue( h.isEnabled() && h.isValid(), "parts are a type of the portal" );
	}

	/** The rows given by Portal > Open portal URL are shown; Tools > Send To of the menu bar opens the editors' submenu; the editor chosen gets the selected rows. */
	@Test
	void theSelectedRowsAreSentToTheEditorChosen() throws Exception
	{
		testsupport.Catia.start();
		String[] id = open( null, null );
		// A one-element array lets the lambda hand the menu item back to the test thread.
		javax.swing.JMenuItem[] item = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait( () -> {
			assertTrue( sheet.getSheetEditor().isShowing() && !sheet.getSheetEditor().getVisibleRect().isEmpty(), "the rows the portal gave can be seen" );
			sheet.getSheetEditor().setRowSelectionInterval( row( id[1] ), row( id[1] ) );
			// The item is found by path: the Tools menu, the Send To submenu, then the editor's
			// entry.
			item[0] = TestObjects.menuItem( sheet.getMenuBar(), "Tools",
				com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ), "CATIA V4" );
		} );
		// next runs the click and returns the message received, which must contain the selected
		// row's id.
		String msg = testsupport.Catia.next( item[0]::doClick );
		assertTrue( msg.contains( id[1] ), msg );
	}
}
