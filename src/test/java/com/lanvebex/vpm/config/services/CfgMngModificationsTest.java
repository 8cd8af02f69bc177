/*
 * Exercises the modification services against the test server. It creates a modification with a
 * Range effectivity in BIKE's view, checks its effectivity string and name count, refuses a second
 * one with the same name, then deletes it. A seeded modification that still configures objects
 * must fail both the can-delete check and the delete itself.
 */
package com.lanvebex.vpm.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The rules the operations box rests on: modification names are unique, a used modification stays. */
class CfgMngModificationsTest
{
	/**
	 * UIDs of BIKE's configurable view and of MOD-001, as their names give them; only the last two
	 * bytes are non-zero.
	 */
	private static final byte[] BIKE_CV = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 1 };
	private static final byte[] MOD_001 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0x11 };

	@Test
	void modificationsAreUniqueAndKeptWhileTheyConfigureObjects()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgmods", "", "localhost", "cfgmods@localhost#1" ) );
		// A value with no dates, one range from 20 to 40, no specifications and empty strings, all
		// in CORBA string form.
		NlsNormalValue units = new NlsNormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 20, 40 ) },
			CorbaServices.convertStringArrayToCorbaStringArray( new String[0] ), CorbaServices.convertStringToCorbaString( "" ),
			CorbaServices.convertStringToCorbaString( "" ) );
		NlsXEffectivityValues range = new NlsXEffectivityValues();
		range.Domain = CorbaServices.convertStringToCorbaString( "Range" );
		range.EffectivityDesc = CorbaServices.convertStringToCorbaString( "" );
		// Effectivity is two-level: one row holding one value.
		range.Effectivity = new NlsNormalValue[][] { { units } };
		NlsXEffectivityValues[] eff = { range };

		NlsBaseObject made = CfgMngModifications.createModification( "MOD-TEST", eff, BIKE_CV );
		assertNotNull( made );
		// The effectivity is rendered as domain:start-end, so the range 20 to 40 gives
		// Range:20-40.
		assertEquals( "Range:20-40", CfgMngModifications.getModEffAsStr( made.uid ) );
		// existModification returns a count by name: 1 after creation and 0 after deletion.
		assertEquals( 1, CfgMngModifications.existModification( "MOD-TEST" ) );
		// A second create with the same name returns null rather than throwing.
		assertNull( CfgMngModifications.createModification( "MOD-TEST", eff, BIKE_CV ), "same name" );
		assertTrue( CfgMngModifications.canDeleteModification( made.uid ) );
		assertTrue( CfgMngModifications.deleteModification( made.uid ) );
		assertEquals( 0, CfgMngModifications.existModification( "MOD-TEST" ) );

		assertFalse( CfgMngModifications.canDeleteModification( MOD_001 ), "MOD-001 adds the frame" );
		assertFalse( CfgMngModifications.deleteModification( MOD_001 ) );
	}
}
