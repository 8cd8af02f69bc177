/*
 * Checks the applicability services against the test server. One test reads, expands and sets the
 * applicability of one item through the static services. The other edits an item's applicability
 * with a specification through the product editor's dialog, and shows that the change stays in the
 * editing session until it is saved. The helpers uid and applicability build UIDs and format the
 * first effectivity read back, so each assertion compares one short string.
 */
package com.lanvebex.vpm.config.services;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;

import com.lanvebex.vpm.config.boxes.editApplicability.CfgCmdEditApplicability;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** The applicability of an item read, expanded from a modification and set. */
class CfgMngApplicabilityTest
{
	/**
	 * Builds a 16-byte UID with zeros in the first fourteen bytes and the low 16 bits of id in the
	 * last two, high byte first. For example, 0x502 ends in 0x05, 0x02, and bits above 16 are
	 * dropped.
	 */
	static byte[] uid( int id )
	{
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id };
	}

	/**
	 * Reads the item's applicability in the view uid(0x801) and formats the first domain's first
	 * basic effectivity as domain:start-end. It returns an empty string when no domain comes back,
	 * and an end of -1 shows as in Range:1--1.
	 */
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
		// Sets the logon event that the service calls in this test run under.
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgappl", "", "localhost", "cfgappl@localhost#1" ) );
		byte[] wheel = uid( 0x502 );
		assertEquals( "Range:1--1", applicability( wheel ), "added by MOD-001 from unit 1, open" );
		// isApplicabilityEditable returns a numeric code: 0 for this item, and 2 for the item the
		// message calls not configured.
		assertEquals( 0, CfgMngApplicability.isApplicabilityEditable( new byte[][] { wheel } ) );
		assertEquals( 2, CfgMngApplicability.isApplicabilityEditable( new byte[][] { uid( 0x101 ) } ), "BIKE is not configured" );

		// expandEffectivity returns false for a UID that is not a modification, and true when it
		// adds the modification to the items.
		assertFalse( CfgMngEffectivities.expandEffectivity( uid( 0x501 ), new byte[][] { wheel } ), "FRAME.1 is no modification" );
		assertTrue( CfgMngEffectivities.expandEffectivity( uid( 0x812 ), new byte[][] { wheel } ) );
		// After the expansion, the expandable code becomes 1.
		assertEquals( 1, CfgMngApplicability.isApplicabilityExpandable( new byte[][] { wheel } ), "MOD-001 and MOD-002 now" );

		NlsBasicEffectivity units = new NlsBasicEffectivity(), unset = new NlsBasicEffectivity();
		units.startRange = 5;
		units.endRange = 60;
		unset.startRange = unset.endRange = -1; // a row of the effectivity table left empty
		// The domain holds a filled row, 5 to 60, and an empty row of -1 values. The read gives
		// Range:5-60 because applicability formats only the first row.
		NlsDomainEffectivity range = new NlsDomainEffectivity( new NlsBasicEffectivity[] { units, unset }, CorbaServices.convertStringToCorbaString( "Range" ) );
		// CfgStreamer turns the domain effectivities into spec objects before setApplicability
		// applies them to the item.
		CfgMngApplicability.setApplicability( CfgStreamer.DomainEffectivitySeqToSpecObjectList( new NlsDomainEffectivity[] { range } ), new byte[][] { wheel } );
		assertEquals( "Range:5-60", applicability( wheel ) );
		// After the set, the editable code is 0 again, which the message ties to the item having
		// one modification of its own.
		assertEquals( 0, CfgMngApplicability.isApplicabilityEditable( new byte[][] { wheel } ), "one modification of its own" );
	}

	@AfterAll
	static void close() throws Exception
	{
		// Runs once after all tests in the class, through the statically imported closeAll.
		closeAll();
	}

	/** KART's product editor of the user, its entry chosen on SEAT.1; its dialog. */
	static Window entry( String user ) throws Exception
	{
		// open, select and choose are statically imported from ProductEditors. The dialog is then
		// found by the same localized ApplicabilityTitle text its title uses.
		VpmApplicationCATlet pe = open( user, "00000000000000000000000000009801", "ENOVIA_VPMProductRootClass" );
		select( pe, "SEAT.1" );
		choose( pe, CfgCmdEditApplicability.class );
		return TestObjects.dialog( com.lanvebex.vpm.base.util.VpmLanguage.VPMConfigRB.getString( "ApplicabilityTitle" ) );
	}

	@Test
	void anApplicabilityWithASpecificationIsKeptInTheSessionUntilSaved() throws Exception
	{
		byte[] seat = uid( 0x9841 );
		PdmServerFixture.start();
		// The item is configured by a modification first, so it has an applicability before the
		// editor opens.
		assertTrue( CfgMngEffectivities.expandEffectivity( uid( 0x9872 ), new byte[][] { seat } ), "MOD-KART-2 configures SEAT.1" );
		Window w = entry( "bob" );
		CfgViewEditEffectivity v = TestObjects.all( w, CfgViewEditEffectivity.class ).get( 0 );
		NormalValue units = new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 5, 30 ) }, new String[0], "", "" );
		NormalValue racing = new NormalValue( new DateValue[0], new RangeValue[0], new String[] { "SEATING|RACING" }, "", "" );
		// fillTable runs through edt. Its single row holds two NormalValues, a range 5 to 30 and
		// the specification expression SEATING|RACING.
		edt( () -> v._tables[0].fillTable( new NormalValue[][] { { units, racing } } ) );
		standin.server.Store store = PdmServerFixture.start().store;
		// A store lock on the item held by another user makes the first OK fail. The dialog stays
		// open, and the item still reads Range:50--1.
		store.setLock( standin.server.Store.hex( seat ), "carol" );
		TestObjects.press( w, "str_OK" );
		assertTrue( w.isShowing(), "not saved (SEAT.1 locked by carol): the dialog stays open" );
		assertEquals( "Range:50--1", applicability( seat ) );
		// With the lock cleared, the second OK succeeds. The range then reads 5-30, and
		// getApplicability with a null view also returns the specification expression.
		store.setLock( standin.server.Store.hex( seat ), null );
		TestObjects.press( w, "str_OK" );
		assertEquals( "Range:5-30", applicability( seat ) );
		NlsBaseObject o = new NlsBaseObject();
		o.uid = seat;
		o.name = o.type = o.info = CorbaServices.convertStringToCorbaString( "" );
		assertEquals( "SEATING|RACING", CfgMngApplicability.getApplicability( null, new NlsBaseObject[] { o } )[0].be[0].specExpression.expression.toString() );
		// not saved: another client still sees MOD-KART-2's, and may edit it
		TestObjects.press( entry( "alice" ), "Button_Cancel" );
		assertEquals( "Range:50--1", applicability( seat ) );
	}
}
