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
		for( Modification m : gm._content.getModifications() )
			mods.add( m.mod.name );
		assertEquals( List.of( "MOD-001", "MOD-002", "MOD-003", "MOD-004" ), mods, "the modifications of BIKE's view" );

		java.lang.reflect.Field f = CfgGroupModEditorView.class.getDeclaredField( "_groupModCondition" );
		f.setAccessible( true );
		CfgViewGroupModCondition condition = (CfgViewGroupModCondition) f.get( gm._content );
		TestObjects.all( condition, javax.swing.JCheckBox.class ).get( 0 ).doClick();
		condition.valueChanged();
		TestObjects.all( condition, CfgViewGroupModConditionTable.class ).get( 0 ).setValueAt( "10", 0, 1 );
		assertTrue( condition.valueChanged(), "a start value typed in the common condition" );
		gm.cancelButton.doClick();
	}
}
