/*
 * Builds objects in the server (a part used by a product, and a Replace relation from that part to
 * an older part) and reads back the where-used tree that WhereUsedCATlet shows for them. Nodes are
 * opened through WhereUsedNode.openLink, and the test compares their children as label strings.
 * The second test opens the panel from the desktop listing. It sends the selected product through
 * the menu bar's Send To entry to the Catia test server and checks the message it receives.
 */
package com.lanvebex.vpm.whereUsedTree.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.Catia;
import testsupport.TestObjects;

/** The where-used tree of a part: the products using it, and the relations in both directions; a product sent to CATIA. */
class WhereUsedCATletTest
{
	@BeforeAll
	static void logOn()
	{
		// Runs once for the class. logOn may keep an earlier user of the run as current, so later
		// tests see the same user.
		TestObjects.logOn( "alice" );
	}

	static List<String> children( TreeNode n )
	{
		// The labels are the children's toString values, in child order.
		List<String> l = new ArrayList<String>();
		for( int i = 0; i < n.getChildCount(); i++ )
			l.add( n.getChildAt( i ).toString() );
		return l;
	}

	/** Opens the node as expanding it does, and gives its children. */
	static List<String> open( TreeNode n )
	{
		((WhereUsedNode) n).openLink();
		// Children are read only after openLink, so the list holds what opening loaded.
		return children( n );
	}

	@Test
	void showsTheProductsUsingAPartAndItsRelations() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "WU-PART" ), product = TestObjects.create( "ENOVIA_VPMProductRootClass", "WU-PRODUCT" );
		String older = TestObjects.create( "ENOVIA_VPMPartVersion", "WU-OLD" ), relation = TestObjects.create( "ENOVIA_VPMTPRelation", "WU-REL", "V_relation_type", "Replace" );
		// An instance link needs no link object, so "-" is passed.
		TestObjects.link( "instance", "-", product, part );
		// The relation object links part as father and older as child, which decides which
		// Replaces node holds which side.
		TestObjects.link( "relation", relation, part, older );
		String p = TestObjects.xnode( product ).Name, o = TestObjects.xnode( older ).Name;

		WhereUsedCATlet c = new WhereUsedCATlet();
		// Waits until the event thread has run everything queued before it, including work posted
		// while the panel was built, before setObject.
		SwingUtilities.invokeAndWait( () -> {} );
		c.setObject( TestObjects.xnode( part ), null );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		// The root lists the groups in a fixed order, each relation kind twice, once for each
		// direction. Index 3 holds what the part replaces and index 4 what replaces it.
		assertEquals( List.of( "Used in", "Derived from", "Derived from", "Replaces", "Replaces", "VPMClash", "VPMClash" ), children( root ) );
		assertEquals( List.of( p ), open( root.getChildAt( 0 ) ) );
		assertEquals( List.of( o ), open( root.getChildAt( 3 ) ), "replaces, from the part" );
		assertEquals( List.of(), open( root.getChildAt( 4 ) ), "replaced by: nothing" );

		// the product's own where-used: used nowhere, no relation
		TreeNode product1 = root.getChildAt( 0 ).getChildAt( 0 );
		assertFalse( open( product1 ).contains( "Used in" ) );

		// The root is read again after setObject because the tree is rebuilt for the new object.
		c.setObject( TestObjects.xnode( older ), null );
		root = (TreeNode) tree.getModel().getRoot();
		// Seen from the older part, the same relation appears under the second Replaces node, with
		// the part on the other side.
		assertEquals( List.of( TestObjects.xnode( part ).Name ), open( root.getChildAt( 4 ) ), "replaced by the part" );
	}

	/** Where Used opened from the desktop listing gets the part of the portal URL; Send To of its menu bar sends the product. */
	@Test
	void sendsAProductUsingThePartToCatia() throws Exception
	{
		// Only the first call of the run starts the XCO server named CATIA. Later calls return at
		// once.
		Catia.start();
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "WU-PART" ), product = TestObjects.create( "ENOVIA_VPMProductRootClass", "WU-PRODUCT" );
		TestObjects.link( "instance", "-", product, part );
		WhereUsedCATlet c = (WhereUsedCATlet) TestObjects.openFromListing( "WHEREUSED", part );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		// The menu text is read from the widget strings so the path matches the language in use.
		String sendTo = com.lanvebex.vpm.util.EditorLanguage.getWidgetsString( "VPMInteropActionSendTo.MenuItem" );
		// A one-element array carries the item out of the lambda run on the event thread.
		javax.swing.JMenuItem[] catia = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait( () -> {
			// Expands row 1 and selects row 2, the product under Used in, so Send To acts on it.
			tree.expandRow( 1 );
			tree.setSelectionRow( 2 );
			catia[0] = TestObjects.menuItem( c.getMenuBar(), "Where Used", sendTo, "CATIA V4" );
		} );
		// Catia.next clears earlier messages, runs the click on the event thread and waits up to
		// 10 s. It gives "null" when nothing arrives, which the next assertion then shows.
		String msg = Catia.next( catia[0]::doClick );
		assertTrue( msg.startsWith( "CATIA Open" ) && msg.contains( TestObjects.xnode( product ).Name ), msg );
	}
}
