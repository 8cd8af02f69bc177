package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/**
 * Send the product to the 3D documentation tool 3DVIA Composer: the product editor's Send To
 * lists it for the product; without the tool's runtime (V5R20SP4_EV5_3DVIA) the command says so and
 * writes nothing; with it (set in the test's JVM) it writes the product's structure.
 */
class SendTo3DViaComposerTest
{
	static final String TRIKE = "0000000000000000000000000000b201";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Chooses Send To > 3DVIA Composer on the editor's selection. */
	static void sendTo3DVIA( VpmApplicationCATlet pe ) throws Exception
	{
		CmdHeader sendTo = null;
		for( CmdHeader h : pe.getHeaders() )
			if( h instanceof SendToBOCommandHeader )
				sendTo = h;
		CmdHeader h = sendTo;
		edt( () -> h.actionPerformed( new ActionEvent( new JMenuItem(), 0, "3DVIA Composer" ) ) );
	}

	@Test
	void theSendToTheDocumentationToolNeedsItsRuntime() throws Exception
	{
		assumeTrue( System.getenv( "V5R20SP4_EV5_3DVIA" ) == null );
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "TRIKE" );
		sendTo3DVIA( pe );
		String text = VpmLanguage.VPMProductEditorRB.getString( "SendToFailedBecauseOfRuntimeFlag" );
		Window told = null;
		for( int i = 0; i < 50 && told == null; i++, Thread.sleep( 100 ) )
			for( Window w : Window.getWindows() )
				if( w.isShowing() && TestObjects.all( w, JOptionPane.class ).stream().anyMatch( p -> text.equals( p.getMessage() ) ) )
					told = w;
		assertNotNull( told, "no message " + text );
		told.dispose();
	}

	/** The process's environment variables, changed in this JVM only (the command reads its runtime's from there). */
	@SuppressWarnings( "unchecked" )
	static java.util.Map<String, String> environment() throws Exception
	{
		java.lang.reflect.Field u = sun.misc.Unsafe.class.getDeclaredField( "theUnsafe" );
		u.setAccessible( true );
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get( null );
		java.util.Map<String, String> env = System.getenv();
		return (java.util.Map<String, String>) unsafe.getObject( env, unsafe.objectFieldOffset( env.getClass().getDeclaredField( "m" ) ) );
	}

	/** The send to 3DVIA Composer with the tool's runtime: the product's structure, an instance inserted just before included, is written with each instance's number (NAME(n)) and position. */
	@Test
	void theProductIsWrittenWithThePositionsOfItsInstances() throws Exception
	{
		java.nio.file.Path temp = java.nio.file.Files.createTempDirectory( "CATTemp" );
		java.util.Map<String, String> env = environment();
		env.put( "V5R20SP4_EV5_3DVIA", "1" );
		env.put( "CATTemp", temp + "/c" ); // its Windows path is one folder in temp
		try
		{
			VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
			select( pe, "TRIKE" );
			choose( pe, InsertBOInstanceCommand.class );
			InsertBOInstanceCommandTest.create( pe, "MUDFLAP", "MUDFLAP.1" );
			java.util.List<String> expected = java.util.List.of( "TRIKE@0", "FORK.1@1", "BASKET.1@1", "BASKET.2@1", "MUDFLAP.1@1" );
			assertEquals( expected, Dialogs.rows( pe, expected ) );
			select( pe, "TRIKE" );
			sendTo3DVIA( pe );
			java.util.List<java.nio.file.Path> written = new java.util.ArrayList<java.nio.file.Path>();
			for( int i = 0; i < 50 && written.isEmpty(); i++, Thread.sleep( 100 ) )
				try( java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk( temp ) )
				{
					all.filter( f -> f.endsWith( "TRIKE_CATProduct.smgXml" ) ).forEach( written::add );
				}
			assertEquals( 1, written.size(), "the product's file" );
			String xml = java.nio.file.Files.readString( written.get( 0 ) );
			assertTrue( xml.contains( "FORK(1)" ) && xml.contains( "MUDFLAP(1)" ), xml );
		}
		finally
		{
			env.remove( "V5R20SP4_EV5_3DVIA" );
			env.remove( "CATTemp" );
			try( java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk( temp ) )
			{
				all.sorted( java.util.Comparator.reverseOrder() ).forEach( f -> f.toFile().delete() );
			}
		}
	}
}
