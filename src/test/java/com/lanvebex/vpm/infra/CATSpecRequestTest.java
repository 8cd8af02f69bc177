/*
 * Sends spec requests by name over a connection from CATConnector and checks both outcomes. A
 * known request gives outputs whose unit symbols list is read. An unknown name gives a result with
 * error -1 and a short message that names the command. The send helper creates, connects and
 * executes in that order, and it needs the server fixture started beforehand.
 */
package com.lanvebex.vpm.infra;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** A spec request sent over the XML tube gives its outputs, or its result's error and message. */
class CATSpecRequestTest
{
	private static CATSpecRequest send( String name ) throws Exception
	{
		// Both extra arguments to createCommand are passed as null.
		CATSpecRequest request = (CATSpecRequest) CATSpecRequest.createCommand( name, null, null );
		request.execute( ( (CATConnector) CATConnector.createConnector() ).connect( "EnoviaV5Legacy" ), null );
		return request;
	}

	@Test
	void sendsTheRequestOverTheTube() throws Exception
	{
		PdmServerFixture.start();
		CATSpecObject outputs = (CATSpecObject) send( "VDO_GetUnits" ).getOutputs();
		assertEquals( "mm", outputs.getStringList( outputs.getAttrKey( "unitsymbols" ) ).get( 1 ) );

		CATResult result = (CATResult) send( "VDO_NoSuchRequest" ).getResult();
		assertEquals( -1, result.getError() );
		assertEquals( "Unknown command VDO_NoSuchRequest", result.getShortMessage() );
	}
}
