package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The client-side tree commands: hide and show again, sort, flat, group, assembly mode, attributes beside the tree and configuration matrix, PDM view. */
class TreeViewCommandsTest
{
	static final String TRIKE = "0000000000000000000000000000b201";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** TRIKE with FORK.1 opened. */
	static VpmApplicationCATlet trike() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		return pe;
	}

	/** View > type of view > PDM view merges the instances of one reference and shows the PDM view's entries in place of the tree's. */
	@Test
	void theTypeOfViewItemSwitchesToThePdmView() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		edt( () -> item( pe, "typePDMView" ).doClick() );
		assertEquals( List.of( "TRIKE@0", "FORK@1", "LAMP@2", "BASKET@1" ), rows( pe ) );
		assertTrue( header( pe, PasteRefCommand.class ).isVisible() );
		assertFalse( header( pe, SelectReferenceCommand.class ).isVisible() );
	}

	/** Back from the PDM view, the tree view item of the same submenu shows the tree again. */
	@Test
	void theTreeViewItemSwitchesBackFromThePdmView() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		List<String> tree = rows( pe );
		edt( () -> item( pe, "typePDMView" ).doClick() );
		edt( () -> item( pe, "typeTreeView" ).doClick() );
		assertEquals( tree, rows( pe ) );
	}

	/** In the PDM view the count of a reference's instances is edited in its line, which starts UpdateRefCommand; its lock check refuses every change. */
	@Test
	void theInstanceCountEditedInThePdmViewStartsItsCommand() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		edt( () -> item( pe, "typePDMView" ).doClick() );
		com.lanvebex.vpm.base.awt.CATCellSpin count = (com.lanvebex.vpm.base.awt.CATCellSpin) view( pe ).getTree().getRow( view( pe ).getTree().getLineIndex( row( pe, "BASKET" ) ) ).elementAt( 2 );
		count.getEditor().setCellParent( count );
		javax.swing.SwingUtilities.invokeLater( () -> view( pe ).propertyChange( new java.beans.PropertyChangeEvent( view( pe ).getTree(), "UpdateEditor", count.getEditor(), "3" ) ) );
		javax.swing.JOptionPane refused = testsupport.TestObjects.all( testsupport.TestObjects.dialog( "" ), javax.swing.JOptionPane.class ).get( 0 );
		assertEquals( "You must lock TRIKE", refused.getMessage() );
		javax.swing.SwingUtilities.getWindowAncestor( refused ).dispose();
	}

	/** In the PDM view the model announces an expand of a line (as a line updated while expanded does) without naming a selected line: ExpandRefCommand, which needs one, stays out and the expand goes on. */
	@Test
	void anExpandAnnouncedInThePdmViewGoesOn() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		edt( () -> item( pe, "typePDMView" ).doClick() );
		edt( () -> pe.getItemInstanceModel().expand( row( pe, "FORK" ).getXNode() ) );
		assertTrue( rows( pe ).contains( "LAMP.1@2" ), rows( pe ).toString() );
	}

	/** The item of the View menu's type of view submenu. */
	static javax.swing.JMenuItem item( VpmApplicationCATlet pe, String key )
	{
		String text = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString( key );
		for( java.awt.Component m : pe.getMenuBar().getMenu( 3 ).getMenuComponents() )
			if( m instanceof javax.swing.JMenu )
				for( java.awt.Component i : ((javax.swing.JMenu) m).getMenuComponents() )
					if( text.equals( ((javax.swing.JMenuItem) i).getText() ) )
						return (javax.swing.JMenuItem) i;
		throw new AssertionError( "no item " + text );
	}

	@Test
	void theSelectionAndTheChildrenOfANodeHideInCollapseNodes() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		select( pe, "BASKET.1" );
		choose( pe, HideSelectionCommand.class );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "BASKET.2@1", "... (1)@1" ), rows( pe ) );
		select( pe, "FORK.1" );
		choose( pe, HideChildrenCommand.class );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "... (1)@2", "BASKET.2@1", "... (1)@1" ), rows( pe ) );
		select( pe, "... (1)" );
		choose( pe, ShowChildrenCommand.class );
		assertEquals( List.of( "TRIKE@0", "FORK.1@1", "LAMP.1@2", "BASKET.2@1", "... (1)@1" ), rows( pe ) );
	}

	@Test
	void theTreeSortsByNameUnderEachFather() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		answer( "Button_OK" );
		choose( pe, SortAscendingCommand.class );
		assertEquals( List.of( "TRIKE@0", "BASKET.1@1", "BASKET.2@1", "FORK.1@1", "LAMP.1@2" ), rows( pe ) );
	}

	@Test
	void theFlatCommandShowsTheTreeFlat() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		List<String> fired = new java.util.ArrayList<String>();
		view( pe ).addActionListener( e -> fired.add( e.getActionCommand() ) );
		choose( pe, FlatCommand.class );
		assertEquals( "flatview", fired.get( 0 ) );
	}

	@Test
	void identicalInstancesGroupUnderTheFirstWithTheirCount() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		choose( pe, GroupInstanceCommand.class );
		assertTrue( rows( pe ).contains( "BASKET.1 (2)@1" ) );
		assertTrue( rows( pe ).contains( "LAMP.1@2" ) );
	}

	@Test
	void theAssembliesHideFromTheViewAndTheAttributesShowBesideTheTree() throws Exception
	{
		VpmApplicationCATlet pe = trike();
		// a collapse row among the rows
		select( pe, "BASKET.1" );
		choose( pe, HideSelectionCommand.class );
		List<String> fired = new java.util.ArrayList<String>();
		view( pe ).addActionListener( e -> fired.add( e.getActionCommand() ) );
		choose( pe, AssemblyCommand.class );
		assertTrue( fired.contains( "withoutassemblyinview" ), fired.toString() );
		boolean shown = view( pe ).isAttributViewVisible();
		choose( pe, HideAttributCommand.class );
		assertEquals( !shown, view( pe ).isAttributViewVisible() );
	}

	@Test
	void theConfigurationMatrixOfAConfiguredProductShowsBesideTheTreeAndHidesAgain() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "00000000000000000000000000009801", "ENOVIA_VPMProductRootClass" );
		select( pe, "SEAT.1" );
		choose( pe, ShowConfigMatrixCommand.class );
		assertEquals( 7, view( pe ).getPropertiesDatasView().intValue() );
		assertTrue( view( pe ).isConfigMatrixCreated() );
		choose( pe, ShowConfigMatrixCommand.class );
		assertEquals( 2, view( pe ).getPropertiesDatasView().intValue() );
		assertFalse( view( pe ).isConfigMatrixCreated() );
		assertFalse( header( trike(), ShowConfigMatrixCommand.class ).isValid() );
	}
}
