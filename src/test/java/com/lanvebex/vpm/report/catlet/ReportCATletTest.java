package com.lanvebex.vpm.report.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.PortalNative.PLNtools.OSServices;
import com.lanvebex.catweb.base.net.url.PortalURL;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** REP-1: the report of an object chosen in the report dialog (view and layout), built by the server and shown from a temp file. */
class ReportCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	@Test
	void printsTheAttributesOfAPartAsATable() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "REP-PART", "V_description", "Brake lever" );
		String name = TestObjects.xnode( part ).Name;
		TestObjects.show( new JPanel() );
		Path file = Path.of( OSServices.get().getTempPath() + "ReportStream.html" );
		Files.deleteIfExists( file );

		ReportCATlet r = new ReportCATlet();
		PortalURL url = new PortalURL( "enovia://localhost/" + part + "?UUID=" + part + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		SwingUtilities.invokeLater( () -> r.handlePortalURL( new PortalURL[] { url } ) );
		Window dialog = TestObjects.dialog( "ReportDialog" );
		List<JList> lists = TestObjects.all( dialog, JList.class );
		SwingUtilities.invokeAndWait( () -> lists.get( 0 ).setSelectedIndex( 0 ) );
		assertEquals( 2, lists.get( 1 ).getModel().getSize(), "the layouts of the view Attributes" );
		SwingUtilities.invokeAndWait( () -> lists.get( 1 ).clearSelection() );
		TestObjects.press( dialog, "str_OK" );
		assertTrue( dialog.isShowing() && !Files.exists( file ), "no layout chosen: nothing is made" );

		SwingUtilities.invokeAndWait( () -> lists.get( 1 ).setSelectedIndex( 0 ) );
		TestObjects.press( dialog, "str_OK" );
		String html = new String( Files.readAllBytes( file ), StandardCharsets.UTF_8 );
		assertTrue( html.contains( "<table" ) && html.contains( "<td>" + name + "</td><td>ENOVIA_VPMPartVersion</td>" )
			&& html.contains( "V_description=Brake lever" ), html );
		assertFalse( dialog.isShowing() );
	}
}
