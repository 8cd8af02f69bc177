/*
 * Shows the merge view's two dialogs in turn: chooseTemplate with a list of template names, where
 * index 1 is picked, and then askReportName. Each is started with invokeLater because it shows a
 * modal dialog. setText fires no key event, so a KEY_RELEASED is dispatched after each change to
 * reach the field's key handling. A blank name leaves the first button disabled. After a real
 * name, pressing it makes getReportName return the name and sends listeners an action whose
 * command is the button text.
 */
package com.lanvebex.vpm.wpreport.merge.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** Merging CAD reports: the template chosen, then the report name, which may not be empty. */
class MergeCATIAReportsViewTest
{
	@Test
	void asksTheTemplateThenANonEmptyName() throws Exception
	{
		TestObjects.logOn( "alice" );
		TestObjects.show( new JPanel() );
		MergeCATIAReportsView v = new MergeCATIAReportsView();
		List<String> heard = new ArrayList<String>();
		v.addActionListener( e -> heard.add( e.getActionCommand() ) );

		SwingUtilities.invokeLater( () -> v.chooseTemplate( new String[] { "mass.xsl", "clash.xsl" } ) );
		Window templates = TestObjects.dialog( "wpreport.merge.step1.title" );
		SwingUtilities.invokeAndWait( () -> TestObjects.all( templates, JComboBox.class ).get( 0 ).setSelectedIndex( 1 ) );
		TestObjects.press( templates, "wpreport.merge.step1.button" );
		assertFalse( templates.isShowing() );

		SwingUtilities.invokeLater( () -> v.askReportName( "clash.xsl" ) );
		Window name = TestObjects.dialog( "wpreport.merge.step2.title" );
		// The first button found in the name dialog is the OK button checked below.
		javax.swing.JButton ok = (javax.swing.JButton) TestObjects.all( name, javax.swing.AbstractButton.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			v.m_nameField.setText( "  " );
			v.m_nameField.dispatchEvent( new KeyEvent( v.m_nameField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' ' ) );
		} );
		// "  " counts as blank, so whitespace alone is refused.
		assertFalse( ok.isEnabled(), "a blank name is refused" );
		SwingUtilities.invokeAndWait( () -> {
			v.m_nameField.setText( "Merged" );
			v.m_nameField.dispatchEvent( new KeyEvent( v.m_nameField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_D, 'd' ) );
		} );
		TestObjects.press( name, "wpreport.merge.step2.button" );
		assertEquals( "Merged", v.getReportName() );
		assertTrue( heard.contains( "wpreport.merge.step2.button" ), heard.toString() );
	}
}
