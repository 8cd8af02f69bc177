/*
 * Cuts substitutes using the helpers of SubstituteInstanceCATletTest. Each test builds a new
 * primary instance P with substitutes S1 and S2, opens its card and cuts or deletes through the
 * command headers. It then reopens the card from the server to check the stored shape, and reads
 * back the clipboard and the primary's V_nbsubstitute.
 */
package com.lanvebex.vpm.substituteinstance.catlet;

import static com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATletTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.substituteinstance.command.CutCommand;
import com.lanvebex.vpm.substituteinstance.command.DeleteCommand;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** A substitute cut from its primary instance goes to the clipboard; one locked by another user stays. */
class SubstituteCutTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	@Test
	void cutsTheSubstituteFromItsPrimaryInstance() throws Exception
	{
		String p = primary();
		SubstituteInstanceCATlet c = open( p );
		CmdHeader cut = header( c, CutCommand.class );
		select( c, "S1" );
		SwingUtilities.invokeAndWait( () -> cut.actionPerformed( null ) );
		// Reopening reads the server's state, so this checks the cut was stored and not just
		// shown.
		assertEquals( "P(S2)", shape( open( p ) ) );
		XNodeFlavor[] clip = (XNodeFlavor[]) VPMClipboard.clipboard.getContents( null ).getTransferData( VPMDatasFlavor.XnodeSeqFlavor );
		assertEquals( "S1", name( clip[0].getName() ) );
		// After one of the two substitutes is cut, the primary's count reads 1.
		assertEquals( "1", TestObjects.attr( TestObjects.xnode( p ), "V_nbsubstitute" ) );

		select( c, "S2" );
		String s2 = Store.hex( c.getSubstituteInstanceModel().getSelectedNodes()[0].getXNode().Nodes[2].UUID );
		Store store = PdmServerFixture.start().store;
		// The lock on S2 is set for another user while holding the store's monitor, as primary()
		// does when it writes the store.
		synchronized( store )
		{
			store.setLock( s2, "BOB" );
		}
		// The reply OK is registered before the cut; the substitute locked by another user is
		// expected to stay under P.
		com.lanvebex.vpm.product.catlet.ProductEditors.answer( "OK" );
		SwingUtilities.invokeAndWait( () -> cut.actionPerformed( null ) );
		assertEquals( "P(S2)", shape( open( p ) ) );
	}

	@Test
	void everyUnconfiguredSubstituteCutStaysOnTheClipboard() throws Exception
	{
		String p = primary();
		SubstituteInstanceCATlet c = open( p );
		// Row 0 is P itself, so rows 1 and 2 select both substitutes.
		SwingUtilities.invokeAndWait( () -> tree( c ).setSelectionRows( new int[] { 1, 2 } ) );
		// The property holds only for this cut, and finally clears it so later tests run without
		// it.
		System.setProperty( "ENOVIA_R14MoveOverwritePosition", "TRUE" );
		try
		{
			TestObjects.answer( () -> header( c, CutCommand.class ).actionPerformed( null ), "DeletePartFromTree", "", "Button_Yes" );
			assertEquals( "P", shape( open( p ) ) );
		}
		finally
		{
			System.clearProperty( "ENOVIA_R14MoveOverwritePosition" );
		}
		XNodeFlavor[] clip = (XNodeFlavor[]) VPMClipboard.clipboard.getContents( null ).getTransferData( VPMDatasFlavor.XnodeSeqFlavor );
		// Both cut substitutes are on the clipboard, S1 first and then S2.
		assertEquals( "S1 S2", name( clip[0].getName() ) + " " + name( clip[1].getName() ) );
	}

	@Test
	void thePrimaryCountsNoSubstituteOnceTheyAreCutAndDeleted() throws Exception
	{
		String p = primary();
		SubstituteInstanceCATlet c = open( p );
		select( c, "S1" );
		SwingUtilities.invokeAndWait( () -> header( c, CutCommand.class ).actionPerformed( null ) );
		select( c, "S2" );
		TestObjects.answer( () -> header( c, DeleteCommand.class ).actionPerformed( null ), "DeletePartFromTree", "", "Button_Yes" );
		assertEquals( "P", shape( open( p ) ) );
		// With S1 cut and S2 deleted, the primary's count is expected to read 0.
		assertEquals( "0", TestObjects.attr( TestObjects.xnode( p ), "V_nbsubstitute" ) );
	}
}
