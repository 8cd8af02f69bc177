/*
 * Calls the static lookups of VpmRscManager against the test server, whose data gives the expected
 * results. As the expected strings show, a context prints as project.organisation.role and a
 * person prints as login, first name and last name joined by dots. Lookups that match nothing
 * return null rather than an empty array.
 */
package com.lanvebex.vpm.rscmanager;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** People and organisation contexts (project.organisation.role) looked up at the server. */
class VpmRscManagerTest
{
	@BeforeAll
	static void server()
	{
		PdmServerFixture.start();
	}

	@Test
	void looksUpContextsAndPersons()
	{
		// Returns a table keyed by Person whose values are Context arrays. The Context constructor
		// takes role, organisation, project in that order, the reverse of how a context prints.
		Hashtable byPerson = VpmRscManager.getPersonsAndContexts( "ENG", "Designer", "", "" );
		assertEquals( Arrays.asList( new Context( "Designer", "ENG", "BIKE" ), new Context( "Designer", "ENG", "TRAILER" ) ),
			Arrays.asList( (Context[]) byPerson.get( new Person( "ALICE", "", "" ) ) ) );
		assertEquals( "[BIKE.MFG.Designer, TRAILER.MFG.Designer]", Arrays.toString( VpmRscManager.getContextsByPerson( "bob" ) ) );
		assertEquals( "[BIKE.ENG.Viewer]", Arrays.toString( VpmRscManager.getContexts( "ENG", "Viewer", "BIKE" ) ) );
		assertEquals( "[ALICE.Alice.Martin, CAROL.Carol.Petit]", Arrays.toString( VpmRscManager.getPersonsByContext( "ENG", "", "BIKE" ) ) );
		// "p*" is a wildcard matched against the last name, so only Petit matches.
		assertEquals( "[CAROL.Carol.Petit]", Arrays.toString( VpmRscManager.getPersonBy( "LastName", "p*", "" ) ) );
		assertEquals( 4, VpmRscManager.getPersons( "*r*" ).length );

		Context[] all = VpmRscManager.getContexts();
		assertEquals( 10, all.length );
		// A context rebuilt from its role, organisation and project has the same UUID bytes, which
		// shows the UUID follows from that triple.
		Context first = new Context( all[0].getRole(), all[0].getOrganization(), all[0].getProject() );
		assertArrayEquals( all[0].getUUID(), first.getUUID() );
	}

	@Test
	void unknownFiltersAndContextsGiveNothing()
	{
		// An unknown role, filter field or person gives null.
		assertNull( VpmRscManager.getContextUUID( "BIKE", "ENG", "Pilot" ) );
		assertNull( VpmRscManager.getPersonBy( "Age", "40", "" ) );
		assertNull( VpmRscManager.getContextsByPerson( "zoe" ) );
	}
}
