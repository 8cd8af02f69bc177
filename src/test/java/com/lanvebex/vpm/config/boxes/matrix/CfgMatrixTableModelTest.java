/*
 * Builds the configuration matrix model for three items from the matrix service and checks row by
 * row which specification columns are marked. The first run has no interval, and the second is
 * restricted to units 200 to 300. The fixture is started and a logon event is set before the
 * service is called.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.services.CfgMngMatrix;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.infra.CfgSOInterval;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The configuration matrix of BIKE's frame, saddle and class, as CfgCmdMatrix builds its model. */
class CfgMatrixTableModelTest
{
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	/**
	 * Renders a row as name=value pairs in column order, so an empty cell shows as a name followed
	 * by '=' and nothing else.
	 */
	static List<String> row( CfgMatrixTableModel m, int r )
	{
		List<String> l = new ArrayList<String>();
		for( int c = 0; c < m.getColumnCount(); c++ )
			l.add( m.getSpecName( c ) + "=" + m.getValueAt( r, c ) );
		return l;
	}

	@Test
	void marksTheItemsTheHandlersOfEachSpecificationTake() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgmatrix", "", "localhost", "cfgmatrix@localhost#1" ) );
		byte[][] items = { uid( 0x501 ), uid( 0x504 ), uid( 0x101 ) };
		CfgMatrixTableModel m = new CfgMatrixTableModel( CfgMngMatrix.getMatrix( items, "Range", true, null ), false );
		assertEquals( 3, m.getRowCount() );
		// Row 0 carries a mark only under EUROPE, with the value A rather than X.
		assertEquals( List.of( "RED=", "BLUE=", "EUROPE=A", "USA=" ), row( m, 0 ), "BIKE-EU takes MOD-001, which adds the frame" );
		// Row 2 is BIKE, the third uid passed.
		assertEquals( List.of( "RED=X", "BLUE=X", "EUROPE=X", "USA=X" ), row( m, 2 ), "BIKE is not configured" );

		// from unit 200, MOD-003 (units 1-199) no longer adds the saddle: its row is empty and left out
		NormalValue from200 = new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 200, 300 ) }, new String[0], "", "" );
		// Here the third argument is false and an interval is given, where the first model had
		// true and null.
		m = new CfgMatrixTableModel( CfgMngMatrix.getMatrix( items, "Range", false, CfgSOInterval.createCfgSOInterval( from200 ) ), false );
		// Three items in but two rows out: the saddle's row is dropped.
		assertEquals( 2, m.getRowCount() );
	}
}
