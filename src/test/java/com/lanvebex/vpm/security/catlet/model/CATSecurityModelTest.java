package com.lanvebex.vpm.security.catlet.model;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/**
 * The security model logs the user on at the server and lists the user's roles and e-mail.
 * It lists the projects and sets the current one.
 */
class CATSecurityModelTest
{
	@Test
	void logsOnAndListsTheRolesOfTheUser()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		CATSecurityModel model = new CATSecurityModel( "alice@localhost#1", "localhost" );
		assertArrayEquals( new String[] { "Designer", "ProductManager" }, model.getUserRoles( "alice" ) );
		assertEquals( "alice.martin@example.org", model.getUserEmail() );
	}

	@Test
	void listsTheProjectsAndSetsTheCurrentOne()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "carol", "", "localhost", "carol@localhost#1" ) );
		CATSecurityModel model = new CATSecurityModel( "carol@localhost#1", "localhost" );
		assertArrayEquals( new String[] { "BIKE", "TRAILER" }, model.getProjects() );
		model.setCurrentProject( "TRAILER" );
		assertEquals( "TRAILER", PdmServerFixture.start().store.session( "CAROL" ).project );
	}
}
