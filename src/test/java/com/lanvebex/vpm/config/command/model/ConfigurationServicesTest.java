/*
 * Checks three helpers by their inputs and outputs. These are name matching with '*' wildcards,
 * converting uid bytes to a '$'-separated string and back, and a round trip of an effectivity
 * through its national-language form.
 */
package com.lanvebex.vpm.config.command.model;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.config.impl.CfgMngUid;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

import org.junit.jupiter.api.Test;

/** The rules of the configuration helpers the boxes rest on: name patterns, uid strings, national-language values. */
class ConfigurationServicesTest
{
	@Test
	void patternsUidsAndNationalValues()
	{
		assertTrue( ConfigurationServices.patternMatch( "S*", "SERIES" ) );
		assertTrue( ConfigurationServices.patternMatch( "*RI*S", "SERIES" ) );
		// MOD-00*2 fails on MOD-0021 because the text after the last '*' has to end the name, and
		// the name ends in 1, not 2.
		assertFalse( ConfigurationServices.patternMatch( "MOD-00*2", "MOD-0021" ), "the last piece ends the name" );
		assertFalse( ConfigurationServices.patternMatch( "PROTO", "PROTOTYPE" ), "no '*': the whole name" );

		byte[] uid = { 0, 8, 1, -56 };
		// Each byte is written as a signed decimal followed by '$', so -56 stays negative.
		assertEquals( "0$8$1$-56$", CfgMngUid.getAsHexaStr( uid ) );
		// Parsing 200 gives the byte -56, the same as a cast to byte would. Only the first four
		// bytes are compared.
		assertArrayEquals( uid, java.util.Arrays.copyOf( CfgMngUid.getAsByteArray( "0$8$1$200" ), 4 ) );

		NormalValue nv = new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 1, 50 ) }, new String[] { "MARKET|EUROPE" }, "PROTO", "" );
		// Converted to the national-language form and back; the range, the specification and the
		// start milestone are expected to survive.
		NormalValue back = CfgNLSConversionServices.convert( CfgNLSConversionServices.convert( nv ) );
		assertEquals( 50, back.optionalRange[0].toRank );
		assertEquals( "MARKET|EUROPE", back.optionalSpec[0] );
		assertEquals( "PROTO", back.StartMileStoneName );
	}

	@Test
	void aLoneStarAndALastPieceFoundEarlierToo()
	{
		assertTrue( ConfigurationServices.patternMatch( "*", "SERIES" ), "'*' matches every name" );
		// The name MOD-0101 ends in 1, and it also has an earlier 1; both patterns are expected to
		// match.
		assertTrue( ConfigurationServices.patternMatch( "*1", "MOD-0101" ) );
		assertTrue( ConfigurationServices.patternMatch( "MOD-*1", "MOD-0101" ) );
	}
}
