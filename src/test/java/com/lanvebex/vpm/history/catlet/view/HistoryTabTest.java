/*
 * Checks the history tab of the identity card in three cases: the versions that share a part's
 * V_ID, the entries linked to an action, and a tab given two objects one after the other. The rows
 * helper loads an object into a new identity card through a portal URL and selects the History tab
 * on the event thread. In a second event-thread pass it reads one attribute from every row of the
 * tab's sheet editor, in row order.
 */
package com.lanvebex.vpm.history.catlet.view;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.link.IdentityCardCatlet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The history tab of the identity card: the versions of the object, oldest first, or an action's entries. */
class HistoryTabTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	@Test
	void listsTheVersionsOfAPart() throws Exception
	{
		// A nanoTime suffix keeps the V_ID unique across runs, so only the two versions created
		// here share it.
		String id = "HIST-" + System.nanoTime();
		String b = TestObjects.create( "ENOVIA_VPMPartVersion", id, "V_ID", id, "V_version", "B", "V_status", "nls_WIP" );
		// Version A is created after version B yet is expected first, so the listing does not
		// follow creation order.
		TestObjects.create( "ENOVIA_VPMPartVersion", id, "V_ID", id, "V_version", "A", "V_status", "nls_REL" );
		// This part has a different identifier, so it must not appear among the rows.
		TestObjects.create( "ENOVIA_VPMPartVersion", "OTHER", "V_version", "A" );
		// Both versions are listed although only B was loaded.
		assertEquals( List.of( "A", "B" ), rows( b, "V_version" ) );
	}

	/** An action's history is its entries (ECW_GetHistory), not its versions. */
	@Test
	void listsTheEntriesOfAnAction() throws Exception
	{
		String action = TestObjects.create( "ENOVIA_AFLAction", "ACT" );
		String entry = TestObjects.create( "History", "ACT", "type", "History", "operation", "Export", "description", "SmartBOM 'p'" );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			// The entry is linked straight in the store, under its lock, by the "history" relation
			// from the action to the entry.
			store.link( "history", "-", action, entry );
		}
		assertEquals( List.of( "SmartBOM 'p'" ), rows( action, "description" ) );
	}

	/** Given another object, the tab shows that object's history alone. */
	@Test
	void showsOnlyTheLastObjectGiven() throws Exception
	{
		String a = TestObjects.create( "ENOVIA_VPMPartVersion", "HA", "V_ID", "HA-" + System.nanoTime(), "V_version", "A" );
		String b = TestObjects.create( "ENOVIA_VPMPartVersion", "HB", "V_ID", "HB-" + System.nanoTime(), "V_version", "B" );
		// Built directly rather than inside an identity card, so setObject is called with no tab
		// selection involved.
		HistoryTab tab = new HistoryTab();
		tab.setObject( TestObjects.xnode( a ), null );
		// The second object must replace the first one's sheet, not add a second sheet beside it.
		tab.setObject( TestObjects.xnode( b ), null );
		List<com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor> sheets = TestObjects.all( tab, com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor.class );
		assertEquals( 1, sheets.size() );
		assertEquals( "B", TestObjects.attr( sheets.get( 0 ).getSheetModel().getAllXNodes()[0], "V_version" ) );
	}

	/** The values of that attribute in the rows of the history tab of the object's identity card. */
	private static List<String> rows( String uuid, String attr ) throws Exception
	{
		// A new card is made on each call, so rows from an earlier call cannot carry over.
		IdentityCardCatlet c = new IdentityCardCatlet();
		TestObjects.show( c );
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				// The UUID is given both as the URL path and as the UUID query parameter.
				c.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid ) } );
			}
			catch( java.net.MalformedURLException e )
			{
				// The Runnable cannot throw the checked MalformedURLException, so the exception is
				// rethrown as an AssertionError that fails the test.
				throw new AssertionError( e );
			}
			JTabbedPane tabs = (JTabbedPane) c.getIdentityCatletView().getJTabbedPane();
			tabs.setSelectedIndex( tabs.indexOfTab( "History" ) );
		} );
		// Events queued while the first block ran are processed before this one, so the tab
		// selection has been handled before the sheet is read.
		SwingUtilities.invokeAndWait( () -> {
			com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor sheet = TestObjects.all( c, com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor.class ).get( 0 );
			for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x : sheet.getSheetModel().getAllXNodes() )
				rows.add( TestObjects.attr( x, attr ) );
		} );
		return rows;
	}
}
