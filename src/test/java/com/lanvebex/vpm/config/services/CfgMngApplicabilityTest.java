package com.lanvebex.vpm.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** CF-8, CF-9 and CF-30: the applicability of an item read, expanded from a modification and set. */
class CfgMngApplicabilityTest
{
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	static String applicability( byte[] item )
	{
		NlsBaseObject o = new NlsBaseObject();
		o.uid = item;
		o.name = o.type = o.info = CorbaServices.convertStringToCorbaString( "" );
		NlsDomainEffectivity[] d = CfgMngApplicability.getApplicability( uid( 0x801 ), new NlsBaseObject[] { o } );
		return d.length == 0 ? "" : d[0].domain.toString() + ":" + d[0].be[0].startRange + "-" + d[0].be[0].endRange;
	}

	@Test
	void applicabilityOfAnItemIsExpandedThenSet()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgappl", "", "localhost", "cfgappl@localhost#1" ) );
		byte[] wheel = uid( 0x502 );
		assertEquals( "Range:1--1", applicability( wheel ), "added by MOD-001 from unit 1, open" );
		assertEquals( 0, CfgMngApplicability.isApplicabilityEditable( new byte[][] { wheel } ) );
		assertEquals( 2, CfgMngApplicability.isApplicabilityEditable( new byte[][] { uid( 0x101 ) } ), "BIKE is not configured" );

		assertFalse( CfgMngEffectivities.expandEffectivity( uid( 0x501 ), new byte[][] { wheel } ), "CF-30: FRAME.1 is no modification" );
		assertTrue( CfgMngEffectivities.expandEffectivity( uid( 0x812 ), new byte[][] { wheel } ) );
		assertEquals( 1, CfgMngApplicability.isApplicabilityExpandable( new byte[][] { wheel } ), "MOD-001 and MOD-002 now" );

		NlsBasicEffectivity units = new NlsBasicEffectivity(), unset = new NlsBasicEffectivity();
		units.startRange = 5;
		units.endRange = 60;
		unset.startRange = unset.endRange = -1; // CF-5: a row of the effectivity table left empty
		NlsDomainEffectivity range = new NlsDomainEffectivity( new NlsBasicEffectivity[] { units, unset }, CorbaServices.convertStringToCorbaString( "Range" ) );
		CfgMngApplicability.setApplicability( CfgStreamer.DomainEffectivitySeqToSpecObjectList( new NlsDomainEffectivity[] { range } ), new byte[][] { wheel } );
		assertEquals( "Range:5-60", applicability( wheel ) );
		assertEquals( 0, CfgMngApplicability.isApplicabilityEditable( new byte[][] { wheel } ), "one modification of its own" );
	}
}
