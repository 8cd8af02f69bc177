/*
 * Tests drive the one part editor opened by PartEditorCommandsTest, whose static editor field is
 * shared across test classes. Commands are fetched as CmdHeaders and fired on the Swing event
 * thread, mostly with invokeAndWait, so the status bar and model read afterwards reflect the
 * finished action. One test opens a separate empty editor in the portal to count disabled
 * commands, then closes it. The others check results through the status bar, the editor model, the
 * operations dialog and the links held in the server fixture's store.
 */
package com.lanvebex.vpm.partEditor.command;

import static com.lanvebex.vpm.partEditor.command.PartEditorCommandsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** A part's configuration made from the part editor's menu, and its effectivity extended; offered only for a loaded part. */
class PartEditorConfigurationTest
{
	@BeforeAll
	static void openEditor() throws Exception
	{
		// Opens the shared editor only while editor is still null, so it is not opened again after
		// another test class has opened it.
		if( editor == null )
			PartEditorCommandsTest.open();
	}

	/**
	 * Callers compare this text with resource bundle messages, so the assertions follow the
	 * bundle's wording.
	 */
	static String status()
	{
		return editor.getStatusBar().getText();
	}

	@Test
	void configureAndOperationsAreOffWithNoPartLoaded() throws Exception
	{
		com.lanvebex.vpm.partEditor.partEditorCATlet empty = new com.lanvebex.vpm.partEditor.partEditorCATlet();
		com.lanvebex.catweb.portalDesktop.catlet.ApplicationController portal = com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance();
		SwingUtilities.invokeAndWait( () -> portal.open( empty, "PART", "Part Editor", com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent() ) );
		// Each disabled header of the two command classes adds 1 and each enabled one adds 0, so 2
		// is reached when each class has one header and both are off.
		int off = 0;
		for( CmdHeader h : empty.getHeaders() )
			if( h.getCommandClass() == ConfigurePartCmd.class || h.getCommandClass() == PartEditorOperations.class )
				off += h.isEnabled() ? 0 : 1;
		// The empty editor is closed before the assertion, so a failed count does not leave it
		// open in the portal.
		SwingUtilities.invokeAndWait( () -> portal.closeCATlet( empty, false ) );
		assertEquals( 2, off, "configure and operations stay off" );
	}

	@Test
	void aLockedPartIsConfiguredOnceWithAViewOfItsOwn() throws Exception
	{
		partTreeNode p = part( "CONFIGURED", true );
		CmdHeader h = select( ConfigurePartCmd.class, p );
		assertTrue( h.isEnabled() && h.isValid() );
		// Fired with a null event; invokeAndWait returns only after the action has run, so the
		// status read next is its result.
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		assertEquals( VpmLanguage.VPMPartEditorRB.getString( "ConfigurePart.InfoMessage" ), status() );
		// The new view's first node takes the part's string form as its name.
		assertEquals( p.toString(), p.getCV().Nodes[0].Name );
		assertTrue( editor.getPartEditorModel().isPartConfigured( p ) );
		// Configured now, or not locked: not offered.
		assertFalse( select( ConfigurePartCmd.class, p ).isValid() );
		// The operations on the new view list the assembly relation the user adds under the part.
		partTreeNode child = part( "SPOKE", false );
		assertTrue( use( p, child ) );
		select( ViewToggle.class, child );
		CmdHeader ops = select( PartEditorOperations.class, p );
		// invokeLater does not hold this thread while the dialog is up; TestObjects.dialog then
		// finds the window and Cancel closes it.
		SwingUtilities.invokeLater( () -> ops.actionPerformed( null ) );
		java.awt.Window box = TestObjects.dialog( "PartEditorOperations" );
		// One row is expected for the single relation added by use above.
		assertEquals( 1, TestObjects.all( box, javax.swing.JTable.class ).get( 0 ).getRowCount() );
		TestObjects.press( box, "Button_Cancel" );
		assertFalse( select( ConfigurePartCmd.class, part( "CONFIGURED", false ) ).isValid() );
	}

	@Test
	void theCurrentModificationAddsTheSelectedAssemblyRelation() throws Exception
	{
		String inst = assembly( uuid( part( "EXTENDED", false ) ), true );
		partTreeNode assy = last();
		children( assy );
		partTreeNode relation = (partTreeNode) assy.getChildAt( 0 );
		// cv is the hex form of the first view node's UUID; the modification created here is
		// joined to it by a "cvmod" link.
		String cv = Store.hex( assy.getCV().Nodes[0].UUID ), mod = TestObjects.create( "ENOVIA_EFF_MOD", "MOD-EXT", "eff", "Range:10-20" );
		TestObjects.link( "cvmod", "-", cv, mod );
		CmdHeader h = select( PartEditorExtendEffectivityCommand.class, relation );
		// No current modification: refused.
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		assertEquals( VpmLanguage.VPMProductEditorRB.getString( "command_ExtendEffectivity.FailureMessage" ), status() );
		java.awt.Window refused = TestObjects.dialog( "Message" );
		// The refusal dialog's message must contain this phrase, and the dialog is disposed so
		// later dialog lookups do not find it.
		assertTrue( String.valueOf( TestObjects.all( refused, javax.swing.JOptionPane.class ).get( 0 ).getMessage() ).contains( "needs a current modification" ) );
		refused.dispose();

		// Setting the modification, built from the created id's bytes, as current is what lets the
		// second call succeed.
		assy.setCurrentMod( new BaseObject( "MOD-EXT", "ENOVIA_EFF_MOD", "", Store.bytes( mod ) ) );
		SwingUtilities.invokeAndWait( () -> h.actionPerformed( null ) );
		assertEquals( VpmLanguage.VPMProductEditorRB.getString( "command_ExtendEffectivity.SuccessMessage" ), status() );
		Store store = testsupport.PdmServerFixture.start().store;
		// The store is read under its own lock, since the same Store object belongs to the running
		// fixture.
		synchronized( store )
		{
			assertTrue( store.links( store.session( "TEST" ), "cfgadd" ).stream().anyMatch( k -> k.father.equals( mod ) && k.child.equals( inst ) ) );
		}
	}
}
