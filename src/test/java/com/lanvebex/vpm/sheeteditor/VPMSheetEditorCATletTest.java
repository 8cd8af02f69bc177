/*
 * Opens one sheet editor for all tests, on three part rows given as portal URLs: one with a fixed
 * UUID, one unlocked part made here, and one locked by BOB. Tests run workshop commands through
 * run, which selects a row, binds the header to its command class and starts it later on the event
 * thread. run then closes any dialog that appears and returns its text. Locking, editing, Apply
 * and the column-layout commands are checked against the server's store and the status bar. Sheet,
 * rows and store are shared, so a test sees what earlier tests left behind.
 */
package com.lanvebex.vpm.sheeteditor;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.command.RemoveColumnPropertiesCommandHeader;
import com.lanvebex.vpm.sheeteditor.command.SaveColumnPropertiesCommandHeader;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;
import com.lanvebex.vpm.sheeteditor2.command.LockCommandHeader;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** The sheet editor against the server stand-in: rows from portal URLs, locked, edited and applied; column layouts saved and removed. */
public class VPMSheetEditorCATletTest
{
	private static VPMSheetEditorCATlet sheet;
	/**
	 * The nanoTime suffixes keep the part identifiers distinct between runs.
	 */
	private static final String MINE = "SH-MINE-" + System.nanoTime(), BOBS = "SH-BOBS-" + System.nanoTime();
	private static String mine;

	/** A part (master and version, saved) of that identifier, locked by the user given (or none); its version's UUID. */
	public static String part( String id, String lockedBy )
	{
		Store store = PdmServerFixture.start().store;
		// Holding the store's monitor keeps these steps from interleaving with other code that
		// synchronizes on the store.
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			Store.Obj m = store.create( s, "ENOVIA_VPMPartMaster", id ), v = store.create( s, "ENOVIA_VPMPartVersion", id );
			m.set( "V_ID", id );
			v.set( "V_ID", id );
			v.set( "V_version", "A" );
			v.set( "V_status", "nls_WIP" );
			v.set( "V_description", "Part " + id );
			// compose links master and version under the version type; the version's UUID is
			// returned because rows are opened by it.
			store.compose( "ENOVIA_VPMPartVersion", "VPM", java.util.Arrays.asList( m.uuid, v.uuid ) );
			store.save( s );
			// A null lockedBy leaves the part unlocked; BOB locks it for another user.
			store.setLock( v.uuid, lockedBy );
			return v.uuid;
		}
	}

	@BeforeAll
	static void open() throws Exception
	{
		// The client keeps the first user it knew as its current user: log on as that one.
		TestObjects.logOn( "carol" );
		// The second logon uses the current user the types manager reports, lower-cased, so tests
		// act as the user the client already holds.
		TestObjects.logOn( ENOVTypesManager.getCurrentUser().toLowerCase() );
		// The CATlet is built on the event thread, and invokeAndWait makes sheet set before any
		// part is created.
		SwingUtilities.invokeAndWait( () -> sheet = new VPMSheetEditorCATlet() );
		mine = part( MINE, null );
		// The first entry is a fixed UUID not created here; the other two are the parts just made,
		// BOBS locked by BOB.
		for( String hex : new String[] { "00000000000000000000000000000202", mine, part( BOBS, "BOB" ) } )
		{
			PortalURL u = new PortalURL( "enovia://localhost/" + hex + "?UUID=" + hex + "&MIMEType=application/ENOVIA_VPMPartVersion" );
			// Each URL is handled separately, adding a row; the first test expects three rows.
			SwingUtilities.invokeAndWait( () -> sheet.handlePortalURL( new PortalURL[] { u } ) );
		}
	}

	private static int row( String id )
	{
		VPMSheetEditor2 t = sheet.getSheetEditor();
		for( int r = 0; r < t.getRowCount(); r++ )
			if( id.equals( t.getValueAt( r, 0 ) ) )
				return r;
		// fail always throws, so returning its result only lets the method end without a value.
		return fail( id + " is not in the sheet" );
	}

	/** Starts the command of the header for the selected row; a warning shown is closed and returned. */
	private static String run( CmdHeader h, String id ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			sheet.getSheetEditor().setRowSelectionInterval( row( id ), row( id ) );
			// As the portal binds a workshop entry: the command of the header's name, then the CATlet.
			h.setCommandClassName( h.getClass().getName().replaceFirst( "Header$", "" ) );
			h.setMasterCATlet( sheet );
		} );
		// invokeLater is used because the command may show a modal dialog, which would hold the
		// event thread until closed; the test thread waits, then finds and closes it.
		SwingUtilities.invokeLater( h::startCommand );
		Thread.sleep( 1500 );
		// Only the first showing dialog is read and closed; null means none appeared within the
		// wait.
		for( Window w : Window.getWindows() )
			if( w instanceof JDialog && w.isShowing() )
			{
				String text = text( (Container) w );
				AbstractButton ok = button( (Container) w );
				SwingUtilities.invokeAndWait( ok::doClick );
				return text;
			}
		return null;
	}

	private static String text( Container c )
	{
		StringBuilder s = new StringBuilder();
		// Label texts are gathered depth-first in component order and joined with no separator.
		for( Component k : c.getComponents() )
			if( k instanceof javax.swing.JLabel && ( (javax.swing.JLabel) k ).getText() != null )
				s.append( ( (javax.swing.JLabel) k ).getText() );
			else if( k instanceof Container )
				s.append( text( (Container) k ) );
		return s.toString();
	}

	private static AbstractButton button( Container c )
	{
		for( Component k : c.getComponents() )
		{
			// Depth-first, the first button found at any depth is returned and clicked as the
			// dialog's confirmation.
			AbstractButton b = k instanceof AbstractButton ? (AbstractButton) k : k instanceof Container ? button( (Container) k ) : null;
			if( b != null )
				return b;
		}
		return null;
	}

	@Test
	void aLockedRowIsEditedAndAppliedButARowLockedByAnotherUserCannotBeLocked() throws Exception
	{
		assertEquals( "ENOVIA_VPMPartVersion", sheet.getSheetModel().getCurrentType() );
		assertEquals( 3, sheet.getSheetEditor().getRowCount() );
		// BOB's lock makes the lock command refuse the row with the differing-transitions warning.
		assertEquals( VpmLanguage.VPMSheetEditorRB.getString( "WarningMsg.DifferentTransitions" ), run( new LockCommandHeader(), BOBS ) );
		// Locking the user's own part shows no dialog.
		assertNull( run( new LockCommandHeader(), MINE ) );

		assertTrue( ENOVTypesManager.getCurrentUser().equalsIgnoreCase( TestObjects.attr( TestObjects.xnode( mine ), "lockUser" ) ) );

		// The cell takes the value as the sheet's cell editor gives it on stopping; Apply sends it.
		VPMSheetEditor2 t = sheet.getSheetEditor();
		SwingUtilities.invokeAndWait( () -> {
			// The column is the sheet model's description column of the part-version entity;
			// getAsInt fails the test if none matches.
			t.getFilterModel().setValueAt( "Gel", row( MINE ), java.util.stream.IntStream.range( 0, sheet.getSheetModel().getColumnCount() ).filter( k -> "description".equals( sheet.getSheetModel().getColumnName( k ) )
				&& "ENOVIA_VPMPartVersion".equals( sheet.getSheetModel().getColumnDescription( k ).getEntity() ) ).findFirst().getAsInt() );
			assertTrue( sheet.getSheetModel().isDirty() );
			// Apply is triggered by handing the CATlet an ActionEvent whose source is the Apply
			// button, found by its text.
			sheet.actionPerformed( new java.awt.event.ActionEvent( button( VpmLanguage.VPMSheetEditorRB.getString( "Button.Apply" ) ), 0, "" ) );
		} );
		assertEquals( "Gel", TestObjects.attr( TestObjects.xnode( mine ), "V_description" ) );
		assertFalse( sheet.getSheetModel().isDirty() );
		// Running Lock again on the locked row releases it, and lockUser reads back empty.
		assertNull( run( new LockCommandHeader(), MINE ) );
		assertEquals( "", TestObjects.attr( TestObjects.xnode( mine ), "lockUser" ) );
	}

	private static AbstractButton button( String text )
	{
		java.util.List<AbstractButton> l = new java.util.ArrayList<AbstractButton>();
		find( sheet, text, l );
		// With no button of that text, l.get(0) throws IndexOutOfBoundsException.
		return l.get( 0 );
	}

	private static void find( Container c, String text, java.util.List<AbstractButton> l )
	{
		// Collects every button with that text, depth-first; a matching button is not searched
		// inside.
		for( Component k : c.getComponents() )
			if( k instanceof AbstractButton && text.equals( ( (AbstractButton) k ).getText() ) )
				l.add( (AbstractButton) k );
			else if( k instanceof Container )
				find( (Container) k, text, l );
	}

	@Test
	void aColumnLayoutIsSavedForTheTypeAndRemovedOnce() throws Exception
	{
		// The layout is saved and then removed; a second removal finds none and reports failure.
		run( new SaveColumnPropertiesCommandHeader(), "FRAME" );
		assertEquals( VpmLanguage.VPMSheetEditorRB.getString( "StatusBar.SaveColumnDefSuccessful" ), sheet.getStatusBar().getText() );
		run( new RemoveColumnPropertiesCommandHeader(), "FRAME" );
		assertEquals( VpmLanguage.VPMSheetEditorRB.getString( "StatusBar.RemoveColumnDefSuccessful" ), sheet.getStatusBar().getText() );
		run( new RemoveColumnPropertiesCommandHeader(), "FRAME" );
		assertEquals( VpmLanguage.VPMSheetEditorRB.getString( "StatusBar.RemoveColumnDefFailed" ), sheet.getStatusBar().getText() );
	}

	@Test
	void removingTheLayoutPutsBackTheColumnsOfThisSheetAlsoOnceASheetOfAnotherTypeIsOpen() throws Exception
	{
		// A product specification opened in a second sheet editor, so a sheet of another type is
		// open when the layout is removed.
		String hex = TestObjects.create( "ENOVIA_VPMProductSpecification", "SH-PS-" + System.nanoTime() );
		PortalURL u = new PortalURL( "enovia://localhost/" + hex + "?UUID=" + hex + "&MIMEType=application/ENOVIA_VPMProductSpecification" );
		SwingUtilities.invokeAndWait( () -> new VPMSheetEditorCATlet().handlePortalURL( new PortalURL[] { u } ) );
		String second = sheet.getSheetModel().getColumnName( 1 );
		// Moving column 1 to position 2 changes the name at index 1; removing the layout must
		// restore it.
		SwingUtilities.invokeAndWait( () -> sheet.getSheetEditor().moveColumn( 1, 2 ) );
		assertNotEquals( second, sheet.getSheetModel().getColumnName( 1 ) );
		run( new RemoveColumnPropertiesCommandHeader(), "FRAME" );
		assertEquals( second, sheet.getSheetModel().getColumnName( 1 ) );
	}
}
