/*
 * Builds the date and action chooser on a shown catlet with two captured action nodes. It checks
 * how the selected action, the first node returned and the OK button's state follow the date field
 * and the action list. It then checks the action-only chooser the same way.
 */
package com.lanvebex.vpm.config.command.view;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The date and action chooser a new version asks for, and its action-only form. */
class CfgDateChooserTest
{
	@Test
	void asksADateAndAnActionOfTheCapturedOnes() throws Exception
	{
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
		Vector<XNode> captured = new Vector<XNode>();
		for( String a : new String[] { "ACT-1", "ACT-2" } )
			captured.add( AppliUtilities.createXNode( AppliUtilities.createNode( a, "ENOVIA_AFLBaseAction" ) ) );

		// ACT-2 is preselected, so getFirstXNode gives the second captured node until another
		// action is picked.
		CfgDateChooser d = new CfgDateChooser( editor, captured, "ACT-2", true );
		assertEquals( "ACT-2", d.getAction() );
		assertSame( captured.get( 1 ), d.getFirstXNode() );
		assertFalse( d.OKButton.isEnabled(), "no date yet" );
		d.getDateTextField().setDate( new Date() );
		// An action event is posted after the date is set, as pressing Enter in the field would,
		// before OK is checked.
		d.getDateTextField().postActionEvent();
		assertTrue( d.OKButton.isEnabled() );
		d.actionsList.setSelectedItem( "ACT-1" );
		assertSame( captured.get( 0 ), d.getFirstXNode() );
		// After the blank entry is chosen, getAction gives null while getFirstXNode still returns
		// the first captured node.
		d.actionsList.setSelectedItem( "" );
		assertNull( d.getAction(), "the blank entry is no action" );
		assertSame( captured.get( 0 ), d.getFirstXNode() );
		d.OKButton.doClick();

		// The action name given is not among the captured ones, so no node comes back until ACT-2
		// is picked.
		ActionChooser a = new ActionChooser( editor, captured, "NO-SUCH-ACTION" );
		assertTrue( a.OKButton.isEnabled(), "no date to wait for" );
		assertNull( a.getFirstXNode() );
		a.actionsList.setSelectedItem( "ACT-2" );
		assertSame( captured.get( 1 ), a.getFirstXNode() );
		a.cancelButton.doClick();
	}
}
