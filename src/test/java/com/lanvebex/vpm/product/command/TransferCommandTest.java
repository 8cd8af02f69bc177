/*
 * Three tests around the transfer-of-ownership command and the people and organisation dialog it
 * uses. The first locks SEAT.1, fills the transfer dialog with a new owner and organisation, and
 * checks the stored object by id. The second opens the dialog directly and checks that the id
 * filters on two tabs are combo boxes with the expected first id. The third builds the dialog
 * against a server that is started and then stopped on a free port, so its search fails and a
 * Request failed message shows.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.QueryTableComponent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.view.InstPeopleOrgDialog;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Transfer of ownership of a locked instance and the part it uses to a user of another organisation. */
class TransferCommandTest
{
	/**
	 * Product opened by the first test and the object id of its SEAT.1 instance, read back after
	 * the transfer.
	 */
	static final String KART = "0000000000000000000000000000a101", SEAT_1 = "0000000000000000000000000000a142";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theInstanceAndItsPartPassToTheNewOwner() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", KART, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "SEAT.1" ) }, "lock_refpart", true ) );
		select( pe, "AXLE.1" );
		select( pe, "SEAT.1" );
		assertTrue( header( pe, TransferCommand.class ).isValid() );
		// #0 and #1 address the dialog's fields by position: the new user goes in the first and
		// MFG.BIKE in the second, then str_transfer is pressed.
		Thread t = Dialogs.fill( "str_transfer", "#0", "BOB", "#1", "MFG.BIKE" );
		choose( pe, TransferCommand.class );
		t.join();
		// The instance is loaded afresh by id, so the checks read stored values; for example
		// MFG.BIKE entered leaves MFG as V_organization.
		XNode seat = TestObjects.xnode( SEAT_1 );
		assertEquals( "BOB", VpmUtilities.getAttributeValue( "V_user", seat.Nodes[2] ) );
		assertEquals( "MFG", VpmUtilities.getAttributeValue( "V_organization", seat.Nodes[2] ) );
	}

	/** The people and organisation query offers the people ids in its person Id and organisation Manager Id filters. */
	@Test
	void theQueryFiltersListThePeopleIds() throws Exception
	{
		TestObjects.logOn( "alice" );
		// StartModel supplies the marker server that the dialog queries.
		InstPeopleOrgDialog d = new InstPeopleOrgDialog( null, new StartModel( null, "localhost" ).getMarkerServer(), "localhost", 0, "", "", true );
		List<QueryTableComponent> q = TestObjects.all( d.getContentPane(), QueryTableComponent.class );
		// Pairs of tab index and filter column: tab 0 column 0, and tab 1 column 3.
		int[][] tabColumn = { { 0, 0 }, { 1, 3 } };
		for( int[] c : tabColumn )
		{
			JTable filter = TestObjects.all( q.get( c[0] ), JTable.class ).get( 0 );
			// The editor of row 0 in that column must wrap a combo box that lists the ids.
			java.awt.Component ids = ((DefaultCellEditor) filter.getCellEditor( 0, c[1] )).getComponent();
			assertTrue( ids instanceof JComboBox, "a list of ids in column " + c[1] + " of tab " + c[0] );
			assertEquals( "ALICE", ((JComboBox<?>) ids).getItemAt( 0 ) );
		}
		d.dispose();
	}

	/** A search whose request fails (the server gone) is told as failed, not shown as its result. */
	@Test
	void aFailedSearchIsToldAsFailed() throws Exception
	{
		TestObjects.logOn( "alice" );
		edt( () -> {
			if( !com.lanvebex.catweb.base.util.CommonSupport.getMainFrame().isShowing() )
				com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().showDesktop();
		} );
		// The configured port is kept so it can be put back.
		String port = System.getProperty( "pdm.server.port" );
		int other;
		// Binding port 0 lets the system pick a free port; the socket closes at once, leaving that
		// port for the server started below.
		try( java.net.ServerSocket s = new java.net.ServerSocket( 0 ) )
		{
			other = s.getLocalPort();
		}
		standin.server.PdmServer gone = standin.server.PdmServer.start( "localhost", other );
		// The property points at the new server only while the dialog is built, and finally
		// restores it even if construction throws.
		System.setProperty( "pdm.server.port", String.valueOf( other ) );
		InstPeopleOrgDialog d;
		try
		{
			d = new InstPeopleOrgDialog( null, new StartModel( null, "localhost" ).getMarkerServer(), "localhost", 0, "", "", true );
		}
		finally
		{
			System.setProperty( "pdm.server.port", port );
		}
		// Stopping the server after the dialog exists makes its later search fail.
		gone.stop();
		TestObjects.press( d, d.STRING_SEARCH );
		java.awt.Window w = TestObjects.dialog( "Message" );
		assertTrue( TestObjects.all( w, javax.swing.JOptionPane.class ).get( 0 ).getMessage().toString().startsWith( "Request failed" ) );
		// The message is closed before the dialog is disposed.
		TestObjects.press( w, "OK" );
		d.dispose();
	}
}
