/*
 * Asks the configuration server for the applicability XML of one product type, parses it with the
 * JDK DOM parser and feeds it to the view through property change events. ShowXMLDoc fills the
 * single tree. ShowXMLDocs, given containers, hides that tree and shows one tab per container,
 * each with its own tree.
 */
package com.lanvebex.vpm.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.servercomm.config.ConfigServer;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import testsupport.TestObjects;

/** The XML applicability of the product type CITY, shown as a tree, then one tab per container. */
class ConfigCATletViewTest
{
	/**
	 * Labels of the rows now visible, top to bottom; children of collapsed nodes are not counted.
	 */
	static List<String> rows( JTree t )
	{
		List<String> l = new ArrayList<String>();
		for( int r = 0; r < t.getRowCount(); r++ )
			l.add( t.getPathForRow( r ).getLastPathComponent().toString() );
		return l;
	}

	@Test
	void showsTheApplicabilityOfAProductType() throws Exception
	{
		TestObjects.logOn( "alice" );
		XNode city = TestObjects.xnode( "00000000000000000000000000000853" );
		String xml = new ConfigServer().displayPtApplicability( new XNode[] { city } );
		// The XML string is encoded as UTF-8 bytes before parsing.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) );

		ConfigCATletView v = new ConfigCATletView();
		v.propertyChange( new PropertyChangeEvent( this, "ShowXMLDoc", null, doc ) );
		assertEquals( List.of( "Applicability", "CITY", "Range", "1-" ), rows( v.myTree ) );

		// Both containers hold the same document, so each tab's tree shows the same rows as the
		// single tree.
		ApplicabilityContainer[] tabs = { new ApplicabilityContainer( "CITY", doc ), new ApplicabilityContainer( "again", doc ) };
		v.propertyChange( new PropertyChangeEvent( this, "ShowXMLDocs", null, tabs ) );
		JTabbedPane pane = v.myTabbedPane;
		assertEquals( 2, pane.getTabCount() );
		assertEquals( "again", pane.getTitleAt( 1 ) );
		assertFalse( v.myScrollPane.isVisible(), "the single tree gives way to the tabs" );
		// Each tab's tree is reached through the viewport of the container's scroll pane.
		assertEquals( List.of( "Applicability", "CITY", "Range", "1-" ), rows( (JTree) tabs[1].getRep().getViewport().getView() ) );
	}
}
