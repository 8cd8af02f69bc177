/*
 * Tests the zone panel on products linked to zones on the test server. It checks the tree shown,
 * adding a zone through the add dialog, reading and changing a zone's bounding box, and removing
 * it. It checks that a zone filter keeps a nested zone selected when saved or set, and that a role
 * privilege controls the toolbar's add button. The tree helpers run on the event thread: rows
 * expands every row before reading so that nested zones appear, and select matches rows by their
 * displayed text.
 */
package com.lanvebex.vpm.ZoneTree;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.ZoneTree.command.AddZoneHeader;
import com.lanvebex.vpm.ZoneTree.command.CmdLinkedPermanentCommandHeader;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.ZoneTree.util.ZoneFilter;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * The zones of a product; add a zone typed in, read and change its box, remove
 * it; the toolbar's add button, valid as the role chosen allows.
 */
class ZoneCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	static List<String> rows( JTree t ) throws Exception
	{
		List<String> l = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			// getRowCount is re-read on each pass, so rows opened by an expansion are reached too:
			// expanding row 0, the product, adds its zones as rows 1 and up, which are then
			// expanded in turn.
			for( int i = 0; i < t.getRowCount(); i++ )
				t.expandRow( i );
			for( int i = 0; i < t.getRowCount(); i++ )
				l.add( t.getPathForRow( i ).getLastPathComponent().toString() );
		} );
		return l;
	}

	static void select( JTree t, String name ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			// If several rows share the name, the last one stays selected; with no match the
			// selection is left as it was.
			for( int i = 0; i < t.getRowCount(); i++ )
				if( t.getPathForRow( i ).getLastPathComponent().toString().equals( name ) )
					t.setSelectionRow( i );
		} );
	}

	@Test
	void addsChangesAndRemovesAZoneOfAProduct() throws Exception
	{
		String product = TestObjects.create( "ENOVIA_VPMProductRootClass", "ZP" );
		// This zone's box runs from 0 to 10 on each axis.
		String zone = TestObjects.create( "ENOVIA_VPMZone", "ZA", "V_volume_x1", "0", "V_volume_y1", "0", "V_volume_z1", "0",
			"V_volume_x2", "10", "V_volume_y2", "10", "V_volume_z2", "10" );
		TestObjects.link( "zone", "-", product, zone );
		// These are the node names the tree shows.
		String p = TestObjects.xnode( product ).Name, z = TestObjects.xnode( zone ).Name;

		ZoneCATlet c = new ZoneCATlet();
		TestObjects.show( c );
		c.setObject( TestObjects.xnode( product ), null );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		assertEquals( List.of( p, z ), rows( tree ) );

		select( tree, z );
		CmdHeader add = null;
		for( CmdHeader h : c.getHeaders() )
			if( h instanceof AddZoneHeader )
				add = h;
		// With a zone selected, the add command must be enabled.
		assertTrue( add.isEnabled() );
		CmdHeader header = add;
		// Queued, because the add dialog would block the event thread.
		SwingUtilities.invokeLater( () -> header.actionPerformed( null ) );
		Window dialog = TestObjects.dialog( "addzonewindowname" );
		List<JTextField> fields = TestObjects.all( dialog, JTextField.class );
		// Going by the values read back, field 1 is the name, the fourth field is Xmin and the
		// ninth is Zmax. Zmax is 0.5 here, below its minimum of 1, so the first OK must be
		// refused.
		String[] typed = { "ZB", "Inner", "", "1", "1", "1", "5", "5", "0.5" };
		SwingUtilities.invokeAndWait( () -> { for( int i = 0; i < typed.length; i++ ) fields.get( i ).setText( typed[i] ); } );
		TestObjects.press( dialog, "str_OK" );
		assertTrue( dialog.isShowing(), "an empty box is refused in the dialog" );
		SwingUtilities.invokeAndWait( () -> fields.get( 8 ).setText( "5" ) );
		TestObjects.press( dialog, "str_OK" );
		// The new zone's tree name is the product's name followed by the ID typed in.
		assertEquals( List.of( p, z, p + "ZB" ), rows( tree ) );

		select( tree, p + "ZB" );
		Hashtable<?, ?> box = c.getCurrentZoneFeatures();
		assertEquals( List.of( "1.0", "5.0", "Inner" ), List.of( box.get( "Xmin" ), box.get( "Zmax" ), box.get( "V_name" ) ) );
		// An X range from 1 to 0 is refused and the box is left unchanged; a maximum of 8 is
		// accepted.
		assertFalse( c.setCurrentZoneFeatures( new BoundingBox( 1, 1, 1, 0, 5, 5, p + "ZB", "Inner", "" ) ), "X from 1 to 0" );
		assertTrue( c.setCurrentZoneFeatures( new BoundingBox( 1, 1, 1, 8, 5, 5, p + "ZB", "Wider", "" ) ) );
		assertEquals( List.of( "8.0", "Wider" ), List.of( c.getCurrentZoneFeatures().get( "Xmax" ), c.getCurrentZoneFeatures().get( "V_name" ) ) );

		assertTrue( c.removeCurrentZone() );
		// The product is reloaded so the tree shows what the server kept after the removal.
		c.setObject( TestObjects.xnode( product ), null );
		assertEquals( List.of( p, z ), rows( tree ) );
	}

	@Test
	void readsTheBoundingBoxOfTheZoneSelected() throws Exception
	{
		String product = TestObjects.create( "ENOVIA_VPMProductRootClass", "ZB" );
		// Negative and fractional coordinates must come back as doubles in min-then-max order.
		String zone = TestObjects.create( "ENOVIA_VPMZone", "ZA", "V_volume_x1", "-1", "V_volume_y1", "2", "V_volume_z1", "3",
			"V_volume_x2", "4", "V_volume_y2", "5", "V_volume_z2", "6.5" );
		TestObjects.link( "zone", "-", product, zone );
		ZoneCATlet c = new ZoneCATlet();
		TestObjects.show( c );
		c.setObject( TestObjects.xnode( product ), null );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		// Called only to expand the tree, so the zone's row exists before it is selected.
		rows( tree );
		select( tree, TestObjects.xnode( zone ).Name );
		BoundingBox bb = ((com.lanvebex.vpm.ZoneTree.model.ZoneModel) c.getModel()).getBoundingBox( c.getCurrentSelection() );
		assertEquals( List.of( -1.0, 2.0, 3.0, 4.0, 5.0, 6.5 ), List.of( bb.getXmin(), bb.getYmin(), bb.getZmin(), bb.getXmax(), bb.getYmax(), bb.getZmax() ) );
	}

	/** A zone filter with a zone below the first level shows that zone selected when it is opened again, saved or set. */
	@Test
	void aZoneFilterWithAZoneBelowTheFirstLevelOpensWithThatZone() throws Exception
	{
		ZoneFilter f = new ZoneFilter();
		f.setCurrentConfigContext( new DefaultCurrentConfigContext( new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000101" ) ), null, null ) );
		String fork = TestObjects.xnode( "0000000000000000000000000000e402" ).Name;
		// The selected zone lies below the first level of the filter tree.
		select( TestObjects.all( (Container) f.getFilterRep(), JTree.class ).get( 0 ), fork );
		ZoneFilter saved = new ZoneFilter();
		saved.setCurrentConfigContext( new DefaultCurrentConfigContext( null, null ) );
		// A new filter given the first filter's container, with no object of its own, must open
		// with the same zone selected.
		saved.setCurrentContainer( f.getGenericContainer() );
		JTree tree = TestObjects.all( (Container) saved.getFilterRep(), JTree.class ).get( 0 );
		assertEquals( fork, String.valueOf( tree.getSelectionPath() == null ? null : tree.getSelectionPath().getLastPathComponent() ), "saved" );

		f.setFilter();
		ZoneFilter set = new ZoneFilter();
		set.setCurrentConfigContext( new DefaultCurrentConfigContext( new DefaultVpmXNode( TestObjects.xnode( "00000000000000000000000000000101" ) ), null, null ) );
		tree = TestObjects.all( (Container) set.getFilterRep(), JTree.class ).get( 0 );
		// After setFilter, a new filter on the same object must reselect the zone once applyReset
		// runs.
		set.applyReset();
		assertEquals( fork, String.valueOf( tree.getSelectionPath() == null ? null : tree.getSelectionPath().getLastPathComponent() ), "set" );
	}

	/** The role's privileges as the role model gives them to every panel (the e-mail last). */
	static void role( String addZone )
	{
		java.util.Vector<Object> p = new java.util.Vector<Object>();
		// The inner vector grants or denies the AddZone privilege for the application; the e-mail
		// value follows it.
		p.add( new java.util.Vector<String>( List.of( "VPM", "VPMApplication", "AddZone", addZone ) ) );
		p.add( "alice@example.org" );
		// The privileges are sent through Hookup as a persistent security event for the
		// ProductManager role, and the add button reads them from there.
		com.lanvebex.catweb.base.event.Hookup.makePersistentEvent( "com.lanvebex.vpm.event.SecurityListener",
			new com.lanvebex.vpm.event.SecurityEvent( "test", p, "ProductManager" ), "securityPerformed" );
	}

	@Test
	void theToolbarButtonAddsZonesAsTheRoleAllows() throws Exception
	{
		String product = TestObjects.create( "ENOVIA_VPMProductRootClass", "ZT" );
		String zone = TestObjects.create( "ENOVIA_VPMZone", "ZA", "V_volume_x2", "10", "V_volume_y2", "10", "V_volume_z2", "10" );
		TestObjects.link( "zone", "-", product, zone );
		ZoneCATlet c = new ZoneCATlet();
		TestObjects.show( c );
		c.setObject( TestObjects.xnode( product ), null );
		CmdHeader add = null;
		for( CmdHeader h : c.getHeaders() )
			if( h instanceof CmdLinkedPermanentCommandHeader )
				add = h;
		role( "no" );
		// The button's validity follows the last role sent.
		assertFalse( add.isValid() );
		role( "yes" );
		assertTrue( add.isValid() );

		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		rows( tree );
		select( tree, TestObjects.xnode( zone ).Name );
		CmdHeader header = add;
		// The first pass adds ZC with OK; the second leaves the ID empty and cancels. The dialog
		// must close both times.
		for( String id : new String[] { "ZC", "" } )
		{
			SwingUtilities.invokeLater( () -> header.actionPerformed( null ) );
			Window dialog = TestObjects.dialog( "addzonewindowname" );
			List<JTextField> fields = TestObjects.all( dialog, JTextField.class );
			String[] typed = { id, "", "", "0", "0", "0", "2", "2", "2" };
			SwingUtilities.invokeAndWait( () -> { for( int i = 0; i < typed.length; i++ ) fields.get( i ).setText( typed[i] ); } );
			TestObjects.press( dialog, id.isEmpty() ? "Button_Cancel" : "str_OK" );
			assertFalse( dialog.isShowing() );
		}
		String p = TestObjects.xnode( product ).Name;
		// Only ZC was added, under the product's name.
		assertEquals( List.of( p, TestObjects.xnode( zone ).Name, p + "ZC" ), rows( tree ) );
	}
}
