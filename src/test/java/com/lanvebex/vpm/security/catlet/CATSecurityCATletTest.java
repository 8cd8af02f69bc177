/*
 * Drives the role chooser end to end. chooseRole logs the user on, builds the CATlet and picks the
 * role in its combo box. It then presses OK and returns the single security event heard. The tests
 * check that event's role, e-mail and access answers, and the role the server recorded for the
 * session.
 */
package com.lanvebex.vpm.security.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.security.catlet.view.CATSecurityView;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The role chooser sets the role at the server and tells its privileges and the e-mail. */
class CATSecurityCATletTest
{
	private static SecurityEvent chooseRole( String user, String role )
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", user, "", "localhost", user + "@localhost#1" ) );
		CATSecurityCATlet catlet = new CATSecurityCATlet();
		List<SecurityEvent> events = new ArrayList<SecurityEvent>();
		catlet.addSecurityListener( events::add );
		CATSecurityView view = (CATSecurityView) catlet.getView();
		// Every combo box in the list panel is given the role; setSelectedItem leaves a box
		// unchanged when the role is not among its items.
		for( Component c : view.listPanel.getComponents() )
			if( c instanceof JComboBox )
				((JComboBox<?>) c).setSelectedItem( role );
		view.buttonOK.doClick();
		// cleanup runs before the count is checked, so a missing or doubled event still fails the
		// test after the CATlet is cleaned up.
		catlet.cleanup();
		assertEquals( 1, events.size() );
		return events.get( 0 );
	}

	@Test
	void theChosenRoleBringsItsPrivilegesAndTheEmail()
	{
		SecurityEvent e = chooseRole( "bob", "Designer" );
		assertEquals( "Designer", e.getLogonRole() );
		assertEquals( "bob.durand@example.org", e.getUserEmail() );
		assertTrue( e.getAccess( "VPMOBJ", "VP_PART", "UPDATE" ) );
		assertFalse( e.getAccess( "VPMOBJ", "VP_PRODUCT", "UPDATE" ) );
		// The server's session is looked up by the upper-case user id, so bob is read back as BOB.
		assertEquals( "Designer", PdmServerFixture.start().store.session( "BOB" ).role );
	}

	@Test
	void aRoleWithoutPrivilegesIsNoRole()
	{
		SecurityEvent e = chooseRole( "dave", "Guest" );
		// Guest brings no privileges, so the event carries NO_ROLE, an empty e-mail and no access.
		assertEquals( "NO_ROLE", e.getLogonRole() );
		assertEquals( "", e.getUserEmail() );
		assertFalse( e.getAccess( "VPMOBJ", "VP_PART", "SELECT" ) );
	}
}
