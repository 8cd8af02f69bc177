/*
 * Checks getChildModsForCVs on one Add change, asked against a single modification's UID. The
 * returned Vector is read by position: element 0 holds the other modifications found on the
 * changed object, element 1 their views as base objects, and element 2 the view names as strings.
 */
package com.lanvebex.vpm.config.services;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The other modifications operating on the objects of changes, with their views. */
class CfgMngChangesTest
{
	@Test
	void findsTheOtherModificationsOfTheChangedObjects()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgchanges", "", "localhost", "cfgchanges@localhost#1" ) );
		NlsChange change = new NlsChange();
		// Both the operation and op fields are set to the same CORBA string, Add.
		change.operation = change.op = CorbaServices.convertStringToCorbaString( "Add" );
		change.obj1 = new NlsBaseObject();
		change.obj1.uid = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 1 };
		// The raw Vector is untyped, so each element below is cast to the array type the test
		// expects at that index.
		Vector v = CfgMngChanges.getChildModsForCVs( new NlsChange[] { change }, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0x11 } );
		assertEquals( "MOD-002", ((NlsBaseObject[]) v.elementAt( 0 ))[0].name.toString(), "FRAME.1 is also removed by MOD-002" );
		assertEquals( "BIKE", ((NlsBaseObject[]) v.elementAt( 1 ))[0].name.toString() );
		assertArrayEquals( new String[] { "BIKE" }, (String[]) v.elementAt( 2 ) );
	}
}
