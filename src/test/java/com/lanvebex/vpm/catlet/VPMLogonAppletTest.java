/*
 * Hands a portal logon event to the logon applet and checks that the portal's logon action runs
 * only after a role is chosen. The role is chosen in the security view that the applet shows. A
 * counter installed as the application controller's logon action records how often the logon was
 * passed on. For a user with no roles, no chooser appears and the counter stays at zero.
 */
package com.lanvebex.vpm.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.security.catlet.CATSecurityCATlet;
import com.lanvebex.vpm.security.catlet.view.CATSecurityView;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The logon panel holds the portal's logon until the user has chosen a role, then passes it on. */
class VPMLogonAppletTest
{
	/**
	 * Depth-first search over the component tree: a child is checked before its descendants, and
	 * the first match in child order is returned, or null if there is none.
	 */
	static <T> T find( Container c, Class<T> type )
	{
		for( Component k : c.getComponents() )
		{
			if( type.isInstance( k ) )
				return type.cast( k );
			if( k instanceof Container && find( (Container) k, type ) != null )
				return find( (Container) k, type );
		}
		return null;
	}

	private static LogonEvent logOn( String user, AtomicInteger completed, VPMLogonApplet applet )
	{
		PdmServerFixture.start();
		LogonEvent logon = new LogonEvent( "portal", user, "", "localhost", user + "@localhost#1" );
		CommonSupport.setLogonEvent( logon );
		// The logon action only increments the counter, so its value is the number of times the
		// applet passed the logon on.
		ApplicationController.getInstance().setLogonAction( completed::incrementAndGet );
		applet.logonPerformed( logon );
		return logon;
	}

	@Test
	void passesTheLogonOnOnceARoleIsChosen()
	{
		AtomicInteger completed = new AtomicInteger();
		VPMLogonApplet applet = new VPMLogonApplet();
		LogonEvent logon = logOn( "alice", completed, applet );

		CATSecurityView view = find( applet, CATSecurityView.class );
		assertNotNull( view, "the role chooser is in the logon panel" );
		JComboBox<?> roles = find( view, JComboBox.class );
		assertEquals( 2, roles.getItemCount() );
		assertEquals( "Designer", roles.getItemAt( 0 ) );
		assertEquals( "ProductManager", roles.getItemAt( 1 ) );
		// Nothing has been passed on while the chooser waits for a choice.
		assertEquals( 0, completed.get() );

		roles.setSelectedItem( "ProductManager" );
		view.buttonOK.doClick();
		assertEquals( 1, completed.get() );
		// The event passed on is the very object the test created.
		assertSame( logon, CommonSupport.getLogonEvent() );
		// The chosen role is held by the user's server session, which is looked up by the user
		// name in upper case.
		assertEquals( "ProductManager", PdmServerFixture.start().store.session( "ALICE" ).role );
	}

	@Test
	void anUnknownUserGetsNoRoleAndTheLogonStops()
	{
		AtomicInteger completed = new AtomicInteger();
		VPMLogonApplet applet = new VPMLogonApplet();
		logOn( "mallory", completed, applet );

		CATSecurityCATlet security = find( applet, CATSecurityCATlet.class );
		assertNotNull( security );
		assertNull( find( security, CATSecurityView.class ), "no role chooser without roles" );
		assertEquals( 0, completed.get() );
		// Clears the logon action so that later logons do not touch this test's counter.
		ApplicationController.getInstance().setLogonAction( null );
	}
}
