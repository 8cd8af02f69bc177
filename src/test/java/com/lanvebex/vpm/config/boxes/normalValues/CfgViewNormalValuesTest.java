package com.lanvebex.vpm.config.boxes.normalValues;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** CF-19: the effectivity editor other panels show (a modification's history, a filter): its ranges and BIKE's specifications. */
class CfgViewNormalValuesTest
{
	static NormalValue range( int from, int to )
	{
		return new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( from, to ) }, new String[0], "", "" );
	}

	@Test
	void showsRangesAndSpecificationsThenChecksTheRanges() throws Exception
	{
		TestObjects.logOn( "alice" );
		CfgViewNormalValues v = new CfgViewNormalValues( com.lanvebex.vpm.util.UUIDServices.stringToSeq( "00000000000000000000000000000801" ) );
		TestObjects.show( v );
		NormalValue red = new NormalValue( new DateValue[0], new RangeValue[0], new String[] { "COLOR|RED" }, "", "" );
		v.fillTable( new NormalValue[] { range( 1, 50 ), red }, false );
		assertTrue( v.hasNormalValues() );
		assertTrue( v.checkValues() );
		NormalValue[] nvs = v.getNormalValues();
		assertEquals( 2, nvs.length );
		assertEquals( 50, nvs[0].optionalRange[0].toRank );
		assertEquals( "COLOR|RED", nvs[1].optionalSpec[0], "the specification found in BIKE's view" );
		assertNotNull( v.getTable() );

		v.fillTable( new NormalValue[] { range( 60, 10 ) } );
		assertFalse( v.checkValues(), "a range ending before it starts" );
	}
}
