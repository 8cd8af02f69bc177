/*
 * Reopens a saved context in a product editor, either through the desktop user exit driven by the
 * StartWithContext system property or through the search dialog of NewFromContext. One test saves
 * a context from an editor whose DECK.1 is expanded and checks that the editor it reopens into
 * shows the same rows. The active CATlet of ApplicationController is taken as the editor just
 * opened. In the expected lists, each entry is a row name followed by @ and its depth in the tree.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.util.UUIDServices;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The session saved as a context opens again from the desktop. */
class NewFromContextTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** A product editor opened by the desktop's user exit on the context given by the setting StartWithContext. */
	private static VpmApplicationCATlet startWith( String uuid ) throws Exception
	{
		// A system property is global to the JVM and stays set after this call returns.
		System.setProperty( "StartWithContext", uuid );
		// Runs the exit as it would run at logon, with no arguments; it reads the property just
		// set.
		edt( () -> new NewFromContextFromDesktopUserExit().executeExit( "logon", new Object[0] ) );
		return opened( (VpmApplicationCATlet) ApplicationController.getInstance().getActiveCATlet() );
	}

	@Test
	void aSavedContextOpensWithTheInstancesItShowed() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// Expands DECK.1 so that BOLT.1 is shown when the context is saved.
		edt( () -> pe.getItemInstanceModel().expand( row( pe, "DECK.1" ).getXNode() ) );
		// A context node with empty UUID arrays whose only attribute is V_ID; the saved XNode
		// returned below carries the UUID that is used to reopen it.
		Node n = new Node( new byte[0], new byte[0], "", new ProductAttribute[0], new ProductAttribute[0], "ENOVIA_VPMContext", "ENOVIA_VPMContext", (short) 0, 0, null );
		n.AttributeList = new ProductAttribute[] { new ProductAttribute( "V_ID", VpmUtilities.convertStringToAny( "SCOOTER-TEST" ) ) };
		XNode[] saved = new XNode[1];
		edt( () -> {
			// The editor must switch to its context view before saveContext is called.
			assertTrue( pe.setViewInCtxt() );
			saved[0] = pe.getProductContextModel().saveContext( new XNode( "SCOOTER-TEST", "ENOVIA_VPMContext", new Node[] { n } ) );
		} );
		assertEquals( "SCOOTER-TEST", saved[0].Name );

		VpmApplicationCATlet reopened = startWith( UUIDServices.seqToString( saved[0].Nodes[0].UUID ) );
		// The reopened editor is a separate instance, and it shows DECK.1 expanded as saved.
		assertNotSame( pe, reopened );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "BOLT.1@2", "GRIP.1@1" ), rows( reopened ) );
	}

	@Test
	void anObjectOtherThanAContextOpensAnEmptyEditor() throws Exception
	{
		open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		// SCOOTER is a product root class, not a context, so the exit leaves the editor empty.
		VpmApplicationCATlet pe = startWith( SCOOTER );
		assertEquals( List.of(), rows( pe ) );
	}

	/** File > Load session: the context chosen in the search opens in the product editor. */
	@Test
	void theSessionChosenInTheSearchOpens() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		choose( pe, NewFromContext.class );
		// The load dialog is found by its title key, and its search is run before any result can
		// be chosen.
		java.awt.Window w = TestObjects.dialog( "loadSessionCmd.MenuItem" );
		TestObjects.press( w, "run_search.DialogButton" );
		JTable results = TestObjects.all( w, ResultTable.class ).get( 0 );
		edt( () -> {
			// Selects the result row whose first column reads SCOOTER-DECK; if several match, the
			// last one found stays selected.
			for( int r = 0; r < results.getRowCount(); r++ )
				if( "SCOOTER-DECK".equals( results.getValueAt( r, 0 ) ) )
					results.setRowSelectionInterval( r, r );
		} );
		TestObjects.press( w, "str_OK" );
		VpmApplicationCATlet loaded = opened( (VpmApplicationCATlet) ApplicationController.getInstance().getActiveCATlet() );
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "BOLT.1@2" ), rows( loaded ) );
	}
}
