/*
 * Attaches a new document to BASKET.1 through the document insert panel, then shows the instance's
 * documents and checks that the new one appears one level below it. BASKET.1's reference is locked
 * first.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.enovia.docdir.catlet.object.DocumentInsertPanel;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** A new document attached to an instance shows under it with the documents of the selection. */
class InsertDocumentsCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theDocumentAttachedToTheInstanceShowsUnderIt() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", DocumentViewCommandsTest.TRIKE, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "BASKET.1" ) }, "lock_refpart", true ) );
		select( pe, "FORK.1" );
		select( pe, "BASKET.1" );
		choose( pe, InsertDocumentsCommand.class );
		// The first document insert panel inside the editor is filled; its first text field takes
		// the name.
		DocumentInsertPanel panel = TestObjects.all( pe, DocumentInsertPanel.class ).get( 0 );
		edt( () -> TestObjects.all( panel, JTextField.class ).get( 0 ).setText( "BASKET-NOTE" ) );
		answer( "Button_OK" );
		edt( () -> {
			// Clicks every button of the panel labelled OK, on the event thread.
			for( JButton b : TestObjects.all( panel, JButton.class ) )
				if( b.getText().equals( "OK" ) )
					b.doClick();
		} );
		select( pe, "BASKET.1" );
		choose( pe, ShowFolderAndDocCommand.class );
		DocumentViewCommandsTest.click( "settings.fatherType.instance", "settings.fatherType.instance", "str_OK" );
		// Level 2 places BASKET-NOTE one level under BASKET.1; the row list is the failure
		// message.
		assertTrue( rows( pe ).contains( "BASKET-NOTE@2" ), rows( pe ).toString() );
	}
}
