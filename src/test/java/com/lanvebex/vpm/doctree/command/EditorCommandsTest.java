package com.lanvebex.vpm.doctree.command;

import static com.lanvebex.vpm.doctree.catlet.DocCATletTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorRefreshCommand;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.xco.XcoServer;
import com.lanvebex.vpm.xco.XcoServerEvent;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/**
 * DOC-20/21/27/30/32: what the document tree sends to the CAD editor CATIA V4 (an XCO server named
 * CATIA here, answering the current selection) goes through the server's plug, which names each
 * object and the file of its content.
 */
class EditorCommandsTest
{
	static final BlockingQueue<XcoServerEvent> cad = new ArrayBlockingQueue<XcoServerEvent>( 20 );
	static DocCATlet tree;
	static DocTreeNode model;

	@BeforeAll
	static void cadAndDocument() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		System.setProperty( "catia_xc0_appli", File.createTempFile( "catia", ".appli" ).getPath() );
		XcoServer catia = XcoServer.getXcoServer( "CATIA" );
		catia.addXcoServerListener( e -> {
			if( e.command.equals( "CATIA" ) && new String( e.data ).startsWith( "GetSelection" ) )
				e.reply = "/models/crank.model\0".getBytes();
			cad.add( e );
		} );
		catia.start();
		tree = open( BIKE );
		JTree t = tree.getDocumentView().getTree();
		t.setSelectionRow( 0 );
		Path file = Files.createTempFile( "bike", ".model" );
		Files.writeString( file, "solid bike" );
		tree.getDocumentModel().addNewDocument( data( "ENOVIA_VPMDocumentRevision", "BIKE-SOLID" ), file.toString(), true,
			tree.getDocumentModel().getOrigin(), true, true );
		model = node( t, "BIKE-SOLID" );
		t.setSelectionPath( new javax.swing.tree.TreePath( model.getPath() ) );
	}

	static final String BIKE = "00000000000000000000000000000101";

	/** The next message CATIA receives: its command and data as text. */
	static String received() throws InterruptedException
	{
		XcoServerEvent e = cad.poll( 15, TimeUnit.SECONDS );
		assertNotNull( e, "CATIA received nothing" );
		return new String( e.data ).replace( '\0', ' ' );
	}

	@Test
	void showsAndOpensTheSelectedDocumentInCatia() throws Exception
	{
		cad.clear();
		EditorShowCommand show = new EditorShowCommand();
		show.setMasterCATlet( tree );
		show.initialize();
		show.start();
		String msg = received();
		assertTrue( msg.startsWith( "Show XMSG" ), msg );
		assertTrue( msg.contains( "BIKE-SOLID" ) && msg.contains( ".data" ), msg );

		EditorLaunchCommandHeader sendTo = new EditorLaunchCommandHeader();
		sendTo.setMasterCATlet( tree );
		sendTo.actionPerformed( new ActionEvent( new javax.swing.JMenuItem(), 0, "CATIA V4" ) );
		assertTrue( received().startsWith( "Open XMSG" ) );

		SendToEditorRefreshCommand refresh = new SendToEditorRefreshCommand();
		refresh.start();
		assertTrue( received().contains( "BIKE-SOLID" ), "the objects CATIA shows are refreshed" );
	}

	@Test
	void takesTheSelectionOfCatia() throws Exception
	{
		BlockingQueue<String[]> paths = new ArrayBlockingQueue<String[]>( 1 );
		SelectListener l = e -> paths.add( e.getData() );
		com.lanvebex.vpm.editor.CatiaV4Editor.createInstance().addSelectListener( l );
		new selectModelInEditor().askForSelection();
		assertArrayEquals( new String[] { "/models/crank.model" }, paths.poll( 15, TimeUnit.SECONDS ) );
		com.lanvebex.vpm.editor.CatiaV4Editor.getInstance().removeSelectListener( l );
	}

	@Test
	void thePlugTellsTheDocumentsAndLockStatesOfObjects() throws Exception
	{
		EditorModel plug = new EditorModel( CommonSupport.getClientId(), CommonSupport.getServerHost(),
			new StartModel( CommonSupport.getClientId(), CommonSupport.getServerHost() ).getMarkerServer() );
		byte[] bike = com.lanvebex.vpm.util.UUIDServices.stringToSeq( BIKE );
		assertEquals( 1, plug.getNbCADDocument( plug.getXNode( bike ) ), "the model BIKE-SOLID" );
		assertTrue( plug.getURLFromEnoviaUuid( bike ).contains( "UUID=" + BIKE ) );
		PlugParameters out = plug.executeCmd( new byte[] { 0 }, new PlugParameters( "LOCKSTAT", new int[] { 0 }, new double[] { 0 },
			new String[] { "PEDAL-NOTES", "PEDAL-SPEC", "NO-SUCH-DOC" }, new PlugObjectId[] { new PlugObjectId( new byte[] { 0 } ) } ) );
		assertEquals( "OK", out.stringValues[0] );
		assertArrayEquals( new int[] { 0, 1, -1 }, out.longValues, "locked by BOB, not locked, unknown" );
	}
}
