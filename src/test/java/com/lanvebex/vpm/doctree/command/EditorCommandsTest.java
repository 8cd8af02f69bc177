/*
 * Tests the commands that talk to the CAD editor over XCO. One XcoServer named CATIA is started
 * for the class with a listener that answers queries and queues every message it receives in cad,
 * and tests read those messages in order through received. Setup logs alice on, creates the
 * document BIKE-SOLID under BIKE from a temp file and selects it; the tests share tree and model.
 * The field opened links the Open message to later GetModifications replies. Further cases cover
 * the plug's queries, the options dialog, portal URLs and the product editor.
 */
package com.lanvebex.vpm.doctree.command;

import static com.lanvebex.vpm.doctree.catlet.DocCATletTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.editor.CATIAV4;
import com.lanvebex.vpm.editor.command.GetFromEditorRefreshCommand;
import com.lanvebex.vpm.editor.command.OptionsCommand;
import com.lanvebex.vpm.editor.command.SendToEditorRefreshCommand;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.product.catlet.ProductEditors;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.CatiaSessionFileCommand;
import com.lanvebex.vpm.product.command.selectActivInstance;
import com.lanvebex.vpm.product.command.unselectActivInstance;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.xco.XcoServer;
import com.lanvebex.vpm.xco.XcoServerEvent;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/**
 * What the document tree sends to the CAD editor CATIA V4 (an XCO
 * server named CATIA here, answering its current model, selection and modifications) goes through
 * the server's plug, which names each object and the file of its content. The same
 * from the product editor.
 */
class EditorCommandsTest
{
	/**
	 * Holds up to 20 messages; add throws IllegalStateException once it is full, so tests clear it
	 * before the sends they check.
	 */
	static final BlockingQueue<XcoServerEvent> cad = new ArrayBlockingQueue<XcoServerEvent>( 20 );
	static DocCATlet tree;
	/**
	 * The bytes after "Open\0" in the last Open message, returned as the reply to
	 * GetModifications; empty until an Open arrives.
	 */
	static byte[] opened = new byte[0];
	static DocTreeNode model;

	@BeforeAll
	static void cadAndDocument() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#test" ) );
		// Points catia_xc0_appli at a new empty temp file before the server is fetched.
		System.setProperty( "catia_xc0_appli", File.createTempFile( "catia", ".appli" ).getPath() );
		XcoServer catia = XcoServer.getXcoServer( "CATIA" );
		catia.addXcoServerListener( e -> {
			String text = new String( e.data );
			// (?s) lets .* span line breaks; only a GetSelection or GetCurrent under command CATIA
			// gets the model path, ended by a NUL, as reply.
			if( e.command.equals( "CATIA" ) && text.matches( "(?s)Get(Selection|Current).*" ) )
				e.reply = "/models/crank.model\0".getBytes();
			else if( text.startsWith( "Open\0" ) )
				opened = java.util.Arrays.copyOfRange( e.data, 5, e.data.length );
			else if( text.startsWith( "GetModifications" ) )
				e.reply = opened;
			// Every message is queued, whether it was answered or not.
			cad.add( e );
		} );
		catia.start();
		tree = open( BIKE );
		JTree t = tree.getDocumentView().getTree();
		t.setSelectionRow( 0 );
		Path file = Files.createTempFile( "bike", ".model" );
		// The file gets content before it is attached, so the document carries a file that Show
		// can name.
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
		// Waits up to 15 s; if nothing arrives, the assertion fails.
		XcoServerEvent e = cad.poll( 15, TimeUnit.SECONDS );
		assertNotNull( e, "CATIA received nothing" );
		// NULs become spaces, so "Show\0XMSG…" reads "Show XMSG…".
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
		// The action command "CATIA V4" picks the editor to send to.
		sendTo.actionPerformed( new ActionEvent( new javax.swing.JMenuItem(), 0, "CATIA V4" ) );
		assertTrue( received().startsWith( "Open XMSG" ) );

		SendToEditorRefreshCommand refresh = new SendToEditorRefreshCommand();
		refresh.start();
		assertTrue( received().contains( "BIKE-SOLID" ), "the objects CATIA shows are refreshed" );
	}

	/** Show and Color are offered for a document selected after the product at the root. */
	@Test
	void showAndColorAreOfferedForADocumentSelectedWithTheRoot() throws Exception
	{
		DocCATlet c = open( BIKE );
		EditorShowCommandHeader show = new EditorShowCommandHeader();
		show.setMasterCATlet( c );
		EditorColorCommandHeader color = new EditorColorCommandHeader();
		color.setMasterCATlet( c );
		JTree t = c.getDocumentView().getTree();
		// The root row and BIKE-SOLID are selected together, the case this test checks.
		t.setSelectionPaths( new javax.swing.tree.TreePath[] { t.getPathForRow( 0 ), new javax.swing.tree.TreePath( node( t, "BIKE-SOLID" ).getPath() ) } );
		assertTrue( show.isValid() );
		assertTrue( color.isValid() );
	}

	@Test
	void takesTheSelectionOfCatia() throws Exception
	{
		BlockingQueue<String[]> paths = new ArrayBlockingQueue<String[]>( 1 );
		// Capacity 1: a second selection before the poll would make add throw.
		SelectListener l = e -> paths.add( e.getData() );
		com.lanvebex.vpm.editor.CatiaV4Editor.createInstance().addSelectListener( l );
		// Asks the editor for its selection; the listener answers with the model path.
		new selectModelInEditor().askForSelection();
		assertArrayEquals( new String[] { "/models/crank.model" }, paths.poll( 15, TimeUnit.SECONDS ) );
		com.lanvebex.vpm.editor.CatiaV4Editor.getInstance().removeSelectListener( l );
	}

	@Test
	void thePlugTellsTheDocumentsAndLockStatesOfObjects() throws Exception
	{
		EditorModel plug = new EditorModel( CommonSupport.getClientId(), CommonSupport.getServerHost(),
			new StartModel( CommonSupport.getClientId(), CommonSupport.getServerHost() ).getMarkerServer() );
		// Turns the UUID string into its byte sequence, the form the plug's queries take.
		byte[] bike = com.lanvebex.vpm.util.UUIDServices.stringToSeq( BIKE );
		assertEquals( 1, plug.getNbCADDocument( plug.getXNode( bike ) ), "the model BIKE-SOLID" );
		assertTrue( plug.getURLFromEnoviaUuid( bike ).contains( "UUID=" + BIKE ) );
		// LOCKSTAT is given three names; the reply holds one long value per name, in the same
		// order.
		PlugParameters out = plug.executeCmd( new byte[] { 0 }, new PlugParameters( "LOCKSTAT", new int[] { 0 }, new double[] { 0 },
			new String[] { "PEDAL-NOTES", "PEDAL-SPEC", "NO-SUCH-DOC" }, new PlugObjectId[] { new PlugObjectId( new byte[] { 0 } ) } ) );
		assertEquals( "OK", out.stringValues[0] );
		// 0, 1 and -1 stand for locked by BOB, not locked and unknown, as the message says.
		assertArrayEquals( new int[] { 0, 1, -1 }, out.longValues, "locked by BOB, not locked, unknown" );
	}

	@Test
	void updatesTheSelectedDocumentFromTheModelOfCatiaOnceConfirmed() throws Exception
	{
		UpdateFromCATIACommand update = new UpdateFromCATIACommand();
		update.setMasterCATlet( tree );
		update.initialize();
		cad.clear();
		update.start();
		assertTrue( received().startsWith( "GetCurrent" ) );
		// The confirmation dialog has an empty title; the later messages are sent only after OK.
		TestObjects.press( TestObjects.dialog( "" ), "OK" );
		assertTrue( received().startsWith( "MARKER" ) );
		String origin = received();
		assertTrue( origin.startsWith( "ModifyOrigin XMSG" ) && origin.contains( "BIKE-SOLID" ), origin );
		assertTrue( received().startsWith( "SaveCurrent" ) );
		update.cleanup();
	}

	@Test
	void theOptionsListTheEditorsOfCadModelsAndStartTheOneChosen() throws Exception
	{
		TestObjects.show( tree );
		OptionsCommand options = new OptionsCommand();
		options.setMasterCATlet( tree );
		options.initialize();
		javax.swing.SwingUtilities.invokeLater( options::start );
		java.awt.Window w = TestObjects.dialog( EditorLanguage.getWidgetsString( "VPMInteropEditOptTitle.DialogTitle" ) );
		assertEquals( List.of( "CATIA V4", "CAD plug-in" ), TestObjects.all( w, JRadioButton.class ).stream().map( JRadioButton::getText ).toList() );
		JTabbedPane panes = TestObjects.all( w, JTabbedPane.class ).get( 0 );
		assertEquals( "CATIA V4", panes.getTitleAt( 0 ), "the options of CATIA V4: its XCO port" );
		TestObjects.press( w, "CAD plug-in" );
		// With CAD plug-in chosen, the first tab becomes "None".
		assertEquals( "None", panes.getTitleAt( 0 ) );
		TestObjects.press( w, "CATIA V4" );
		// CATIA V4 is chosen again before Start, so the editor started is this one.
		TestObjects.press( w, EditorLanguage.getWidgetsString( "VPMInteropStartButton.DialogButton" ) );
		TestObjects.press( w, com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
		assertFalse( w.isShowing() );
		assertTrue( com.lanvebex.vpm.editor.CatiaV4Editor.getInstance().isApplicationRunning() );
		// resume reopens the dialog; the list must still hold each editor once.
		javax.swing.SwingUtilities.invokeLater( options::resume );
		java.awt.Window again = TestObjects.dialog( EditorLanguage.getWidgetsString( "VPMInteropEditOptTitle.DialogTitle" ) );
		assertEquals( List.of( "CATIA V4", "CAD plug-in" ), TestObjects.all( again, JRadioButton.class ).stream().map( JRadioButton::getText ).toList(), "resumed, each editor once" );
		TestObjects.press( again, com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( "str_OK" ) );
	}

	@Test
	void opensTheObjectOfAPortalURLButLeavesFilterCommandsToOthers() throws Exception
	{
		String uuid = solid();
		CATIAV4 v4 = new CATIAV4();
		cad.clear();
		// The URL with compoundfilter is expected to send nothing; only the second URL opens the
		// model, and the 1 s poll shows no further message came.
		v4.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?compoundfilter=1" ) } );
		v4.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid ) } );
		String msg = received();
		assertTrue( msg.startsWith( "Open XMSG" ) && msg.contains( "BIKE-SOLID" ), msg );
		assertNull( cad.poll( 1, TimeUnit.SECONDS ) );
	}

	@Test
	void theProductEditorSetsTheActiveInstanceOfCatiaWritesItsSessionAndTakesItsModifications() throws Exception
	{
		VpmApplicationCATlet pe = ProductEditors.open( "alice", ProductEditors.SCOOTER, "ENOVIA_VPMProductRootClass" );
		ProductEditors.select( pe, "DECK.1" );
		cad.clear();
		ProductEditors.choose( pe, selectActivInstance.class );
		String msg = received();
		assertTrue( msg.startsWith( "SetActiv XMSG" ) && msg.contains( "DECK.1" ), msg );
		// The active instance of the view must be the very row of DECK.1.
		assertSame( ProductEditors.row( pe, "DECK.1" ), ProductEditors.view( pe ).getActiveInstance() );
		// the entry that unsets it is offered on the active instance, once selected again
		ProductEditors.select( pe, "GRIP.1" );
		ProductEditors.select( pe, "DECK.1" );
		assertTrue( ProductEditors.header( pe, unselectActivInstance.class ).isValid() );
		ProductEditors.choose( pe, unselectActivInstance.class );
		msg = received();
		assertTrue( msg.startsWith( "UnsetActiv XMSG" ) && msg.contains( "DECK.1" ), msg );

		Path session = Files.createTempFile( "scooter", ".session" );
		// start opens a modal Save chooser, so it runs later on the event thread while the test
		// fills the chooser.
		javax.swing.SwingUtilities.invokeLater( () -> {
			CatiaSessionFileCommand write = new CatiaSessionFileCommand();
			write.setMasterCATlet( pe );
			write.initialize();
			write.start();
		} );
		javax.swing.JFileChooser save = TestObjects.all( TestObjects.dialog( "Save" ), javax.swing.JFileChooser.class ).get( 0 );
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			save.setSelectedFile( session.toFile() );
			save.approveSelection();
		} );
		ProductEditors.waitFor( () -> session.toFile().length() > 0 );
		// The session file is read as ISO-8859-1.
		assertTrue( Files.readString( session, java.nio.charset.StandardCharsets.ISO_8859_1 ).contains( "DECK.1" ) );

		// The modification time before the refresh, to compare against.
		String modified = modified();
		// Opening the model makes the listener store the Open data, which it then returns as the
		// modifications.
		com.lanvebex.vpm.editor.CatiaV4Editor.handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/?UUID=" + solid() ) }, null );
		assertTrue( received().startsWith( "Open XMSG" ) );
		ProductEditors.edt( () -> {
			GetFromEditorRefreshCommand refresh = new GetFromEditorRefreshCommand();
			refresh.setMasterCATlet( pe );
			refresh.start();
		} );
		// Waits until C_modified differs from the value read before.
		ProductEditors.waitFor( () -> !java.util.Objects.equals( modified, modified() ) );
		assertNotEquals( modified, modified(), "CATIA reports the model it shows modified" );
		ProductEditors.closeAll();
	}

	/** The UUID of the document BIKE-SOLID. */
	static String solid()
	{
		// The UUID of the last entry in the node's Nodes array.
		return UUIDServices.seqToString( model.getXNode().Nodes[model.getXNode().Nodes.length - 1].UUID );
	}

	/** When the document was last modified. */
	static String modified()
	{
		try
		{
			return TestObjects.attr( TestObjects.xnode( solid() ), "C_modified" );
		}
		catch( Exception e )
		{
			// Wraps any exception in an AssertionError, so modified can be called inside the
			// lambda given to waitFor.
			throw new AssertionError( e );
		}
	}
}
