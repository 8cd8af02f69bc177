/*
 * Drives the advanced clash analysis header against a product editor opened on the scooter
 * product, with boxes linked to two of its instances. Each run opens the clearance dialog, types a
 * value, confirms, reads the report dialog's text and closes that dialog. The product editors
 * opened are closed once, after all tests.
 */
package com.lanvebex.vpm.clashappli.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Window;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The advanced clash analysis of the instances selected in the product editor, with the clearance typed in. */
class AdvClashAnalysisCmdTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Runs the analysis with that clearance typed in; the report shown. */
	static String analyse( AdvClashAnalysisCmdHeader h, String clearance ) throws Exception
	{
		// Uses invokeLater so the command's dialog opens without blocking the test thread, which
		// has to find and fill that dialog.
		SwingUtilities.invokeLater( () -> h.actionPerformed( null ) );
		Window d = TestObjects.dialog( "AdvClashPanel.Title" );
		// The first text field of the dialog is taken to be the clearance.
		SwingUtilities.invokeAndWait( () -> TestObjects.all( d, JTextField.class ).get( 0 ).setText( clearance ) );
		TestObjects.press( d, "str_OK" );
		Window report = TestObjects.dialog( "clash.report.Title" );
		String text = TestObjects.all( report, JTextComponent.class ).get( 0 ).getText();
		TestObjects.press( report, "Close" );
		return text;
	}

	@Test
	void findsTheClearanceBetweenTwoInstances() throws Exception
	{
		String deck = TestObjects.create( "ENOVIA_Geometry", "DECK box", "V_volume_x1", "0", "V_volume_y1", "0", "V_volume_z1", "0",
			"V_volume_x2", "10", "V_volume_y2", "10", "V_volume_z2", "10" );
		String grip = TestObjects.create( "ENOVIA_Geometry", "GRIP box", "V_volume_x1", "12", "V_volume_y1", "0", "V_volume_z1", "0",
			"V_volume_x2", "20", "V_volume_y2", "10", "V_volume_z2", "10" );
		TestObjects.link( "bbox", "-", DECK_1, deck );
		TestObjects.link( "bbox", "-", "0000000000000000000000000000a043", grip );
		VpmApplicationCATlet pe = open( "alice", SCOOTER, "ENOVIA_VPMProductRootClass" );
		AdvClashAnalysisCmdHeader h = new AdvClashAnalysisCmdHeader();
		// Wires the header to the editor on the event thread: command class, master catlet and
		// selector, before the selection decides whether it is valid.
		edt( () -> {
			h.setCommandClassName( AdvClashAnalysisCmd.class.getName() );
			h.setMasterCATlet( pe );
			h.setCommandSelector( pe.getCommandSelector() );
		} );
		select( pe, "DECK.1", "GRIP.1" );
		assertTrue( h.isValid() && h.isEnabled() );

		// The deck ends at x = 10 and the grip starts at x = 12, a gap of 2, wider than a
		// clearance of 1, so there is no clash.
		assertTrue( analyse( h, "1" ).contains( ": 0 clash(es) among 2 objects" ), "2 mm apart" );
		String report = analyse( h, "one" );
		assertTrue( report.contains( "GRIP.1 / DECK.1: Clearance 2.0" ), "a clearance that is no number: the default, 10 mm; " + report );

		select( pe, "DECK.1" );
		assertTrue( analyse( h, "1" ).contains( "An error occured during the clash analysis process" ), "one object: the server refuses the analysis" );
	}
}
