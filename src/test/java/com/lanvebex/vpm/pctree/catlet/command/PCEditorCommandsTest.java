/*
 * Runs the product class editor's commands end to end against the test server: a test selects a
 * tree row, starts a command through its header, answers the dialogs it shows, and checks the
 * status bar, the tree or the stored attributes. The static editor is shared and is replaced by
 * configured() and by several tests, so a header must be given the editor after any replacement.
 * select, run, create and press drive Swing from the test thread, either waiting on the event
 * thread or polling for dialogs. closeMessages disposes whatever dialogs a test leaves behind.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.PTAuthTreePane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The commands of the product class editor on product root classes of the test's own and on BIKE's. */
class PCEditorCommandsTest
{
	/**
	 * Replaced by configured() and by several tests; the helpers read it on each call, so they
	 * always act on the latest editor.
	 */
	private static PCEditorCATlet editor;
	/**
	 * Name of the class made in open(); only the first test uses it, and the other tests declare a
	 * local of the same name.
	 */
	private static String prc;

	@BeforeAll
	static void open() throws Exception
	{
		TestObjects.logOn( "carol" );
		TestObjects.logOn( com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser().toLowerCase() );
		TestObjects.show( new javax.swing.JPanel() );
		// None of these flags is cleared in this class, so all of them hold for every test that
		// follows open().
		System.setProperty( "R15_FilterVersion", "true" );
		System.setProperty( "ENOVIA_R16TransferPS", "TRUE" );
		System.setProperty( "ENOVIA_R14CarryOverPS", "true" ); // read once, when the workshop's headers are made
		// Arguments after the type and the name start appear to be attribute and value pairs; the
		// second argument starts the generated name, as the CH-, PT- and PS- prefix lookups
		// elsewhere rely on.
		String uuid = TestObjects.create( "ENOVIA_VPMProductRootClass", "CFG", "V_description", "Configured here", "V_user", TestObjects.user() );
		prc = TestObjects.xnode( uuid ).Name;
		TestObjects.link( "class", "-", "00000000000000000000000000000b03", uuid );
		// The editor is built only after the class is linked, so its tree loads the new class.
		SwingUtilities.invokeAndWait( () -> editor = new PCEditorCATlet() );
	}

	/** Closes the messages a test left. */
	@org.junit.jupiter.api.AfterEach
	void closeMessages() throws Exception
	{
		// A leftover dialog could hold a button of the same text and be picked by press() in the
		// next test, so every showing JDialog is disposed.
		SwingUtilities.invokeAndWait( () -> {
			for( Window w : Window.getWindows() )
				if( w instanceof javax.swing.JDialog && w.isShowing() )
					w.dispose();
		} );
	}

	/** Expands the tree and selects the row of that name, as the user does. */
	static TreeNode select( String name ) throws Exception
	{
		// The tree is fetched on each call because tests replace the editor.
		JTree tree = editor.getPCView().getTopComponent();
		TreeNode[] found = new TreeNode[1];
		SwingUtilities.invokeAndWait( () -> {
			// Clearing first means a name that is not found leaves no earlier row selected.
			tree.clearSelection();
			for( int i = 0; i < tree.getRowCount(); i++ )
				tree.expandRow( i );
			// Stops at the first row whose text equals the name, so of two rows with the same text
			// the upper one is chosen.
			for( int i = 0; i < tree.getRowCount() && found[0] == null; i++ )
				if( tree.getPathForRow( i ).getLastPathComponent().toString().equals( name ) )
				{
					found[0] = (TreeNode) tree.getPathForRow( i ).getLastPathComponent();
					tree.setSelectionRow( i );
				}
		} );
		assertNotNull( found[0], name + " in the tree" );
		return found[0];
	}

	static String children( TreeNode n )
	{
		StringBuilder s = new StringBuilder();
		// Each child is given as class simple name and text, with commas between and none at the
		// ends, as in "VpmCorbaNode:CH-EU,ProductType:PT-CITY".
		for( int i = 0; i < n.getChildCount(); i++ )
			s.append( i > 0 ? "," : "" ).append( n.getChildAt( i ).getClass().getSimpleName() ).append( ":" ).append( n.getChildAt( i ) );
		return s.toString();
	}

	/** Selects the row of that name in the editor the header is on, then starts the command of the header, as the menu entry does. */
	static void run( CmdHeader h, Class<?> cmd, String row ) throws Exception
	{
		h.setCommandClassName( cmd.getName() );
		// The master is set before the row is selected, so the validity check below sees the
		// selection in this editor.
		h.setMasterCATlet( editor );
		select( row );
		assertTrue( h.isValid() && h.isEnabled(), cmd.getSimpleName() + " enabled" );
		// invokeLater rather than invokeAndWait, because a command that opens a modal dialog would
		// block the event-thread call until the dialog closed; the sleep gives the command a
		// second to show it.
		SwingUtilities.invokeLater( h::startCommand );
		Thread.sleep( 1000 );
	}

	/** Runs the creation command on the row as its header and its form do: the form gives the XNode of a node of that ID. */
	static void create( CmdHeader h, Class<? extends PCEditorCommand> cmd, String row, String id ) throws Exception
	{
		h.setCommandClassName( cmd.getName() );
		h.setMasterCATlet( editor );
		select( row );
		// Only validity is checked here, not enablement, because the command is built and run
		// directly below rather than through the header.
		assertTrue( h.isValid(), cmd.getSimpleName() + " valid" );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				// The command is built by reflection and given a GUI, then answered with a
				// "getResult" event carrying an XNode of one node with that ID and a description,
				// which is what its form would send.
				PCEditorCommand c = cmd.getDeclaredConstructor().newInstance();
				c.setMasterCATlet( editor );
				c.initialize();
				( (com.lanvebex.catweb.base.catlet.view.ViewInterface) c ).getGUI();
				Node n = AppliUtilities.createNode( id, "" );
				AppliUtilities.setStringValue( n, "ID", id );
				AppliUtilities.setStringValue( n, "DESCRIPTION", "Made by " + cmd.getSimpleName() );
				( (java.beans.PropertyChangeListener) c ).propertyChange( new PropertyChangeEvent( h, "getResult", null, new XNode( id, "", new Node[] { n } ) ) );
			}
			catch( ReflectiveOperationException e )
			{
				// Wrapped in an unchecked exception because the Runnable cannot throw the checked
				// reflection exceptions.
				throw new IllegalStateException( e );
			}
		} );
	}

	@Test
	void aProductRootClassIsConfiguredThenTakesAConfigurationHandlerOrAProductType() throws Exception
	{
		// An unconfigured class takes no handler.
		System.setProperty( "ENOVIA_R16PSCHUsability", "true" );
		select( prc );
		AddCHCommandHeader ch = new AddCHCommandHeader();
		ch.setMasterCATlet( editor );
		assertFalse( ch.isValid() );

		run( new PRCunconfigHeader(), ConfigCommand.class, prc );
		assertTrue( ( (productClass) select( prc ) ).isConfigured() );
		assertTrue( editor.getStatusBar().getText().endsWith( ProductClassLanguage.getWidgetsString( "SBSuccess" ) ) );
		PRCunconfigHeader again = new PRCunconfigHeader();
		again.setMasterCATlet( editor );
		// The same header, valid before the class was configured, is no longer valid afterwards.
		assertFalse( again.isValid(), "configured once" );

		create( new AddCHCommandHeader(), AddCHCommand.class, prc, "CH-EU" );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreateCHS" ), editor.getStatusBar().getText() );
		// The same name again is refused.
		create( new AddCHCommandHeader(), AddCHCommand.class, prc, "CH-EU" );
		// press() returns the dialog's text, so the refusal message naming the duplicate ID can be
		// checked.
		assertTrue( press( "OK" ).contains( "already has CH-EU" ) );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreateCHF" ), editor.getStatusBar().getText() );

		// The product type is created with the flag off; the child list then shows the handler and
		// the type in that order.
		System.setProperty( "ENOVIA_R16PSCHUsability", "false" );
		create( new PRC_PTHeader(), AddPTCommand.class, prc, "PT-CITY" );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreatePTS" ), editor.getStatusBar().getText() );
		assertEquals( "VpmCorbaNode:CH-EU,ProductType:PT-CITY", children( select( prc ) ) );
	}

	/** The class configured() made last. */
	static String last;

	/** A new configured product root class under CARTS, with a configuration handler and a product type of the given type-defining specifications; its name. */
	static String configured( String... typedef ) throws Exception
	{
		// Each call makes new objects with generated names, so classes from different calls do not
		// share children.
		String uuid = TestObjects.create( "ENOVIA_VPMProductRootClass", "CFG", "V_user", TestObjects.user() );
		TestObjects.link( "class", "-", "00000000000000000000000000000b03", uuid );
		String name = TestObjects.xnode( uuid ).Name;
		TestObjects.link( "cv", "-", uuid, TestObjects.create( "ENOVIA_CFGABLE_OBJECT", name ) );
		// One category COLOUR with the two specifications RED and BLUE under it.
		String cat = TestObjects.create( "ENOVIA_CATEGORYSPEC", "COLOUR" ), red = TestObjects.create( "ENOVIA_SPECIFICATION", "RED" );
		String blue = TestObjects.create( "ENOVIA_SPECIFICATION", "BLUE" );
		// The handler's cfg_specs holds RED's name, whereas the product type's cfg_typedef below
		// holds specification UUIDs.
		TestObjects.link( "cfgchild", "-", uuid, TestObjects.create( "ENOVIA_CFHANDLER", "CH", "V_version", "A", "V_status", "nls_WIP", "cfg_specs", TestObjects.xnode( red ).Name ) );
		TestObjects.link( "cfgspec", "-", uuid, cat );
		TestObjects.link( "spec", "-", cat, red );
		TestObjects.link( "spec", "-", cat, blue );
		TestObjects.link( "cfgchild", "-", uuid, TestObjects.create( "ENOVIA_VPMProductSpecification", "PS", "V_status", "nls_WIP", "V_user", TestObjects.user(),
			"V_organization", "ENG", "V_project", "BIKE" ) );
		StringBuilder t = new StringBuilder();
		// Any entry other than "RED" maps to BLUE's UUID: ("RED", "BLUE") gives "<red uuid>,<blue
		// uuid>", and no arguments give an empty string.
		for( String sp : typedef )
			t.append( t.length() > 0 ? "," : "" ).append( sp.equals( "RED" ) ? red : blue );
		TestObjects.link( "cfgchild", "-", uuid, TestObjects.create( "ENOVIA_PRODUCTTYPE", "PT", "cfg_typedef", t.toString() ) );
		SwingUtilities.invokeAndWait( () -> {
			// A new editor is built so its tree loads the class just linked; helpers then work on
			// this editor.
			editor = new PCEditorCATlet();
		} );
		return last = name;
	}

	static TreeNode child( TreeNode n, String prefix )
	{
		for( int i = 0; i < n.getChildCount(); i++ )
			if( n.getChildAt( i ).toString().startsWith( prefix ) )
				return n.getChildAt( i );
		// fail is generic, so its result can be returned as a TreeNode to satisfy the compiler; it
		// throws before returning.
		return fail( "no " + prefix + " under " + n );
	}

	@Test
	void aHandlerTakesANewVersionFromItsLastOneAndAllItsVersionsAreShown() throws Exception
	{
		String prc = configured( "RED" );
		String ch = child( select( prc ), "CH-" ).toString();
		run( new CreateVersionHeader(), CreateVersionCommand.class, ch );
		assertEquals( ProductClassLanguage.getWidgetsString( "CreateVersionS" ), editor.getStatusBar().getText() );
		// The new version stands in the tree instead of the first one.
		assertEquals( ch + ".B", child( select( prc ), "CH-" ).toString() );

		run( new PCObjectsHeader(), DisplayAllVersionsCmd.class, child( select( prc ), "CH-" ).toString() );
		assertEquals( ProductClassLanguage.getWidgetsString( "DisplayAllVersionsS" ), editor.getStatusBar().getText() );
		// After all versions are displayed, the first version's row, named as before, is among the
		// class's children again.
		assertTrue( java.util.Arrays.asList( children( select( prc ) ).split( "," ) ).contains( "VpmCorbaNode:" + ch ), children( select( prc ) ) );

		// The first version is not the last one any more.
		run( new CreateVersionHeader(), CreateVersionCommand.class, ch );
		assertTrue( press( "OK" ).contains( "already has the newer version " + ch + ".B" ) );
	}

	@Test
	void theRulesOfAClassAreValidatedAndTwoExclusiveSpecificationsAreFound() throws Exception
	{
		// The type is defined by both RED and BLUE, which share the category COLOUR, so the
		// specification check below finds them exclusive.
		String prc = configured( "RED", "BLUE" );
		run( new PRCconfigHeader(), RulesValidateCommand.class, prc );
		assertTrue( editor.getStatusBar().getText().contains( ProductClassLanguage.getWidgetsString( "SBPTValidate" ) ) );
		// The status bar is cleared so the next contains check can only match the message of the
		// second command.
		SwingUtilities.invokeAndWait( () -> editor.displayStatusBarMessage( "" ) );
		String pt = child( select( prc ), "PT-" ).toString();
		run( new PTHeader(), PTEffectivityValidateCommand.class, pt );
		assertTrue( editor.getStatusBar().getText().contains( ProductClassLanguage.getWidgetsString( "SBPTValidate" ) ) );
		run( new PTHeader(), PTSpecsValidateCommand.class, pt );
		assertTrue( press( "OK" ).contains( "which exclude each other" ) );
	}

	@Test
	void theTreeIsRefreshedFromTheServerCollapsedAndExpanded() throws Exception
	{
		String prc = configured();
		String carts = "CARTS";
		select( carts );
		// The class is created after the editor has loaded its tree, so it stays out of the tree
		// until the refresh.
		String uuid = TestObjects.create( "ENOVIA_VPMProductRootClass", "LATE" );
		TestObjects.link( "class", "-", "00000000000000000000000000000b03", uuid );
		assertFalse( children( select( carts ) ).contains( TestObjects.xnode( uuid ).Name ) );
		run( new PCObjectsHeader(), RefreshPCTree.class, carts );
		press( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertTrue( children( select( carts ) ).contains( TestObjects.xnode( uuid ).Name ) );

		JTree tree = editor.getPCView().getTopComponent();
		run( new PCObjectsHeader(), CollapseAllPCTree.class, prc );
		int collapsed = tree.getRowCount();
		run( new PCObjectsHeader(), ExpandAllPCTree.class, prc );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBExpandTreeS" ), editor.getStatusBar().getText() );
		// Expanding from the collapsed state must add more than three rows, which the configured
		// class's own children alone supply.
		assertTrue( tree.getRowCount() > collapsed + 3, collapsed + " rows collapsed, " + tree.getRowCount() + " expanded" );
	}

	@Test
	void theStatusOfAHandlerChangesByATransitionOfItsLifecycle() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> editor = new PCEditorCATlet() );
		// BIKE-EU is a row of the seeded data; the status read below is that of the seeded object
		// with the fixed UUID.
		run( new PRC_PC_CHHeader(), ChangeStatusCH.class, "BIKE-EU" );
		press( "Approve.MenuItem" );
		press( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertTrue( editor.getStatusBar().getText().contains( "BIKE-EU" ), editor.getStatusBar().getText() );
		assertEquals( "nls_APP", TestObjects.attr( TestObjects.xnode( "00000000000000000000000000000851" ), "V_status" ) );
	}

	/** The workshop's Change Status entry of the Configuration menu is on for the product specification BIKE-RED and approves it. */
	@Test
	void changeStatusIsOfferedForAProductSpecification() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> editor = new PCEditorCATlet() );
		// The header is the editor's own, found by its command class, so the menu entry clicked
		// below belongs to it.
		CmdHeader h = editor.getHeaders().stream().filter( x -> x.getCommandClass() == ChangeStatusCH.class ).findFirst().get();
		select( "BIKE-RED" );
		javax.swing.JMenuItem[] item = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait( () -> item[0] = TestObjects.menuItem( editor.getMenuBar(), "Configuration", h.getLabel() ) );
		assertTrue( item[0].isEnabled() && h.isValid(), "Change Status offered for BIKE-RED" );
		// invokeLater lets the status dialog open without blocking the test thread, which then
		// presses its buttons.
		SwingUtilities.invokeLater( item[0]::doClick );
		press( "Approve.MenuItem" );
		press( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertEquals( "nls_APP", TestObjects.attr( TestObjects.xnode( "00000000000000000000000000000852" ), "V_status" ) );
		// the row keeps its specification, now approved
		assertEquals( "nls_APP", TestObjects.attr( ( (VpmCorbaNode) select( "BIKE-RED" ) ).getXNode(), "V_status" ) );
	}

	/** Change Status canceled from its dialog ends for its entry; the next choice shows the dialog again. */
	@Test
	void changeStatusComesBackAfterItsDialogIsCanceled() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> editor = new PCEditorCATlet() );
		CmdHeader h = editor.getHeaders().stream().filter( x -> x.getCommandClass() == ChangeStatusCH.class ).findFirst().get();
		select( "BIKE-EU" );
		// The second pass presses Cancel again, so it fails in press() unless the dialog shows
		// after the first cancel.
		for( int i = 0; i < 2; i++ )
		{
			SwingUtilities.invokeLater( () -> TestObjects.menuItem( editor.getMenuBar(), "Configuration", h.getLabel() ).doClick() );
			press( com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString( "Button_Cancel" ) );
		}
	}

	public static class Subscriber implements com.lanvebex.vpm.event.TransferObjectListener
	{
		public String myCATletName = "";
		com.lanvebex.vpm.event.TransferObjectEvent received;

		public void transferObjectPerformed( com.lanvebex.vpm.event.TransferObjectEvent e )
		{
			// Only the last event is kept.
			received = e;
		}
	}

	@SuppressWarnings( "unchecked" )
	@Test
	void theSelectedClassIsPublishedAndBookmarkedWhileItIsOnTheServer() throws Exception
	{
		String prc = configured();
		Subscriber s = new Subscriber();
		// Unsubscribed in finally, so the subscriber does not receive events from later tests.
		com.lanvebex.catweb.base.event.Hookup.subscribe( s, com.lanvebex.vpm.event.TransferObjectListener.class.getName() );
		try
		{
			run( new PCObjectsHeader(), SubscribeProduct.class, prc );
			assertEquals( "Subscribe To", s.received.Purpose );
			assertEquals( prc, s.received.Name );
		}
		finally
		{
			com.lanvebex.catweb.base.event.Hookup.unsubscribe( s, com.lanvebex.vpm.event.TransferObjectListener.class.getName() );
		}
		java.lang.reflect.Field f = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.class.getDeclaredField( "bookmarks" );
		f.setAccessible( true );
		// The desktop's private bookmarks map is read by reflection; its keys have the form "name
		// / type".
		java.util.Map<String, String> marks = (java.util.Map<String, String>) f.get( com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance() );
		run( new BookmarkCommandHeader(), BookmarkCommand.class, prc );
		assertTrue( marks.containsKey( prc + " / ENOVIA_VPMProductRootClass" ), marks.toString() );

		// Once removed on the server, the class is not bookmarked.
		String gone = configured();
		String uuid = standin.server.Store.hex( ( (VpmCorbaNode) select( gone ) ).getNode().UUID );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		// The server store is locked while the class is removed and saved, and the editor's tree
		// still shows the class.
		synchronized( store )
		{
			standin.server.Store.Session t = store.session( "TEST" );
			store.remove( t, uuid );
			store.save( t );
		}
		run( new BookmarkCommandHeader(), BookmarkCommand.class, gone );
		press( "OK" );
		// After the bookmark of a removed class, no key starts with its name.
		assertFalse( marks.keySet().stream().anyMatch( k -> k.startsWith( gone ) ), marks.toString() );
	}

	@Test
	void theViewOfAClassIsCopiedAndPastedIntoTheSameClassOnly() throws Exception
	{
		String prc = configured(), other = configured();
		run( new PRCconfigHeader(), CopyCOCommand.class, prc );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCopyCVS" ), editor.getStatusBar().getText() );
		// The paste goes through create(), which answers the command's form with a node of ID
		// CV-2.
		create( new PRCconfigHeader(), PasteCOCommand.class, prc, "CV-2" );
		assertTrue( editor.getStatusBar().getText().endsWith( ProductClassLanguage.getWidgetsString( "SBSuccess" ) ), editor.getStatusBar().getText() );
		assertTrue( ( (productClass) select( prc ) ).isConfigured() );

		select( other );
		// Pasting into another class: the command is initialized without a GUI and reports the
		// server error message instead.
		PasteCOCommand c = new PasteCOCommand();
		c.setMasterCATlet( editor );
		SwingUtilities.invokeAndWait( c::initialize );
		assertNull( c.getGUI() );
		assertTrue( press( "OK" ).contains( com.lanvebex.vpm.base.util.VpmLanguage.VPMDocumentRB.getString( "ServerXNode.ErrMessage" ) ) );
	}

	@Test
	void aProductSpecificationIsPassedToAnotherOwner() throws Exception
	{
		String prc = configured();
		String ps = child( select( prc ), "PS-" ).toString();
		byte[] uuid = ( (VpmCorbaNode) child( select( prc ), "PS-" ) ).getNode().UUID;
		int[] ends = new int[1];
		TransferCommandHeader h = new TransferCommandHeader();
		// The selector counts commandUnselected calls, so the test can check the transfer ends
		// exactly once.
		h.setCommandSelector( new com.lanvebex.catweb.base.catlet.CommandSelector() {
			public void commandUnselected( com.lanvebex.catweb.base.catlet.command.CommandEvent e )
			{
				ends[0]++;
			}
		} );
		// The dialog's transfer button is clicked later on the event thread, and the sleep waits
		// for the server update.
		SwingUtilities.invokeLater( transfer( h, ps )::doClick );
		Thread.sleep( 1000 );
		// The object is read back from the server by its UUID, taken before the transfer, so the
		// check does not rely on the tree.
		XNode x = TestObjects.xnode( standin.server.Store.hex( uuid ) );
		assertEquals( "BOB MFG TRAILER", String.join( " ", TestObjects.attr( x, "V_user" ), TestObjects.attr( x, "V_organization" ), TestObjects.attr( x, "V_project" ) ) );
		assertEquals( 1, ends[0], "end events of the transfer" );
	}

	/** A product specification removed by another user while its transfer dialog is open is told as not transferred. */
	@Test
	void theTransferOfAProductSpecificationRemovedMeanwhileIsToldFailed() throws Exception
	{
		String prc = configured();
		String ps = child( select( prc ), "PS-" ).toString();
		String uuid = standin.server.Store.hex( ( (VpmCorbaNode) child( select( prc ), "PS-" ) ).getNode().UUID );
		AbstractButton go = transfer( new TransferCommandHeader(), ps );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		// The product specification is removed on the server while its transfer dialog is open and
		// the editor still holds it.
		synchronized( store )
		{
			standin.server.Store.Session s = store.session( "TEST" );
			store.remove( s, uuid );
			store.save( s );
		}
		SwingUtilities.invokeLater( go::doClick );
		TestObjects.press( TestObjects.dialog( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "TransferResult" ) ),
			com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertEquals( com.lanvebex.vpm.product.command.view.GenericTransfer.transfer_failed, editor.getStatusBar().getText() );
	}

	/** Starts the transfer of the row with its header and names bob of MFG.TRAILER the new owner in its dialog; the dialog's transfer button. */
	static AbstractButton transfer( TransferCommandHeader h, String ps ) throws Exception
	{
		run( h, TransferCommand.class, ps );
		// The transfer dialog is the first showing window of that class; its private fields are
		// reached by reflection below.
		com.lanvebex.vpm.product.command.view.GenericTransfer d = (com.lanvebex.vpm.product.command.view.GenericTransfer) java.util.Arrays.stream( Window.getWindows() )
			.filter( w -> w.isShowing() && w instanceof com.lanvebex.vpm.product.command.view.GenericTransfer ).findFirst().get();
		java.lang.reflect.Field user = d.getClass().getDeclaredField( "txtFldUser" ), ctx = d.getClass().getDeclaredField( "txtFldCtx" ),
			go = d.getClass().getDeclaredField( "transferButton" );
		user.setAccessible( true );
		ctx.setAccessible( true );
		go.setAccessible( true );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				( (javax.swing.JTextField) user.get( d ) ).setText( "bob" );
				( (javax.swing.JTextField) ctx.get( d ) ).setText( "MFG.TRAILER" );
			}
			catch( IllegalAccessException e )
			{
				// IllegalAccessException is checked, so it is rethrown as an AssertionError from
				// inside the Runnable.
				throw new AssertionError( e );
			}
		} );
		return (AbstractButton) go.get( d );
	}

	@Test
	void aHandlerShownInTheSheetEditorTakesANewVersionThere() throws Exception
	{
		String prc = configured();
		String ch = standin.server.Store.hex( ( (VpmCorbaNode) child( select( prc ), "CH-" ) ).getNode().UUID );
		com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[] sheet = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[1];
		// The sheet opens the handler from a portal URL giving its UUID and its MIME type.
		com.lanvebex.catweb.base.net.url.PortalURL u = new com.lanvebex.catweb.base.net.url.PortalURL( "enovia://localhost/" + ch + "?UUID=" + ch + "&MIMEType=application/ENOVIA_CFHANDLER" );
		SwingUtilities.invokeAndWait( () -> {
			sheet[0] = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet();
			sheet[0].handlePortalURL( new com.lanvebex.catweb.base.net.url.PortalURL[] { u } );
		} );
		NewVersionSheetEditorCommandHeader h = new NewVersionSheetEditorCommandHeader();
		h.setCommandClassName( NewVersionSheetEditorCommand.class.getName() );
		SwingUtilities.invokeAndWait( () -> {
			h.setMasterCATlet( sheet[0] );
			sheet[0].getSheetEditor().setRowSelectionInterval( 0, 0 );
		} );
		assertTrue( h.isValid() && h.isEnabled() );
		// Run with invokeAndWait, so the status bar and the row count are read only after the
		// command has finished.
		SwingUtilities.invokeAndWait( h::startCommand );
		assertEquals( com.lanvebex.vpm.base.util.VpmLanguage.VPMSheetEditorRB.getString( "StatusBar.NewVersionSuccessful" ), sheet[0].getStatusBar().getText() );
		// The sheet holds two rows afterwards: the handler and its new version.
		assertEquals( 2, sheet[0].getSheetEditor().getRowCount() );
	}

	/** In a sheet of part versions, a single row selected leaves New Version off. */
	@Test
	void aNewVersionIsNotOfferedForARowOfAnotherType() throws Exception
	{
		String part = "00000000000000000000000000000202";
		com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[] sheet = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[1];
		com.lanvebex.catweb.base.net.url.PortalURL u = new com.lanvebex.catweb.base.net.url.PortalURL( "enovia://localhost/" + part + "?UUID=" + part + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		SwingUtilities.invokeAndWait( () -> {
			sheet[0] = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet();
			sheet[0].handlePortalURL( new com.lanvebex.catweb.base.net.url.PortalURL[] { u } );
		} );
		NewVersionSheetEditorCommandHeader h = new NewVersionSheetEditorCommandHeader();
		h.setCommandClassName( NewVersionSheetEditorCommand.class.getName() );
		SwingUtilities.invokeAndWait( () -> {
			h.setMasterCATlet( sheet[0] );
			sheet[0].getSheetEditor().setRowSelectionInterval( 0, 0 );
		} );
		// Exactly one row is selected, so the disabled header is down to the row's type and not to
		// the selection.
		assertEquals( 1, sheet[0].getSheetEditor().getSelectedXNodes().length );
		assertFalse( h.isEnabled() );
	}

	@Test
	void theOperationsOfAConfiguredClassAreShownInTheirBox() throws Exception
	{
		String prc = configured();
		run( new PRCconfigHeader(), PCEditorOperations.class, prc );
		Window box = TestObjects.dialog( "PCEditorOperations" );
		// The operations box holds exactly one table of that class.
		assertEquals( 1, TestObjects.all( (Container) box, com.lanvebex.vpm.xswing.JTableTMLRC.class ).size() );
		press( "Button_Cancel" );
		assertFalse( box.isShowing() );
	}

	@Test
	void theSelectedClassIsOpenedInTheFirstEditorOfItsType() throws Exception
	{
		testsupport.Catia.start();
		String prc = configured();
		LaunchEditorHeader h = new LaunchEditorHeader();
		h.setCommandClassName( LaunchEditor.class.getName() );
		h.setMasterCATlet( editor );
		select( prc );
		assertTrue( h.isValid() );
		// The message received while the header starts its command must name the class.
		String msg = testsupport.Catia.next( h::startCommand );
		assertTrue( msg.contains( prc ), msg );
	}

	@Test
	void aCarryOverSpecificationIsAddedOnceToAClass() throws Exception
	{
		String prc = configured();
		create( new COPSHeader(), AddCOPSCommand.class, prc, "PS-CO" );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreatePSS" ), editor.getStatusBar().getText() );
		assertTrue( children( select( prc ) ).contains( "PS-CO" ), children( select( prc ) ) );
		COPSHeader again = new COPSHeader();
		again.setMasterCATlet( editor );
		select( prc );
		// After one carry-over specification has been added, the header is no longer valid on the
		// class.
		assertFalse( again.isValid(), "one carry-over specification" );
	}

	/** The specification of that name in the specification tree of the dialog shown. */
	static com.lanvebex.vpm.pctree.catlet.command.view.Specification spec( String name ) throws Exception
	{
		// Searches every showing dialog's trees depth first; the first Specification whose text
		// starts with the name and "-" is returned, so "BLUE" matches "BLUE-..." but not a name
		// such as "BLUEX".
		for( Window w : Window.getWindows() )
			if( w instanceof javax.swing.JDialog && w.isShowing() )
				for( JTree t : TestObjects.all( (Container) w, JTree.class ) )
					for( java.util.Enumeration<?> e = ( (javax.swing.tree.DefaultMutableTreeNode) t.getModel().getRoot() ).depthFirstEnumeration(); e.hasMoreElements(); )
					{
						Object n = e.nextElement();
						if( n instanceof com.lanvebex.vpm.pctree.catlet.command.view.Specification && n.toString().startsWith( name + "-" ) )
							return (com.lanvebex.vpm.pctree.catlet.command.view.Specification) n;
					}
		return fail( "no specification " + name );
	}

	/** Runs the edit command of the "PT-" or "PS-" child of a new class whose type is defined by RED, ticks BLUE in its tree, presses OK; the child's specifications. */
	static String chooseBlue( CmdHeader h, Class<?> cmd, String prefix ) throws Exception
	{
		String prc = configured( "RED" );
		TreeNode n = child( select( prc ), prefix );
		run( h, cmd, n.toString() );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				// Wrapped because spec() throws a checked exception that the Runnable cannot pass
				// on.
				spec( "BLUE" ).setSelected( true );
			}
			catch( Exception e )
			{
				throw new AssertionError( e );
			}
		} );
		press( "Button_OK" );
		// The attribute is read from the server by the child's UUID, not from the tree.
		return TestObjects.attr( TestObjects.xnode( standin.server.Store.hex( ( (VpmCorbaNode) n ).getNode().UUID ) ), "cfg_specs" );
	}

	@Test
	void theSpecificationsOfAProductTypeAreChosenInTheTreeOfItsClass() throws Exception
	{
		// The regular expression allows one name starting with "BLUE-" and no comma, so RED was
		// dropped and BLUE alone was kept.
		assertTrue( chooseBlue( new PTHeader(), EditPT.class, "PT-" ).matches( "BLUE-[^,]*" ) );
		// Opened again, the type shows BLUE ticked.
		run( new PTHeader(), EditPT.class, child( select( last ), "PT-" ).toString() );
		assertTrue( spec( "BLUE" ).isSelected() );
		press( "Button_Cancel" );
	}

	/** Runs the command of a product type's table on the type of a new class whose type is defined by RED, ticks BLUE for the type, presses OK; the type's attribute. */
	static String tick( Class<?> cmd, String attr ) throws Exception
	{
		String prc = configured( "RED" );
		TreeNode pt = child( select( prc ), "PT-" );
		run( new PTHeader(), cmd, pt.toString() );
		javax.swing.JTable t = java.util.Arrays.stream( Window.getWindows() ).filter( w -> w instanceof javax.swing.JDialog && w.isShowing() )
			.flatMap( w -> TestObjects.all( (Container) w, javax.swing.JTable.class ).stream() ).findFirst().get();
		// Two rows, RED and BLUE, the specifications of the class's one category.
		assertEquals( 2, t.getRowCount() );
		SwingUtilities.invokeAndWait( () -> {
			for( int i = 0; i < t.getRowCount(); i++ )
				if( t.getValueAt( i, 1 ).toString().startsWith( "BLUE" ) )
					t.getModel().setValueAt( Boolean.TRUE, i, 2 );
		} );
		press( "Button_OK" );
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Each UUID is mapped to its name with everything from the first "-" removed: "RED-x" and
		// "BLUE-y" give "RED,BLUE".
		for( String u : TestObjects.attr( TestObjects.xnode( standin.server.Store.hex( ( (VpmCorbaNode) pt ).getNode().UUID ) ), attr ).split( "," ) )
			names.add( TestObjects.xnode( u ).Name.replaceAll( "-.*", "" ) );
		return String.join( ",", names );
	}

	@Test
	void theSpecificationsDefiningAProductTypeAreTickedInItsTable() throws Exception
	{
		// RED was defining the type already, so ticking BLUE adds it and gives both.
		assertEquals( "RED,BLUE", tick( PTTypeDefine.class, "cfg_typedef" ) );
	}

	@Test
	void theSpecificationsAuthorizedForAProductTypeAreTickedInItsTable() throws Exception
	{
		// No specification was authorized before, so only BLUE is.
		assertEquals( "BLUE", tick( PTAuthorize.class, "cfg_authorized" ) );
	}

	@Test
	void theSpecificationsOfAProductSpecificationAreChosenInItsTree() throws Exception
	{
		assertTrue( chooseBlue( new PSHeader(), EditPS.class, "PS-" ).matches( "BLUE-[^,]*" ) );
	}

	@Test
	void twoSpecificationsOfOneCategoryTickedInAProductSpecificationAreRefusedByTheRules() throws Exception
	{
		run( new PSHeader(), EditPS.class, child( select( configured( "RED" ) ), "PS-" ).toString() );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				spec( "RED" ).setSelected( true );
				spec( "BLUE" ).setSelected( true );
			}
			catch( Exception e )
			{
				throw new AssertionError( e );
			}
		} );
		press( ProductClassLanguage.getWidgetsString( "RBCValidate" ) );
		// The parent of the RED node is its category, which the rules check marks as in conflict.
		assertTrue( ( (com.lanvebex.vpm.pctree.catlet.command.view.Category) spec( "RED" ).getParent() ).isConflict(), "COLOUR in conflict" );
		// The answer is sought as a single-row table whose third column contains the exclusion
		// message.
		assertTrue( java.util.Arrays.stream( Window.getWindows() ).filter( Window::isShowing ).flatMap( w -> TestObjects.all( (Container) w, javax.swing.JTable.class ).stream() )
			.anyMatch( t -> t.getRowCount() == 1 && String.valueOf( t.getValueAt( 0, 2 ) ).contains( "exclude each other" ) ), "the answer's message shown" );
	}

	@Test
	void aProductSpecificationShownInTheSheetEditorHasItsSpecificationsEdited() throws Exception
	{
		String prc = configured( "RED" );
		// The flag is on only while the product specification is created and is cleared in
		// finally, so no other test sees it.
		System.setProperty( "ENOVIA_R16_IDCARD_PRD_SPEC", "true" );
		try
		{
			create( new PRC_PC_CH_PSHeader(), AddPSCommand.class, prc, "PS-SH" );
		}
		finally
		{
			System.clearProperty( "ENOVIA_R16_IDCARD_PRD_SPEC" );
		}
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreatePSS" ), editor.getStatusBar().getText() );
		String ps = standin.server.Store.hex( ( (VpmCorbaNode) child( select( prc ), "PS-SH" ) ).getNode().UUID );
		com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[] sheet = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[1];
		com.lanvebex.catweb.base.net.url.PortalURL u = new com.lanvebex.catweb.base.net.url.PortalURL( "enovia://localhost/" + ps + "?UUID=" + ps + "&MIMEType=application/ENOVIA_VPMProductSpecification" );
		EditFilterSheetEditorCommandHeader h = new EditFilterSheetEditorCommandHeader();
		h.setCommandClassName( EditFilterSheetEditorCommand.class.getName() );
		SwingUtilities.invokeAndWait( () -> {
			sheet[0] = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet();
			sheet[0].handlePortalURL( new com.lanvebex.catweb.base.net.url.PortalURL[] { u } );
			h.setMasterCATlet( sheet[0] );
			sheet[0].getSheetEditor().setRowSelectionInterval( 0, 0 );
		} );
		assertTrue( h.isValid() && h.isEnabled() );
		// invokeLater because the filter dialog opens from the command; the sleep waits for it
		// before BLUE is ticked.
		SwingUtilities.invokeLater( h::startCommand );
		Thread.sleep( 1000 );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				spec( "BLUE" ).setSelected( true );
			}
			catch( Exception e )
			{
				throw new AssertionError( e );
			}
		} );
		press( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		// The edited specification holds BLUE alone.
		assertTrue( TestObjects.attr( TestObjects.xnode( ps ), "cfg_specs" ).matches( "BLUE-[^,]*" ) );
	}

	@Test
	void theAttachmentsOfAProductTypeShowItsDefiningSpecifications() throws Exception
	{
		String prc = configured( "RED" );
		run( new PTHeader(), PTAttachments.class, child( select( prc ), "PT-" ).toString() );
		StringBuilder shown = new StringBuilder();
		for( Window w : Window.getWindows() )
			if( w instanceof javax.swing.JDialog && w.isShowing() )
				for( JTree t : TestObjects.all( (Container) w, JTree.class ) )
					for( java.util.Enumeration<?> e = ( (javax.swing.tree.DefaultMutableTreeNode) t.getModel().getRoot() ).depthFirstEnumeration(); e.hasMoreElements(); )
						shown.append( e.nextElement().toString().replaceAll( "-.*", "" ) ).append( " " );
		assertTrue( shown.toString().contains( "RED COLOUR" ), shown.toString() );
		assertFalse( shown.toString().contains( "BLUE" ), shown.toString() );
	}

	/** Closes the dialogs shown; as the user logged on in that client: BIKE's type CITY's attachments, in their PTAUTH tab the specification right-clicked and EditApplicability chosen; the dialog's editor. */
	CfgViewEditEffectivity editApplicability( String client, String spec ) throws Exception
	{
		// Dialogs left by an earlier call, including one kept open for correction, are closed
		// first so they are not taken for the new dialog.
		closeMessages();
		String user = com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent().getUserName();
		// A new logon event keeps the user name but carries a client tag after "#", so each
		// distinct client argument gives the editor built next a separate client identity.
		com.lanvebex.catweb.base.util.CommonSupport.setLogonEvent( new com.lanvebex.catweb.base.event.LogonEvent( "test", user, "", "localhost", user + "@localhost#" + client ) );
		SwingUtilities.invokeAndWait( () -> editor = new PCEditorCATlet() );
		run( new PTHeader(), PTAttachments.class, "CITY" );
		PTAuthTreePane pane = java.util.Arrays.stream( Window.getWindows() ).filter( Window::isShowing ).flatMap( w -> TestObjects.all( w, PTAuthTreePane.class ).stream() ).findFirst().get();
		JTree t = TestObjects.all( pane, JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) SwingUtilities.getAncestorOfClass( javax.swing.JTabbedPane.class, pane );
			// The PTAUTH tab is selected before the tree rows are expanded and selected.
			tabs.setSelectedIndex( tabs.indexOfTab( ProductClassLanguage.getMessagesString( "PTAUTH" ) ) );
			for( int i = 0; i < t.getRowCount(); i++ )
				t.expandRow( i );
			for( int i = 0; i < t.getRowCount(); i++ )
				if( t.getPathForRow( i ).getLastPathComponent().toString().equals( spec ) )
					t.setSelectionRow( i );
			java.awt.Rectangle r = t.getPathBounds( t.getSelectionPath() );
			// A right-button press marked as popup trigger, two pixels inside the selected row,
			// opens the tree's popup menu; the first element of the menu selection path is that
			// popup.
			t.dispatchEvent( new java.awt.event.MouseEvent( t, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK,
				r.x + 2, r.y + 2, 1, true, java.awt.event.MouseEvent.BUTTON3 ) );
			TestObjects.menuItem( (javax.swing.JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0], ProductClassLanguage.getWidgetsString( "EditApplicability" ) ).doClick();
		} );
		return TestObjects.all( TestObjects.dialog( "Specification Edit Applicability" ), CfgViewEditEffectivity.class ).get( 0 );
	}

	/** The first row of the editor: its range and its specifications. */
	static String row( CfgViewEditEffectivity v )
	{
		// Start and end of the first row's range, then each spec's first optional specification: a
		// range 5 to 60 with spec MARKET|EUROPE gives "5-60 [MARKET|EUROPE]".
		return v._tables[0].getValueAt( 0, 1 ) + "-" + v._tables[0].getValueAt( 0, 2 ) + " " + v._tables[0].getSpecsAt( 0 ).stream().map( n -> ( (NormalValue) n ).optionalSpec[0] ).toList();
	}

	/** Edit Applicability, in clients of the test's own: RED's applicability under BIKE's type CITY set to 5-60 with MARKET|EUROPE is shown with its specification when opened again, and after the save by a new client. */
	@Test
	void theApplicabilityOfASpecificationUnderAProductTypeKeepsItsExpression() throws Exception
	{
		com.lanvebex.catweb.base.event.LogonEvent logon = com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent();
		try
		{
			CfgViewEditEffectivity v = editApplicability( "appl", "RED" );
			// One row made of two values: the range 5 to 60, and the specification MARKET|EUROPE.
			NormalValue[] entered = { new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 5, 60 ) }, new String[0], "", "" ),
				new NormalValue( new DateValue[0], new RangeValue[0], new String[] { "MARKET|EUROPE" }, "", "" ) };
			SwingUtilities.invokeAndWait( () -> v._tables[0].fillTable( new NormalValue[][] { entered } ) );
			TestObjects.press( TestObjects.dialog( "Specification Edit Applicability" ), com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
			// Reopened in the same client before any save, the expression is still shown.
			assertEquals( "5-60 [MARKET|EUROPE]", row( editApplicability( "appl", "RED" ) ) );
			( (com.lanvebex.vpm.command.model.ContextModel) editor.getProductClassModel() ).commitDB(); // the editor's save
			assertEquals( "5-60 [MARKET|EUROPE]", row( editApplicability( "appl-new", "RED" ) ) );
		}
		finally
		{
			// The original logon is restored even when an assertion fails.
			com.lanvebex.catweb.base.util.CommonSupport.setLogonEvent( logon );
		}
	}

	/** An applicability range ending before it starts is refused: its dialog stays open to be corrected, and the applicability saved before stays. */
	@Test
	void anApplicabilityRangeEndingBeforeItStartsIsRefused() throws Exception
	{
		com.lanvebex.catweb.base.event.LogonEvent logon = com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent();
		try
		{
			CfgViewEditEffectivity v = editApplicability( "appl-back", "RED" );
			// A valid range is saved first, so the later refusal can be checked against it.
			SwingUtilities.invokeAndWait( () -> v._tables[0].fillTable( new NormalValue[][] { { new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 5, 60 ) }, new String[0], "", "" ) } } ) );
			TestObjects.press( TestObjects.dialog( "Specification Edit Applicability" ), com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
			CfgViewEditEffectivity back = editApplicability( "appl-back", "RED" );
			SwingUtilities.invokeAndWait( () -> back._tables[0].fillTable( new NormalValue[][] { { new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( 60, 5 ) }, new String[0], "", "" ) } } ) );
			Window dialog = TestObjects.dialog( "Specification Edit Applicability" );
			TestObjects.press( dialog, com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
			// The dialog still showing after OK means the reversed range 60 to 5 was refused.
			assertTrue( dialog.isShowing(), "open to be corrected" );
			// editApplicability closes the refused dialog first, and the reopened editor still
			// shows the earlier 5-60 with no specifications.
			assertEquals( "5-60 []", row( editApplicability( "appl-back", "RED" ) ) );
		}
		finally
		{
			com.lanvebex.catweb.base.util.CommonSupport.setLogonEvent( logon );
		}
	}

	/** The text fields of the dialog shown. */
	static java.util.List<javax.swing.JTextField> fields() throws Exception
	{
		for( Window w : Window.getWindows() )
			if( w instanceof javax.swing.JDialog && w.isShowing() )
				return TestObjects.all( (Container) w, javax.swing.JTextField.class );
		return fail( "no dialog" );
	}

	@Test
	void aConfigurationHandlerIsAddedThroughItsForm() throws Exception
	{
		System.setProperty( "ENOVIA_R16PSCHUsability", "true" );
		String prc = configured();
		run( new AddCHCommandHeader(), AddCHCommand.class, prc );
		// the form asks once each for what is read of it: ID and DESCRIPTION (AddCHCommand), the filter (the server)
		java.util.List<javax.swing.JTextField> form = fields();
		// Field names are "ENOVIA_CFHANDLER@" plus the attribute, and the prefix is stripped for
		// the comparison; the list shows each attribute once and in form order.
		assertEquals( "[ID, DESCRIPTION, cfg_mods, cfg_eff, cfg_domain, cfg_specs]", form.stream().map( f -> f.getName().replace( "ENOVIA_CFHANDLER@", "" ) ).toList().toString() );
		java.util.Map<String, String> typed = java.util.Map.of( "ID", "CH-FORM", "DESCRIPTION", "Made in its form", "cfg_mods", "MOD-001", "cfg_eff", "Range:100-150",
			"cfg_domain", "Range", "cfg_specs", "USA" );
		SwingUtilities.invokeAndWait( () -> {
			for( javax.swing.JTextField f : form )
				f.setText( typed.get( f.getName().replace( "ENOVIA_CFHANDLER@", "" ) ) );
		} );
		press( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreateCHS" ), editor.getStatusBar().getText() );
		assertTrue( children( select( prc ) ).contains( "CH-FORM" ), children( select( prc ) ) );
		// the filter typed into the form is the handler's
		XNode ch = TestObjects.xnode( standin.server.Store.hex( ( (VpmCorbaNode) child( select( prc ), "CH-FORM" ) ).getNode().UUID ) );
		for( String a : new String[] { "cfg_mods", "cfg_eff", "cfg_domain", "cfg_specs" } )
			assertEquals( typed.get( a ), TestObjects.attr( ch, a ) );
	}

	@Test
	void aProductSpecificationIsAddedByItsNameUnderItsClass() throws Exception
	{
		String prc = configured();
		run( new PRC_PC_CH_PSHeader(), AddPSCommand.class, prc );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				// The first text field of the form takes the product specification's name.
				fields().get( 0 ).setText( "PS-BLUE" );
				spec( "BLUE" ).setSelected( true );
			}
			catch( Exception e )
			{
				throw new AssertionError( e );
			}
		} );
		press( "Button_OK" );
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreatePSS" ), editor.getStatusBar().getText() );
		assertTrue( children( select( prc ) ).contains( "PS-BLUE" ), children( select( prc ) ) );
		assertTrue( TestObjects.attr( TestObjects.xnode( standin.server.Store.hex( ( (VpmCorbaNode) child( select( prc ), "PS-BLUE" ) ).getNode().UUID ) ), "cfg_specs" ).matches( "BLUE-[^,]*" ) );
	}

	@Test
	void aProductSpecificationMadeWithThePlainFilterValuesStandsOnceUnderItsClass() throws Exception
	{
		String prc = configured();
		// Cleared in finally, so later tests see the flag unset.
		System.setProperty( "ENOVIA_CFGNLSR9", "true" ); // the filter values without their NLS form
		try
		{
			run( new PRC_PC_CH_PSHeader(), AddPSCommand.class, prc );
			SwingUtilities.invokeAndWait( () -> {
				try
				{
					fields().get( 0 ).setText( "PS-RED" );
					spec( "RED" ).setSelected( true );
				}
				catch( Exception e )
				{
					throw new AssertionError( e );
				}
			} );
			press( "Button_OK" );
		}
		finally
		{
			System.clearProperty( "ENOVIA_CFGNLSR9" );
		}
		assertEquals( ProductClassLanguage.getWidgetsString( "SBCreatePSS" ), editor.getStatusBar().getText() );
		String shown = children( select( prc ) );
		// indexOf equal to lastIndexOf means at most one entry, and contains below means at least
		// one, so PS-RED appears exactly once; "A:PS-RED,B:PS-RED" would fail here.
		assertEquals( shown.indexOf( ":PS-RED" ), shown.lastIndexOf( ":PS-RED" ), shown );
		assertTrue( shown.contains( ":PS-RED" ), shown );
	}

	@Test
	void aProductTypeIsValidatedWithTheSpecificationsDefiningIt() throws Exception
	{
		// RED defines the type but is not authorized for it.
		String prc = configured( "RED" );
		run( new PTHeader(), PTTypeDefine.class, child( select( prc ), "PT-" ).toString() );
		// Validate, then OK on its answer, then Cancel to leave the type unchanged.
		press( ProductClassLanguage.getWidgetsString( "Validate" ) );
		assertTrue( press( "OK" ).contains( "but is not authorized" ) );
		press( "Button_Cancel" );
		// BIKE's type CITY defined by RED and BLUE too, which exclude each other
		SwingUtilities.invokeAndWait( () -> editor = new PCEditorCATlet() );
		run( new PTHeader(), PTTypeDefine.class, "CITY" );
		javax.swing.JTable t = java.util.Arrays.stream( Window.getWindows() ).filter( w -> w instanceof javax.swing.JDialog && w.isShowing() )
			.flatMap( w -> TestObjects.all( (Container) w, javax.swing.JTable.class ).stream() ).findFirst().get();
		SwingUtilities.invokeAndWait( () -> {
			for( int i = 0; i < t.getRowCount(); i++ )
				if( t.getValueAt( i, 1 ).toString().matches( "RED|BLUE" ) )
					t.getModel().setValueAt( Boolean.TRUE, i, 2 );
		} );
		press( ProductClassLanguage.getWidgetsString( "Validate" ) );
		assertTrue( press( "OK" ).contains( "RED and BLUE exclude each other in COLOR" ) );
	}

	@Test
	void theFilterOfTheSeededSpecificationAndHandlerIsEditedInTheSheetEditor() throws Exception
	{
		for( String uuid : new String[] { "00000000000000000000000000000852", "00000000000000000000000000000851" } )
		{
			com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[] sheet = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[1];
			// The MIME type is taken from the object's type on the server, so the same steps serve
			// both seeded objects.
			String u = "enovia://localhost/" + uuid + "?UUID=" + uuid + "&MIMEType=application/" + TestObjects.xnode( uuid ).Type;
			EditFilterSheetEditorCommandHeader h = new EditFilterSheetEditorCommandHeader();
			h.setCommandClassName( EditFilterSheetEditorCommand.class.getName() );
			com.lanvebex.catweb.portalDesktop.catlet.ApplicationController portal = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance();
			SwingUtilities.invokeAndWait( () -> {
				// The desktop is shown only when its main frame is not, so the sheet has a window
				// to lay out in.
				if( !com.lanvebex.catweb.base.util.CommonSupport.getMainFrame().isShowing() )
					portal.showDesktop();
				portal.createCATlet( "SHEET" );
			} );
			SwingUtilities.invokeAndWait( () -> {
				portal.openURL( u );
				// The sheet opened by the URL is taken as the active CATlet.
				sheet[0] = (com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet) portal.getActiveCATlet();
				h.setMasterCATlet( sheet[0] );
				sheet[0].getSheetEditor().setRowSelectionInterval( 0, 0 );
			} );
			SwingUtilities.invokeAndWait( () -> assertFalse( sheet[0].getSheetEditor().getVisibleRect().isEmpty(), "the sheet laid out in its window" ) );
			assertTrue( h.isValid() && h.isEnabled() );
			SwingUtilities.invokeLater( h::startCommand );
			Thread.sleep( 1000 );
			AbstractButton ok = null;
			for( Window w : Window.getWindows() )
				for( AbstractButton b : w instanceof javax.swing.JDialog && w.isShowing() ? TestObjects.all( (Container) w, AbstractButton.class ) : java.util.List.<AbstractButton>of() )
					ok = b.isShowing() && b.getText().equals( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) ) ? b : ok;
			assertNotNull( ok, "the filter of " + TestObjects.xnode( uuid ).Name + " shown" );
			SwingUtilities.invokeAndWait( ok::doClick );
			Thread.sleep( 500 );
			// After OK, no JDialog may still be showing.
			for( Window w : Window.getWindows() )
				assertFalse( w instanceof javax.swing.JDialog && w.isShowing(), "closed by OK: " + TestObjects.xnode( uuid ).Name );
		}
	}

	/** A handler's filter whose save the server refuses (another user locked the handler meanwhile) stays open with the edits. */
	@Test
	void theFilterOfAHandlerLockedMeanwhileStaysOpenWhenItsSaveIsRefused() throws Exception
	{
		String uuid = "00000000000000000000000000000851";
		com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[] sheet = new com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet[1];
		EditFilterSheetEditorCommandHeader h = new EditFilterSheetEditorCommandHeader();
		h.setCommandClassName( EditFilterSheetEditorCommand.class.getName() );
		com.lanvebex.catweb.portalDesktop.catlet.ApplicationController portal = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance();
		SwingUtilities.invokeAndWait( () -> {
			if( !com.lanvebex.catweb.base.util.CommonSupport.getMainFrame().isShowing() )
				portal.showDesktop();
			portal.createCATlet( "SHEET" );
		} );
		SwingUtilities.invokeAndWait( () -> {
			portal.openURL( "enovia://localhost/" + uuid + "?UUID=" + uuid + "&MIMEType=application/ENOVIA_CFHANDLER" );
			sheet[0] = (com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet) portal.getActiveCATlet();
			h.setMasterCATlet( sheet[0] );
			sheet[0].getSheetEditor().setRowSelectionInterval( 0, 0 );
		} );
		SwingUtilities.invokeLater( h::startCommand );
		Thread.sleep( 1000 );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		try
		{
			synchronized( store )
			{
				// The lock is set after the filter dialog is open, so only the save meets it.
				store.setLock( uuid, "bob" );
			}
			AbstractButton ok = null;
			for( Window w : Window.getWindows() )
				for( AbstractButton b : w instanceof javax.swing.JDialog && w.isShowing() ? TestObjects.all( (Container) w, AbstractButton.class ) : java.util.List.<AbstractButton>of() )
					ok = b.isShowing() && b.getText().equals( com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) ) ? b : ok;
			SwingUtilities.invokeAndWait( ok::doClick );
			Thread.sleep( 500 );
			assertTrue( java.util.Arrays.stream( Window.getWindows() ).anyMatch( w -> w instanceof javax.swing.JDialog && w.isShowing()
				&& !TestObjects.all( (Container) w, com.lanvebex.vpm.base.util.DMUFilterPanel.class ).isEmpty() ), "the filter still open" );
			assertTrue( java.util.Arrays.stream( Window.getWindows() ).filter( w -> w instanceof javax.swing.JDialog && w.isShowing() )
				.flatMap( w -> TestObjects.all( (Container) w, javax.swing.JOptionPane.class ).stream() ).anyMatch( o -> String.valueOf( o.getMessage() ).contains( "locked by bob" ) ), "the refusal shown" );
		}
		finally
		{
			synchronized( store )
			{
				// The lock is released and the sheet closed even when an assertion fails, so later
				// tests can open and save the handler.
				store.setLock( uuid, null );
			}
			SwingUtilities.invokeAndWait( () -> portal.closeCATlet( sheet[0], false ) );
		}
	}

	/** Presses the button of that text in the dialog shown; the text of its labels and option pane. */
	static String press( String button ) throws Exception
	{
		// Tries 50 passes with a 100 ms sleep after each unsuccessful one, so a dialog has about
		// five seconds to appear before fail.
		for( int i = 0; i < 50; i++, Thread.sleep( 100 ) )
			for( Window w : Window.getWindows() )
				if( w instanceof javax.swing.JDialog && w.isShowing() )
					for( AbstractButton b : TestObjects.all( (Container) w, AbstractButton.class ) )
						if( button.equals( b.getText() ) )
						{
							// The text of option panes, labels and text components is gathered
							// before the click, because the click may dispose the dialog.
							StringBuilder s = new StringBuilder();
							for( java.awt.Component k : TestObjects.all( (Container) w, java.awt.Component.class ) )
								s.append( k instanceof javax.swing.JOptionPane ? String.valueOf( ( (javax.swing.JOptionPane) k ).getMessage() )
									: k instanceof javax.swing.JLabel ? ( (javax.swing.JLabel) k ).getText() : k instanceof javax.swing.text.JTextComponent ? ( (javax.swing.text.JTextComponent) k ).getText() : "" );
							// The click runs on the event thread and is waited for, so the
							// dialog's action has finished when the text is returned.
							SwingUtilities.invokeAndWait( b::doClick );
							return s.toString();
						}
		return fail( "no dialog with " + button );
	}
}
