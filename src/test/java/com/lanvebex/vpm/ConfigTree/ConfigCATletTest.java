/*
 * Drives ConfigCATlet panels against the fixture server after a single logon. Each test fetches an
 * instance's XNode with VDPGetXNode, opens a panel on it and reads the configuration tree in
 * preorder as texts. It then checks what the panel's command headers enable or do: Copy fills
 * VPMClipboard, Detach changes the server, and Send To reaches a local XcoServer.
 */
package com.lanvebex.vpm.ConfigTree;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.config.command.CopyHeader;
import com.lanvebex.vpm.config.command.DetachHeader;
import com.lanvebex.vpm.config.config_tree.OperationTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The configuration history of an instance, and its Copy, Detach and Send To commands. */
class ConfigCATletTest
{
	@BeforeAll
	static void logOn()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "alice", "", "localhost", "alice@localhost#1" ) );
	}

	static XNode xnode( int id ) throws Exception
	{
		// Param0 is 16 bytes with the id in the last two, high byte first; for example 0x0501 ends
		// with 0x05, 0x01.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "VDPGetXNode" );
		((ENOVIBaseCommand) cmd).setParameter( "Param0", new CATOctetList( new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id } ) );
		((ENOVIBaseCommand) cmd).setParameter( "Param1", "" );
		// A failed fetch stops the test here instead of handing on a null node.
		assertTrue( cmd.execute() );
		return cmd.getXNodeResult( "Result" );
	}

	/** The panel showing the instance, with the operation of that text selected in its tree. */
	static ConfigCATlet open( int id, String operation ) throws Exception
	{
		ConfigCATlet c = new ConfigCATlet();
		c.getHeaders();
		c.setObject( xnode( id ), null );
		// An OperationTreeNode whose text equals the operation gets selected, and if several match
		// the last one wins. An empty text, as the detach test passes, selects nothing.
		for( DefaultMutableTreeNode n : nodes( c ) )
			if( n instanceof OperationTreeNode && n.toString().equals( operation ) )
				configTree( c ).setSelectionPath( new TreePath( n.getPath() ) );
		return c;
	}

	static javax.swing.JTree configTree( Component c )
	{
		// Depth-first search for the first JTree in the panel, which is taken as the configuration
		// tree.
		if( c instanceof javax.swing.JTree )
			return (javax.swing.JTree) c;
		for( Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0] )
			if( configTree( k ) != null )
				return configTree( k );
		return null;
	}

	static List<DefaultMutableTreeNode> nodes( ConfigCATlet c )
	{
		List<DefaultMutableTreeNode> l = new ArrayList<DefaultMutableTreeNode>();
		// Preorder from the model's root, root included, so the lists asserted below start with
		// Configuration and run top to bottom.
		for( Enumeration<?> e = ((DefaultMutableTreeNode) c.getCfgTreeModel().getRoot()).preorderEnumeration(); e.hasMoreElements(); )
			l.add( (DefaultMutableTreeNode) e.nextElement() );
		return l;
	}

	static List<String> texts( ConfigCATlet c )
	{
		List<String> l = new ArrayList<String>();
		for( DefaultMutableTreeNode n : nodes( c ) )
			l.add( n.toString() );
		return l;
	}

	static CmdHeader header( ConfigCATlet c, Class<?> type )
	{
		// Returns the first header of that class, and fails the test if there is none.
		for( CmdHeader h : c.getHeaders() )
			if( type.isInstance( h ) )
				return h;
		throw new AssertionError( "no " + type.getSimpleName() + " in the workshop" );
	}

	@Test
	void showsTheEffectivityAndHistoryOfAnInstance() throws Exception
	{
		// FRAME.1: added by MOD-001 (units 1-), removed by MOD-002 from unit 100
		ConfigCATlet c = open( 0x0501, "ADD MOD-001" );
		assertEquals( List.of( "Configuration", "Computed_Effectivity", "Range: 1-99", "Effectivity", "Range: 1-99",
			"MOD-001 - MOD-002", "History", "ADD MOD-001", "REMOVE MOD-002" ), texts( c ) );
		assertEquals( 0x11, c.getSelectedModificationUid()[15] );
		assertFalse( header( c, CopyHeader.class ).isEnabled(), "two operations: nothing to copy" );
		assertFalse( header( c, DetachHeader.class ).isEnabled() );
	}

	@Test
	void theOpenPanelShowsTheTreeOfTheNextObjectGivenIt() throws Exception
	{
		ConfigCATlet c = (ConfigCATlet) testsupport.TestObjects.openFromListing( "CONFIG", "00000000000000000000000000000501" );
		javax.swing.SwingUtilities.invokeAndWait( () -> com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance()
			.openURL( "enovia://localhost/00000000000000000000000000000504?UUID=00000000000000000000000000000504" ) );
		// The empty task runs only after the events the open queued, so the tree is read once they
		// are done.
		javax.swing.SwingUtilities.invokeAndWait( () -> { } );
		assertTrue( texts( c ).contains( "ADD MOD-003" ) );
		// A positive scroll pane height shows the new tree was laid out, not just put into the
		// model.
		assertTrue( javax.swing.SwingUtilities.getAncestorOfClass( javax.swing.JScrollPane.class, configTree( c ) ).getHeight() > 0, "SADDLE.1's tree is laid out" );
	}

	@Test
	void copiesTheModificationAddingTheInstance() throws Exception
	{
		// SADDLE.1: MOD-003 adds it for units 1-199, within FRAME.1's 1-99
		ConfigCATlet c = open( 0x0504, "ADD MOD-003" );
		assertTrue( texts( c ).containsAll( List.of( "Range: 1-99", "Range: 1-199" ) ) );
		CmdHeader copy = header( c, CopyHeader.class );
		assertTrue( copy.isEnabled() );
		// Runs with a null event; the result is read back from VPMClipboard in the XNode flavor.
		copy.actionPerformed( null );
		XNodeFlavor copied = (XNodeFlavor) VPMClipboard.clipboard.getContents( null ).getTransferData( VPMDatasFlavor.XnodeFlavor );
		assertEquals( "ENOVIA_EFF_MOD", copied.getType() );
		assertEquals( "MOD-003", copied.getName() );
	}

	@Test
	void detachesAModificationFromTheInstanceOnlyOnceLocked() throws Exception
	{
		// WHEEL.2: added by MOD-001 and by MOD-004, which has no effectivity yet
		ConfigCATlet c = open( 0x0503, "ADD MOD-004" );
		assertTrue( texts( c ).containsAll( List.of( "Unsolved_Operation", "ADD MOD-004" ) ) );
		header( c, DetachHeader.class ).startCommand();
		// A freshly opened panel reloads the history from the server, which shows the first detach
		// changed nothing.
		assertTrue( texts( open( 0x0503, "" ) ).contains( "ADD MOD-004" ), "not locked: still attached" );

		// Locks the instance on the server through the lock_part transition; the same detach
		// command is then run again.
		ENOVIAppCommand lock = ENOVAppCommandFactory.createCommand( "VDPApplyLockTransition" );
		((ENOVIBaseCommand) lock).setParameter( "Param0", new XNodeStreamerLT( xnode( 0x0503 ) ) );
		((ENOVIBaseCommand) lock).setParameter( "Param1", "lock_part" );
		assertTrue( lock.execute() );
		header( c, DetachHeader.class ).startCommand();
		assertEquals( List.of( "Configuration", "Computed_Effectivity", "Range: 1-", "Effectivity", "Range: 1-", "MOD-001",
			"History", "ADD MOD-001" ), texts( open( 0x0503, "" ) ) );
	}

	@Test
	void sendsTheSelectedModificationToCatia() throws Exception
	{
		// A temporary file is given as this property before the XcoServer is obtained and started.
		System.setProperty( "catia_xc0_appli", java.io.File.createTempFile( "catia", ".appli" ).getPath() );
		java.util.concurrent.BlockingQueue<String> catia = new java.util.concurrent.LinkedBlockingQueue<String>();
		com.lanvebex.vpm.xco.XcoServer cad = com.lanvebex.vpm.xco.XcoServer.getXcoServer( "CATIA" );
		// NUL characters become spaces so that startsWith and contains can be used on each
		// received message.
		cad.addXcoServerListener( e -> catia.add( new String( e.data ).replace( '\0', ' ' ) ) );
		cad.start();

		// the Send To submenu of the popup lists the editors of the modification once it opens
		ConfigCATlet c = open( 0x0504, "ADD MOD-003" );
		JMenu sendTo = (JMenu) header( c, com.lanvebex.vpm.config.command.SendToCommandHeader.class ).createCtxMenuRep( new JPopupMenu() ).getUI();
		assertTrue( sendTo.isEnabled() );
		sendTo.setSelected( true );
		List<String> editors = new ArrayList<String>();
		for( Component k : sendTo.getMenuComponents() )
			editors.add( ((JMenuItem) k).getText() );
		assertEquals( List.of( "CATIA V4", "CAD plug-in" ), editors );
		((JMenuItem) sendTo.getMenuComponent( 0 )).doClick();
		// Waits up to 15 seconds; a null message fails the assertion.
		String msg = catia.poll( 15, java.util.concurrent.TimeUnit.SECONDS );
		assertTrue( msg != null && msg.startsWith( "Open" ) && msg.contains( "MOD-003" ), msg );
	}
}
