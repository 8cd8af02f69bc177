package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** Part instances created in the creation form under a locked instance and a product component and under the product. */
class CreateObjectInEnvCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theNewPartGoesUnderTheInstance() throws Exception
	{
		VpmApplicationCATlet pe = open( "xena", SCOOTER, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "DECK.1" ) }, "lock_refpart", true ) );
		select( pe, "GRIP.1" );
		select( pe, "DECK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		Thread t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "STEP", "ENOVIA_VPMItemInstance@V_ID", "STEP.1" );
		choose( pe, CreateObjectInEnvCommand.class );
		t.join();
		List<String> expected = List.of( "SCOOTER@0", "DECK.1@1", "STEP.1@2", "GRIP.1@1" );
		assertEquals( expected, Dialogs.rows( pe, expected ) );
		// The form's Paste gives the part copied, which the new instance uses.
		select( pe, "GRIP.1" );
		choose( pe, CopyCommand.class );
		select( pe, "DECK.1" );
		CmdHeader h = header( pe, CreateObjectInEnvCommand.class );
		TestObjects.answer( () -> h.actionPerformed( null ), "InsertIIPanel_Title", "Paste", "str_OK" );
		expected = List.of( "SCOOTER@0", "DECK.1@1", "STEP.1@2", "GRIP.1@2", "GRIP.1@1" );
		assertEquals( expected, Dialogs.rows( pe, expected ) );
	}

	/** A form closed no longer follows the clipboard: a part copied after Cancel leaves its Paste off. */
	@Test
	void theFormClosedNoLongerFollowsTheClipboard() throws Exception
	{
		VpmApplicationCATlet pe = open( "wren", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "SCOOTER" );
		choose( pe, CopyCommand.class );
		CmdHeader h = header( pe, CreateObjectInEnvCommand.class );
		javax.swing.SwingUtilities.invokeLater( () -> h.actionPerformed( null ) );
		java.awt.Window w = TestObjects.dialog( "InsertIIPanel_Title" );
		javax.swing.AbstractButton paste = TestObjects.all( w, javax.swing.AbstractButton.class ).stream().filter( b -> "Paste".equals( b.getText() ) ).findFirst().get();
		assertFalse( paste.isEnabled() );
		TestObjects.press( w, "Button_Cancel" );
		select( pe, "GRIP.1" );
		choose( pe, CopyCommand.class );
		assertFalse( paste.isEnabled() );
	}

	/** Under the product's root, the form is the part instance's and the part number typed makes the new part. */
	@Test
	void theNewPartGoesUnderTheProduct() throws Exception
	{
		VpmApplicationCATlet pe = open( "yann", SCOOTER, "ENOVIA_VPMProductRootClass" );
		select( pe, "SCOOTER" );
		Thread t = Dialogs.fill( "str_OK", "#0", "KICKSTAND" );
		choose( pe, CreateObjectInEnvCommand.class );
		t.join();
		assertEquals( List.of( "SCOOTER@0", "DECK.1@1", "GRIP.1@1", "KICKSTAND.1@1" ), rows( open( "yann", SCOOTER, "ENOVIA_VPMProductRootClass" ) ) );
	}

	/** Under the component selected, Edit > AddPartUnderPCO's form makes the new part's instance, the component's solution. */
	@Test
	void theNewPartGoesUnderTheComponent() throws Exception
	{
		VpmApplicationCATlet pe = open( "zora", "0000000000000000000000000000b401", "ENOVIA_VPMProductRootClass" );
		productComponentView pcos = (productComponentView) pe.getSubView( productComponentView.class );
		edt( () -> pcos.select( pcos.locatePCo( null, "FRONT" ) ) );
		Thread t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "MIRROR", "ENOVIA_VPMItemInstance@V_ID", "MIRROR.1" );
		choose( pe, AddPartUnderPCO.class );
		t.join();
		choose( pe, OpenLevelOnCommand.class );
		assertTrue( rows( pe ).contains( "MIRROR.1@1" ), rows( pe ).toString() );
	}
}
