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

/** REL-8, REL-9: the extensions of an object, shown when its node is opened; the selection is the extension chosen, and sent to CATIA. */
class ExtendedAttributesCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	@Test
	void showsTheExtensionsOfAPartAndSendsOneToCatia() throws Exception
	{
		Catia.start();
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "EXT-PART" ), plain = TestObjects.create( "ENOVIA_VPMPartVersion", "EXT-NONE" );
		String ext = TestObjects.create( "ENOVIA_VPMPartExtension", "EXT-MAT", "V_material", "Steel" );
		TestObjects.link( "Extensions", "-", part, ext );
		ExtendedAttributesCATlet c = new ExtendedAttributesCATlet();
		assertFalse( ExtendedAttributesCATlet.canEnabled( null, null ) );
		assertTrue( c.isEnabled( TestObjects.xnode( part ), null ) );

		c.setObject( TestObjects.xnode( part ), null );
		JTree tree = TestObjects.all( c, JTree.class ).get( 0 );
		List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait( () -> {
			tree.expandRow( 0 );
			for( int i = 0; i < tree.getRowCount(); i++ )
				rows.add( tree.getPathForRow( i ).getLastPathComponent().toString() );
			tree.setSelectionRow( 1 );
		} );
		assertEquals( List.of( TestObjects.xnode( part ).Name, TestObjects.xnode( ext ).Name ), rows );
		assertEquals( "Steel", TestObjects.attr( c.getLastSelection(), "V_material" ) );
		String msg = Catia.next( () -> c.getHeaders().get( 0 ).actionPerformed( new java.awt.event.ActionEvent( new javax.swing.JMenuItem(), 0, "CATIA V4" ) ) );
		assertTrue( msg.startsWith( "CATIA Open" ) && msg.contains( TestObjects.xnode( ext ).Name ), msg );

		c.setObject( TestObjects.xnode( plain ), null );
		List<String> none = new ArrayList<String>();
		JTree other = TestObjects.all( c, JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			other.expandRow( 0 );
			for( int i = 0; i < other.getRowCount(); i++ )
				none.add( other.getPathForRow( i ).getLastPathComponent().toString() );
		} );
		assertEquals( List.of( TestObjects.xnode( plain ).Name ), none, "no extension" );
	}
}
