/*
 * Drives the group-modification editor for one item instance through Swing, first reading the
 * modifications it lists. It then reaches the editor's private condition panel and
 * common-condition dialog by reflection to click check boxes, type a start value, cancel, and load
 * a condition directly. Every step works on the same condition panel, so each assertion depends on
 * the clicks made before it.
 */
package com.lanvebex.vpm.config.command.view;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.util.UUIDServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The group of modifications of the view an item belongs to, opened on its own. */
class CfgGroupModEditorTest
{
	@Test
	void showsTheModificationsOfTheItemsView() throws Exception
	{
		TestObjects.logOn( "alice" );
		// An anonymous JCATlet with empty activate and deactivate is only the parent the editor is
		// built on, and it is shown before the editor is made.
		JCATlet editor = new JCATlet()
		{
			protected void activate()
			{
			}

			protected void deactivate()
			{
			}
		};
		TestObjects.show( editor );
		CfgGroupModEditor gm = new CfgGroupModEditor( editor, new BaseObject( "SADDLE.1", "ENOVIA_VPMItemInstance", "", UUIDServices.stringToSeq( "00000000000000000000000000000504" ) ) );
		List<String> mods = new ArrayList<String>();
		// Each Modification's mod.name is collected in the order the view returns them, so the
		// list comparison below also checks that order.
		for( Modification m : gm._content.getModifications() )
			mods.add( m.mod.name );
		assertEquals( List.of( "MOD-001", "MOD-002", "MOD-003", "MOD-004" ), mods, "the modifications of BIKE's view" );

		// The condition panel is a private field of the view, so it is read by reflection with
		// setAccessible. Renaming that field breaks this lookup at run time, not at compile time.
		java.lang.reflect.Field f = CfgGroupModEditorView.class.getDeclaredField( "_groupModCondition" );
		f.setAccessible( true );
		CfgViewGroupModCondition condition = (CfgViewGroupModCondition) f.get( gm._content );
		// The first box is clicked and valueChanged is called before "10" is typed into row 0,
		// column 1 of the condition table. The second valueChanged call must then return true.
		TestObjects.all( condition, javax.swing.JCheckBox.class ).get( 0 ).doClick();
		condition.valueChanged();
		TestObjects.all( condition, CfgViewGroupModConditionTable.class ).get( 0 ).setValueAt( "10", 0, 1 );
		assertTrue( condition.valueChanged(), "a start value typed in the common condition" );

		List<javax.swing.JCheckBox> boxes = TestObjects.all( condition, javax.swing.JCheckBox.class );
		// The first and last boxes are clicked again. The common-condition dialog, also a private
		// field reached by reflection, is cancelled through its cancelButton, after which the
		// first box must be enabled.
		boxes.get( 0 ).doClick();
		boxes.get( boxes.size() - 1 ).doClick();
		java.lang.reflect.Field d = CfgGroupModEditorView.class.getDeclaredField( "_commonConditionDialog" );
		d.setAccessible( true );
		( (javax.swing.AbstractButton) ( (com.lanvebex.vpm.base.awt.OKCancelCommandDialog) d.get( gm._content ) ).cancelButton ).doClick();
		assertTrue( boxes.get( 0 ).isEnabled(), "ALL checked, then canceled: the domains can be chosen again" );

		// A NormalValue with no dates, one range from 1 to 10, no specifications and empty
		// strings. Loading it must leave ALL as the only domain and 10 as the first range's
		// toRank.
		com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue nv = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue( new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue[0],
			new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue[] { new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue( 1, 10 ) }, new String[0], "", "" );
		gm._content.setGroupModCondition( nv );
		assertEquals( List.of( "ALL" ), List.of( condition.getCurrentDomainList() ), "a common condition loaded: ALL alone" );
		assertEquals( 10, condition.getNormalValues()[0].Effectivity[0][0].optionalRange[0].toRank );
		// The editor's own cancel button ends the test.
		gm.cancelButton.doClick();
	}
}
