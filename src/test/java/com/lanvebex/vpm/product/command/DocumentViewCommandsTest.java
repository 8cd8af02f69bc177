/*
 * Exercises the document commands on TRIKE's instance tree. Most tests open FORK.1, show LAMP.1's
 * folders and documents with ShowFolderAndDocCommand and confirm its settings dialog with click.
 * LAMP-SPEC then appears one level below LAMP.1. The helpers find buttons by their text in showing
 * dialogs, run an item of a header's contextual submenu and list the selected rows.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.command.document.DocumentHideAllCommand;
import com.lanvebex.vpm.product.command.document.DocumentSelectAllCommand;
import com.lanvebex.vpm.product.command.document.DocumentSelectSelectionCommand;

import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Documents in the tree and the merged PDM view. */
class DocumentViewCommandsTest
{
	static final String TRIKE = "0000000000000000000000000000b201";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** Clicks, in the dialog showing a button of the first text, its buttons of the other texts in turn. */
	static void click( String in, String... buttons ) throws Exception
	{
		// The first showing dialog in Window order that holds a button with the first text is
		// used, and the lambda returns once its buttons are clicked.
		edt( () -> {
			for( java.awt.Window w : java.awt.Window.getWindows() )
				if( w instanceof java.awt.Dialog && w.isShowing() && button( w, in ) != null )
				{
					for( String b : buttons )
						button( w, b ).doClick();
					return;
				}
			throw new AssertionError( "no dialog with " + in );
		} );
	}

	/**
	 * Depth-first search for a showing button whose text equals the given one; null if there is
	 * none.
	 */
	static AbstractButton button( java.awt.Container c, String text )
	{
		for( java.awt.Component k : c.getComponents() )
		{
			if( k instanceof AbstractButton && text.equals( ((AbstractButton) k).getText() ) && k.isShowing() )
				return (AbstractButton) k;
			AbstractButton b = k instanceof java.awt.Container ? button( (java.awt.Container) k, text ) : null;
			if( b != null )
				return b;
		}
		return null;
	}

	@Test
	void theDocumentsOfTheSelectionShowAndHide() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "LAMP.1" );
		choose( pe, ShowFolderAndDocCommand.class );
		click( "settings.fatherType.reference", "str_OK" );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "LAMP-SPEC@3", "BASKET.1@1", "BASKET.2@1" ), rows( pe ) );
		select( pe, "TRIKE" );
		choose( pe, DocumentHideAllCommand.class );
		assertFalse( rows( pe ).contains( "LAMP-SPEC@3" ) );
	}

	@Test
	void thePdmViewMergesTheInstancesOfOneReferenceAndCountsThem() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		// The property is set only around fireAction and is cleared in finally, so other tests run
		// without it.
		System.setProperty( "ENOVIA_NewPDMView", "true" );
		try
		{
			edt( () -> view( pe ).fireAction( "applypdmview" ) );
		}
		finally
		{
			System.clearProperty( "ENOVIA_NewPDMView" );
		}
		// BASKET.1 and BASKET.2 merge into one BASKET row, and its node counts the 2 instances.
		assertEquals( List.of( "TRIKE@0", "FORK@1", "LAMP@2", "BASKET@1" ), rows( pe ) );
		assertEquals( 2, ((CellTreeNode) row( pe, "BASKET" )).getQuantity() );
	}

	/** Chooses the item of the header's contextual submenu, as a click on it does. */
	static void contextual( VpmApplicationCATlet pe, Class<?> header, int item ) throws Exception
	{
		// The last header in getHeaders order that is an instance of the class is used; if none
		// matches, h stays null.
		com.lanvebex.catweb.base.catlet.command.CmdHeader h = null;
		for( com.lanvebex.catweb.base.catlet.command.CmdHeader k : pe.getHeaders() )
			if( header.isInstance( k ) )
				h = k;
		com.lanvebex.catweb.base.catlet.command.CmdHeader found = h;
		edt( () -> {
			// Builds the header's contextual representation on a new popup and clicks the item at
			// that index of the submenu it returns.
			javax.swing.JMenu menu = (javax.swing.JMenu) found.createCtxMenuRep( new javax.swing.JPopupMenu() ).getUI();
			menu.getItem( item ).doClick();
		} );
	}

	@Test
	void theDocumentsUnderTheSelectionHideFromTheContextualMenu() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "LAMP.1" );
		choose( pe, ShowFolderAndDocCommand.class );
		click( "settings.fatherType.reference", "str_OK" );
		assertTrue( rows( pe ).contains( "LAMP-SPEC@3" ) );
		select( pe, "TRIKE" );
		select( pe, "LAMP.1" );
		// Item 1 of the hide submenu removes LAMP-SPEC from under the selected LAMP.1 and leaves
		// every other row in place.
		contextual( pe, HideFolderAndDocCommandHeader.class, 1 );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "BASKET.1@1", "BASKET.2@1" ), rows( pe ) );
	}
	/** The rows selected in the tree. */
	static List<String> selected( VpmApplicationCATlet pe ) throws Exception
	{
		// Strips the part from the last @ on from each row and keeps the name when that row is
		// selected, in tree order.
		List<String> l = new java.util.ArrayList<String>();
		for( String r : rows( pe ) )
			if( row( pe, r.substring( 0, r.lastIndexOf( '@' ) ) ).isSelected() )
				l.add( r.substring( 0, r.lastIndexOf( '@' ) ) );
		return l;
	}

	@Test
	void theDocumentsOfTheTreeOrOfTheSelectionSelectThoughTheirNodeIsClosed() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "LAMP.1" );
		choose( pe, ShowFolderAndDocCommand.class );
		click( "settings.fatherType.reference", "str_OK" );
		select( pe, "TRIKE" );
		choose( pe, DocumentSelectAllCommand.class );
		// The empty task lets work queued on the event thread by the command run before the
		// selection is read.
		edt( () -> {} );
		assertEquals( List.of( "LAMP-SPEC" ), selected( pe ) );
		select( pe, "LAMP.1" );
		// LAMP.1 is closed first, so the command must find LAMP-SPEC under a closed node.
		edt( () -> row( pe, "LAMP.1" ).openCellTree( false ) );
		choose( pe, DocumentSelectSelectionCommand.class );
		edt( () -> {} );
		assertEquals( List.of( "LAMP-SPEC" ), selected( pe ) );
		select( pe, "LAMP.1" );
		contextual( pe, SelectFolderAndDocCommandHeader.class, 1 );
		edt( () -> {} );
		// Through the contextual item, LAMP.1 stays selected along with its document.
		assertEquals( List.of( "LAMP.1", "LAMP-SPEC" ), selected( pe ) );
	}
}
