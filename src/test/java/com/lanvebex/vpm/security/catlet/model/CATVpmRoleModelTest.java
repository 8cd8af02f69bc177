/*
 * Runs one shared scenario against two role model classes. rolesAndProjects logs the user on,
 * records every property change and security event the model fires, and feeds it client id, host
 * and user name in the order the portal uses. It then applies a role and a project. The checks are
 * that the role and project lists arrive as properties, that one event carries the role, e-mail
 * and access, and that the server's session took both choices.
 */
package com.lanvebex.vpm.security.catlet.model;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.SecurityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The role models give the portal the user's roles and projects and apply the ones chosen. */
class CATVpmRoleModelTest
{
	private static void rolesAndProjects( CATVpmRoleModel model, String user, String role, String project ) throws Exception
	{
		PdmServerFixture.start();
		String clientId = user + "@localhost#1";
		CommonSupport.setLogonEvent( new LogonEvent( "portal", user, "", "localhost", clientId ) );
		Map<String, Object> lists = new HashMap<String, Object>();
		// Only the last value per property name is kept, so roleList and projectList hold what the
		// model published once the user name was set.
		model.addPropertyChangeListener( e -> lists.put( e.getPropertyName(), e.getNewValue() ) );
		List<SecurityEvent> events = new ArrayList<SecurityEvent>();
		model.addSecurityListener( events::add );
		// as the portal sets them
		model.setClientID( clientId );
		model.setServerHost( "localhost" );
		model.setUsername( user );
		// The whole map is the failure message, so a failure shows every property that did arrive.
		assertTrue( ((List<?>) lists.get( "roleList" )).contains( role ), String.valueOf( lists ) );
		assertEquals( Arrays.asList( "BIKE", "TRAILER" ), lists.get( "projectList" ) );

		model.applyRole( role );
		assertEquals( 1, events.size() );
		assertEquals( role, events.get( 0 ).getLogonRole() );
		// The e-mail must begin with the user name and a dot, as in bob. for bob.
		assertTrue( events.get( 0 ).getUserEmail().startsWith( user + "." ) );
		assertTrue( events.get( 0 ).getAccess( "VPMOBJ", "VP_PART", "SELECT" ) );
		model.applyProject( project );
		// Sessions are keyed by the upper-case user id, e.g. alice becomes ALICE.
		String id = user.toUpperCase();
		assertEquals( role, PdmServerFixture.start().store.session( id ).role );
		assertEquals( project, PdmServerFixture.start().store.session( id ).project );
	}

	@Test
	void catVpmRoleModelListsAndApplies() throws Exception
	{
		rolesAndProjects( new CATVpmRoleModel(), "alice", "ProductManager", "BIKE" );
	}

	@Test
	void enovmuRoleModelListsAndApplies() throws Exception
	{
		rolesAndProjects( new ENOVMURoleModel(), "bob", "Designer", "TRAILER" );
	}
}
