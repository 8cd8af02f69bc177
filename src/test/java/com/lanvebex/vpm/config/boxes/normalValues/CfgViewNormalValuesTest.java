/*
 * Checks the effectivity editor panel built on BIKE's view. It covers filling and reading back
 * ranges and specifications, the check that rejects a reversed range, and the specification
 * chooser behind the editor's button. The chooser is reached through the private specEditor field
 * by reflection and opened by a click on the event dispatch thread. The last test sends selections
 * through the chooser's validate and OK buttons, then reads the messages of the option panes being
 * shown.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The effectivity editor other panels show (a modification's history, a filter): its ranges and BIKE's specifications. */
class CfgViewNormalValuesTest
{
	/**
	 * Builds an effectivity that has only one unit range, from-to, with no dates or specifications
	 * and empty milestone names.
	 */
	static NormalValue range( int from, int to )
	{
		return new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( from, to ) }, new String[0], "", "" );
	}

	@Test
	void showsRangesAndSpecificationsThenChecksTheRanges() throws Exception
	{
		TestObjects.logOn( "alice" );
		CfgViewNormalValues v = new CfgViewNormalValues( com.lanvebex.vpm.util.UUIDServices.stringToSeq( "00000000000000000000000000000801" ) );
		TestObjects.show( v );
		NormalValue red = new NormalValue( new DateValue[0], new RangeValue[0], new String[] { "COLOR|RED" }, "", "" );
		v.fillTable( new NormalValue[] { range( 1, 50 ), red }, false );
		assertTrue( v.hasNormalValues() );
		assertTrue( v.checkValues() );
		// The order is kept: the range comes back first and the specification second.
		NormalValue[] nvs = v.getNormalValues();
		assertEquals( 2, nvs.length );
		assertEquals( 50, nvs[0].optionalRange[0].toRank );
		assertEquals( "COLOR|RED", nvs[1].optionalSpec[0], "the specification found in BIKE's view" );
		assertNotNull( v.getTable() );

		v.fillTable( new NormalValue[] { range( 60, 10 ) } );
		assertFalse( v.checkValues(), "a range ending before it starts" );
	}

	@Test
	void theViewGivenLaterReplacesTheTablesBuiltWithoutIt() throws Exception
	{
		TestObjects.logOn( "alice" );
		// Built without a uid, and setUUID is called before the panel is shown. Exactly two tables
		// are expected afterwards, so the tables from the first build are not kept alongside the
		// new ones.
		CfgViewNormalValues v = new CfgViewNormalValues();
		v.setUUID( com.lanvebex.vpm.util.UUIDServices.stringToSeq( "00000000000000000000000000000801" ) );
		TestObjects.show( v );
		assertEquals( 2, TestObjects.all( v, javax.swing.JTable.class ).size(), "one ranges table, one specifications table" );
	}

	/** The specifications editor of the effectivity editor of BIKE's view, its chooser opened by its button as a click in its table does. */
	static com.lanvebex.vpm.config.editor.CfgSpecEditor chooser() throws Exception
	{
		TestObjects.logOn( "alice" );
		CfgViewNormalValues v = new CfgViewNormalValues( com.lanvebex.vpm.util.UUIDServices.stringToSeq( "00000000000000000000000000000801" ) );
		TestObjects.show( v );
		// specEditor is private, so it is read by reflection. Renaming that field makes this
		// helper throw NoSuchFieldException.
		java.lang.reflect.Field f = CfgViewNormalValues.class.getDeclaredField( "specEditor" );
		f.setAccessible( true );
		com.lanvebex.vpm.config.editor.CfgSpecEditor e = (com.lanvebex.vpm.config.editor.CfgSpecEditor) f.get( v );
		// The click is run and awaited on the event dispatch thread, so the chooser dialog exists
		// by the time e is returned.
		javax.swing.SwingUtilities.invokeAndWait( () -> ( (javax.swing.JButton) e.getComponent() ).doClick() );
		return e;
	}

	/** The specifications of those UUIDs (last two hex digits), as the chooser's selection. */
	static java.util.Vector<?> specs( int... ids )
	{
		byte[][] u = new byte[ids.length][];
		for( int i = 0; i < ids.length; i++ )
			u[i] = com.lanvebex.vpm.util.UUIDServices.stringToSeq( String.format( "%032x", 0x800 + ids[i] ) );
		return com.lanvebex.vpm.config.services.CfgMngSpecifications.retrieve( u );
	}

	@Test
	void theChooserOffersTheSpecificationsOfTheView() throws Exception
	{
		// Counts the chooser's available list, not its selection.
		assertEquals( 4, chooser().getDialog()._cfgSpecChooser.getAvailableVector().size(), "RED, BLUE, EUROPE, USA" );
	}

	@Test
	void theChosenSpecificationsAreValidatedAndTwoOfOneCategoryRefused() throws Exception
	{
		com.lanvebex.vpm.config.editor.CfgSpecEditor e = chooser();
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			// Selection and validation run together in one task on the event dispatch thread.
			e.getDialog().setSelectedSpecs( specs( 0x45 ) );
			e.getDialog().validateButton.doClick();
		} );
		// The sleep and the empty invokeAndWait let the validation message appear and the queued
		// events run before the windows are searched.
		Thread.sleep( 500 );
		javax.swing.SwingUtilities.invokeAndWait( () -> { } );
		java.util.List<Object> shown = new java.util.ArrayList<Object>();
		for( java.awt.Window w : java.awt.Window.getWindows() )
			if( w.isShowing() && w instanceof java.awt.Dialog )
				for( javax.swing.JOptionPane o : TestObjects.all( w, javax.swing.JOptionPane.class ) )
					shown.add( o.getMessage() );
		// The message is matched by its national-language text for Validate_OK, so the lookup key
		// and the text the chooser shows have to agree.
		assertTrue( shown.contains( com.lanvebex.vpm.config.impl.CfgNLS.getNLS( "Validate_OK" ) ), "EUROPE alone: " + shown );
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			// 0x42 and 0x43 are the ids of RED and BLUE, both of one category.
			e.getDialog().setSelectedSpecs( specs( 0x42, 0x43 ) );
			( (com.lanvebex.vpm.base.awt.OKCancelCommandDialog) e.getDialog() ).OKButton.doClick();
		} );
		assertTrue( e.getDialog().isShowing(), "RED and BLUE refused: the chooser stays open" );
	}
}
