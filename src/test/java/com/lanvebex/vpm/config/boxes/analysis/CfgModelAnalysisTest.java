/*
 * Checks the configuration analysis table for two items against one handler, then applies a
 * handler node to a view and checks what comes back. The server fixture is started and a logon
 * event is set before either service call.
 */
package com.lanvebex.vpm.config.boxes.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.command.DefaultCfgFiltrable;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.services.CfgMngFilters;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The configuration analysis of items by BIKE's handlers, then the items a handler applies to. */
class CfgModelAnalysisTest
{
	/**
	 * Builds a 16-byte uid whose last two bytes carry the id, high byte first: uid(0x501) ends in
	 * 5, 1. Bits above the low 16 are dropped by the byte casts.
	 */
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	@Test
	void showsWhichHandlerSelectsWhichItem()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfganalysis", "", "localhost", "cfganalysis@localhost#1" ) );
		// The assertions expect FRAME.1, listed first here, in row 0.
		CfgFiltrable[] items = { new DefaultCfgFiltrable( "FRAME.1", uid( 0x501 ) ), new DefaultCfgFiltrable( "BIKE", uid( 0x101 ) ) };
		CfgModelAnalysis m = new CfgModelAnalysis( CfgMngFilters.getConfigAnalysis( uid( 0x801 ), items ) );
		// Column 0 holds the item names, so the handler columns start at 1.
		assertEquals( "BIKE-EU", m.getColumnName( 1 ) );
		assertEquals( "FRAME.1", m.getValueAt( 0, 0 ) );
		assertEquals( "X", m.getValueAt( 0, 1 ), "BIKE-EU takes MOD-001, which adds the frame" );

		XNode ch = AppliUtilities.createXNode( AppliUtilities.createNode( "BIKE-EU", "ENOVIA_CFHANDLER" ) );
		// The handler's uid is written into the first inner node of the wrapping XNode before the
		// node is applied.
		ch.Nodes[0].UUID = uid( 0x851 );
		Vector applied = CfgAnalysis.ApplyMultiCH( uid( 0x801 ), new XNode[] { ch } );
		// Element 2 of the returned vector is read as an XNode and element 0 as an XNode array. If
		// the layout differs, these casts throw ClassCastException.
		assertEquals( "BIKE", ((XNode) applied.elementAt( 2 )).Nodes[0].Name, "the view" );
		assertTrue( ((XNode[]) applied.elementAt( 0 )).length > 0 );
	}
}
