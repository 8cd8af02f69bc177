/*
 * Checks the settings dialog for the application/catia type. It shows two editor choices, with the
 * first selected and its option pane shown, and switching the choice swaps the option tabs. In
 * finally the dialog is disposed and the main frame hidden, so a failed assertion leaves no window
 * open.
 */
package com.lanvebex.vpm.settings.catlet;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;

import org.junit.jupiter.api.Test;

/** The settings list the editors registered for application/catia and show their option panes. */
class SettingsCATletTest
{
	@Test
	void listsTheEditorsOfTheCadTypeAndShowsTheirOptions()
	{
		// the dialog is centred on the portal's main frame, shown as the portal shows it
		CommonSupport.getMainFrame().setVisible( true );
		SettingsCATlet settings = new SettingsCATlet();
		try
		{
			assertEquals( "application/catia", settings.typeCombo.getSelectedItem() );
			assertEquals( 2, settings.sel.length );
			assertEquals( "CATIA V4", settings.sel[0].getText() );
			assertEquals( "CAD plug-in", settings.sel[1].getText() );
			// InteropEditors holds the editors in the same order as the radio buttons in sel; the
			// first is the shared editor instance.
			assertSame( CatiaV4Editor.getInstance(), settings.InteropEditors.elementAt( 0 ) );
			assertTrue( settings.InteropEditors.elementAt( 1 ) instanceof PluginEditor );
			assertTrue( settings.sel[0].isSelected() );
			assertSame( CatiaV4Editor.getInstance().getOptionPanes()[0], settings.optionsPane.getComponentAt( 0 ) );
			assertEquals( "CATIA V4", settings.optionsPane.getTitleAt( 0 ) );

			// Choosing the plug-in editor replaces the tabs with its single options tab.
			settings.sel[1].doClick();
			assertEquals( 1, settings.optionsPane.getTabCount() );
			assertEquals( "VPMInteropEditOptNone.title", settings.optionsPane.getTitleAt( 0 ) );
			// Choosing the first editor again brings its pane back as the first tab.
			settings.sel[0].doClick();
			assertEquals( "CATIA V4", settings.optionsPane.getTitleAt( 0 ) );
		}
		finally
		{
			settings.op.dispose();
			CommonSupport.getMainFrame().setVisible( false );
		}
	}
}
