/*
 * Drives the user-exit servlets CustomizeMenu, AddMenuItem, SortItems and RunUserExit by calling
 * perform directly, as the web server would, and checks the HTML text each returns. Before each
 * test the server fixture is started, alice is logged on, and UserExitDirectory is pointed at a
 * new temporary directory, so menu items saved by one test are not seen by another. Menu items are
 * made either through the two-step AddMenuItem wizard or directly with save. They are then read
 * back through MenuItemWizardProperties or through the pages.
 */
package com.lanvebex.vpm.userexit.servlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm.userexit.MenuItemWizard;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The user-exit pages, requested as the portal's web server requests them. */
class UserExitServletsTest
{
	/**
	 * Every request of a test shares this session. JUnit makes a new test instance for each test
	 * method by default, so each test starts with a fresh session.
	 */
	private final RequestObject.Session session = new RequestObject.Session();

	@BeforeEach
	void folder() throws Exception
	{
		PdmServerFixture.start();
		// The item's creator is taken from this logon, which is why the wizard test expects
		// "alice" as creator.
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		( (DataSettingManager) DataGlobalDirectoryServer.get( "DataSettingManager" ) ).set( "UserExitDirectory",
			Files.createTempDirectory( "userexit" ).toString() );
		page( new CustomizeMenu(), "" ); // the first request of a session only shows the loading page
	}

	private String page( RequestPerform servlet, String query )
	{
		// The query is passed as the request's query string, and getText gives the whole page, so
		// each assertion searches the full HTML.
		return servlet.perform( new RequestObject( "/casta/x", query, "text/html", session ) ).getText();
	}

	/**
	 * Writes a menu item straight to the directory, with params as name, value pairs. For example,
	 * save("Report", ..., "id", "fun(V_ID)", "depth", "2") sets PARAM+"id" to "fun(V_ID)" and
	 * PARAM+"depth" to "2". An odd count of params throws ArrayIndexOutOfBoundsException at
	 * params[i + 1].
	 */
	private static void save( String title, String types, String roles, String... params ) throws Exception
	{
		Properties p = new Properties();
		p.setProperty( "Title", title );
		// Every item saved here targets casta/type.Report, the URL the run test expects to be
		// redirected to.
		p.setProperty( "URI", "casta/type.Report" );
		p.setProperty( "Types", types );
		p.setProperty( "Roles", roles );
		for( int i = 0; i < params.length; i += 2 )
			p.setProperty( MenuItemWizard.PARAM + params[i], params[i + 1] );
		assertTrue( MenuItemWizardProperties.saveMenuItem( new MenuItemWizard( p ), null ) );
	}

	@Test
	void addsAMenuItemInTwoStepsThenListsAndRemovesIt()
	{
		CustomizeMenu menu = new CustomizeMenu();
		// The Add button answers with a redirect page to the AddMenuItem servlet rather than
		// showing the wizard itself.
		assertTrue( page( menu, "_portalButton+Add=Add" ).contains( "URL=/casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem" ) );
		AddMenuItem add = new AddMenuItem();
		assertTrue( page( add, "" ).contains( "<OPTION VALUE=\"ENOVIA_VPMPartVersion\">" ) );
		// Step 1 with an empty itemName is refused and shows the error instead of step 2.
		assertTrue( page( add, "Step=1&itemName=&targetURL=Identity+card" ).contains( "The menu item needs a name." ) );
		// A complete step 1 leads to step 2, which lists the chosen type's attributes. The page is
		// passed as the assertion message so a failure shows it.
		String step2 = page( add, "Step=1&itemName=Card&objectTypes=Customize&types0=ENOVIA_VPMPartVersion&vpm1Roles=All&targetURL=Identity+card" );
		assertTrue( step2.contains( "<OPTION VALUE=\"V_description\">" ), step2 );
		// Finish with V_ModuleName left blank is refused, and the message names the parameter and
		// the target.
		assertTrue( page( add, "Step=2&ParamSelV_VpmUuid=UUID&ParamValV_ModuleName=&btnFinish=Finish" ).contains( "_ModuleName of Identity card needs a value" ) );
		page( add, "Step=2&ParamSelV_VpmUuid=UUID&ParamValV_ModuleName=VPM&ParameterSelect0=id&ParameterSelectFun0=V_ID&btnFinish=Finish" );

		MenuItemWizard item = MenuItemWizardProperties.getMenuItem( "Card" );
		// The saved item points to RunUserExit, not to the chosen target, so running it goes
		// through the object check.
		assertEquals( "casta/type.com.lanvebex.vpm.userexit.servlet.RunUserExit", item.getURI() );
		assertArrayEquals( new String[] { "ENOVIA_VPMPartVersion" }, item.getTypes() );
		assertEquals( "fun(V_ID)", item.getParameters().get( "id" ) );
		assertEquals( "alice", item.getCreator() );
		assertTrue( page( menu, "" ).contains( "<TD>Card</TD>" ) );
		// Items are removed by their title, passed as _UUID.
		assertFalse( page( menu, "_portalButton+Remove=Remove&_UUID=Card" ).contains( "<TD>Card</TD>" ) );
	}

	@Test
	void savesTheOrderOfTheMenuItems() throws Exception
	{
		save( "Beta", "All", "All" );
		save( "Alpha", "All", "All" );
		SortItems sort = new SortItems();
		String page = page( sort, "" );
		// With no saved order, Alpha is listed before Beta even though Beta was saved first.
		assertTrue( page.indexOf( ">Alpha<" ) < page.indexOf( ">Beta<" ) );
		// The _MenuListN indexes give the new order. Saving answers with a page back to
		// CustomizeMenu.
		assertTrue( page( sort, "_portalButton+Save=Save&_MenuList0=Beta.menuitem&_MenuList1=Alpha.menuitem" ).contains( "CustomizeMenu" ) );
		page = page( sort, "" );
		assertTrue( page.indexOf( ">Beta<" ) < page.indexOf( ">Alpha<" ) );
	}

	@Test
	void showsTheObjectAndRunsTheUserExitWhereItIsOffered() throws Exception
	{
		// Offered only for part versions and the Designer role, with two parameters.
		save( "Report", "ENOVIA_VPMPartVersion", "Designer", "id", "fun(V_ID)", "depth", "2" );
		RunUserExit run = new RunUserExit();
		String card = page( run, "_VpmUuid=00000000000000000000000000000202&_UserExitApplicationLabel=Report" );
		// The object of this UUID shows its V_ID as FRAME, and alice gets the Run button.
		assertTrue( card.contains( "NAME=\"V_ID\" VALUE=\"FRAME\"" ) && card.contains( "_portalButton Run" ), card );
		String go = page( run, "_VpmUuid=00000000000000000000000000000202&_UserExitApplicationLabel=Report&_portalButton+Run=Run" );
		// Run redirects to the target with the parameters as a query: fun(V_ID) resolves to the
		// object's V_ID, FRAME, and depth is passed as it stands.
		assertTrue( go.contains( "URL=/casta/type.Report?" ) && go.contains( "id=FRAME" ) && go.contains( "depth=2" ), go );

		// An object of another type gets a refusal page naming its type.
		assertTrue( page( run, "_VpmUuid=00000000000000000000000000000601&_UserExitApplicationLabel=Report" )
			.contains( "not offered for objects of type ENOVIA_VPMDocumentRevision" ) );
		CommonSupport.setLogonEvent( new LogonEvent( "test", "carol", "", "localhost", "carol@localhost#1" ) );
		// Logged on as carol, the same object's card shows no Run button.
		assertFalse( page( run, "_VpmUuid=00000000000000000000000000000202&_UserExitApplicationLabel=Report" ).contains( "_portalButton Run" ) );
	}
}
