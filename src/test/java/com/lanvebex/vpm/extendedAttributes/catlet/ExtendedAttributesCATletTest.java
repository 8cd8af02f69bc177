/*
 * Creates part versions and extensions on the test server, opens the extended attributes panel for
 * them from the desktop listing, expands its tree and compares the rows with the extensions linked
 * to the object. The first test also reads the selected extension's attributes through
 * getLastSelection and sends it with the Send To menu item, reading what Catia.next returns. It
 * then hands the same panel a part with no extension through setObject. The second test composes a
 * master, version and instance and expects only the instance's own extension, although its version
 * has two.
 */
package com.lanvebex.vpm.extendedAttributes.catlet;

import static org.junit.jupiter.api.Assertions.*;


import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.Catia;
import testsupport.TestObjects;

/** The extensions of an object, shown when its node is opened; the selection is the extension chosen, and sent to CATIA. */
class ExtendedAttributesCATletTest
{
	@BeforeAll
	static void logOn()
	{
		// Runs once before any test in the class, ahead of every object creation and panel opening
		// below.
		TestObjects.logOn( "alice" );
	}

	@Test
	void showsTheExtensionsOfAPartAndSendsOneToCatia() throws Exception
	{
		// Started before anything is sent, since the message checked later is read back through
		// Catia.next.
		Catia.start();
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "EXT-PART" ), plain = TestObjects.create( "ENOVIA_VPMPartVersion", "EXT-NONE" );
		String ext = TestObjects.create( "ENOVIA_VPMPartExtension", "EXT-MAT", "V_material", "Steel" );
		// The extension is linked to the first part only, with the "-" argument; the second part
		// gets no link and is the empty case at the end.
		TestObjects.link( "Extensions", "-", part, ext );
		// With no node given, the class reports the panel as not enabled; the check with a real
		// node follows once the panel is open.
		assertFalse( ExtendedAttributesCATlet.canEnabled( null, null ) );

		// Opened from the desktop listing, the panel gets the object of the portal URL; Send To of its menu bar sends the extension.
		ExtendedAttributesCATlet c = (ExtendedAttributesCATlet) TestObjects.openFromListing( "EXTATTR", part );
		assertTrue( c.isEnabled( TestObjects.xnode( part ), null ) );
		// The first JTree found in the panel is taken as its tree.
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		List<String> rows = new ArrayList<String>();
		javax.swing.JMenuItem[] catia = new javax.swing.JMenuItem[1];
		// Expanding, reading rows, selecting and finding the menu item all touch Swing state, so
		// they run on the event thread, and invokeAndWait holds the test until they finish. The
		// one-slot array carries the menu item out of the lambda, which cannot assign a local
		// variable.
		SwingUtilities.invokeAndWait( () -> {
			// Row 0 is the object's own node, and expanding it adds one row per extension, so here
			// the rows are 0 and 1.
			tree.expandRow( 0 );
			for( int i = 0; i < tree.getRowCount(); i++ )
				rows.add( tree.getPathForRow( i ).getLastPathComponent().toString() );
			// Row 1 is the single extension, so selecting it makes it the panel's last selection,
			// whose V_material is checked below.
			tree.setSelectionRow( 1 );
			catia[0] = TestObjects.menuItem( c.getMenuBar(), "Extended Attributes",
				com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" ), "CATIA V4" );
		} );
		assertEquals( List.of( TestObjects.xnode( part ).Name, TestObjects.xnode( ext ).Name ), rows );
		assertEquals( "Steel", TestObjects.attr( c.getLastSelection(), "V_material" ) );
		// Catia.next runs the click and returns the message that follows it, which must start with
		// the open command and name the extension.
		String msg = Catia.next( catia[0]::doClick );
		assertTrue( msg.startsWith( "CATIA Open" ) && msg.contains( TestObjects.xnode( ext ).Name ), msg );

		// The same panel is reused for the part that has no extension, and its tree is looked up
		// again instead of reusing the earlier reference.
		c.setObject( TestObjects.xnode( plain ), null );
		List<String> none = new ArrayList<String>();
		JTree other = TestObjects.all( c, JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			other.expandRow( 0 );
			for( int i = 0; i < other.getRowCount(); i++ )
				none.add( other.getPathForRow( i ).getLastPathComponent().toString() );
		} );
		// With no extension linked, the expanded tree holds only the object's own row.
		assertEquals( List.of( TestObjects.xnode( plain ).Name ), none, "no extension" );
	}

	/** A part instance with fewer extensions than its part shows the extensions that pair with the part's, by rank. */
	@Test
	void showsTheExtensionsOfAnInstanceWithFewerThanItsPart() throws Exception
	{
		String m = TestObjects.create( "ENOVIA_VPMPartMaster", "EXT-M" ), v = TestObjects.create( "ENOVIA_VPMPartVersion", "EXT-V" );
		String o = TestObjects.create( "ENOVIA_VPMItemInstance", "EXT-V.1" ), own = TestObjects.create( "ENOVIA_VPMPartExtension", "EXT-OWN" );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		// Direct edits to the store are made while holding its lock, as every other direct store
		// edit in these tests is.
		synchronized( store )
		{
			// The master, version and instance are grouped into one composite of that type.
			store.compose( "VPMBOPartInstance", "VPM", List.of( m, v, o ) );
		}
		TestObjects.link( "Extensions", "-", v, TestObjects.create( "ENOVIA_VPMPartExtension", "EXT-A" ) );
		TestObjects.link( "Extensions", "-", v, TestObjects.create( "ENOVIA_VPMPartExtension", "EXT-B" ) );
		// The version gets two extensions and the instance gets one, so the instance has fewer
		// than its version.
		TestObjects.link( "Extensions", "-", o, own );

		ExtendedAttributesCATlet c = (ExtendedAttributesCATlet) TestObjects.openFromListing( "EXTATTR", o );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			tree.expandRow( 0 );
			for( int i = 0; i < tree.getRowCount(); i++ )
				rows.add( tree.getPathForRow( i ).getLastPathComponent().toString() );
		} );
		// Only the instance's own extension appears, and neither of the version's two.
		assertEquals( List.of( TestObjects.xnode( o ).Name, TestObjects.xnode( own ).Name ), rows );
	}
}
