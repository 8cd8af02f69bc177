/*
 * Drives the modification editor dialog through Swing to change the end of a modification's first
 * effectivity range, then reads the effectivity back from the service as a string. The editor is
 * found among the open windows by its title, and its components by a depth-first walk. Each edit
 * is confirmed with OK before the dialog is disposed, and the main frame stays shown for the whole
 * test until the finally block hides it.
 */
package com.lanvebex.vpm.config.boxes.editMods;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.idl_interfaces.BaseObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The effectivity of MOD-002 edited in the modification editor; an end of 0 is refused. */
class ModificationEditorTest
{
	private static final byte[] MOD_002 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0x12 };

	/**
	 * Depth-first search of the component tree that returns the first component of the given type,
	 * also matched on button text when text is non-null. It returns null when nothing matches.
	 * Text matching casts to AbstractButton, so a non-null text needs a button type.
	 */
	static <T> T find( Component c, Class<T> type, String text )
	{
		if( type.isInstance( c ) && ( text == null || text.equals( ((AbstractButton) c).getText() ) ) )
			return type.cast( c );
		for( Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0] )
			if( find( k, type, text ) != null )
				return find( k, type, text );
		return null;
	}

	/** Opens the editor on MOD-002, sets the end of its first range and presses OK. */
	static void edit( int end )
	{
		// Only the constructor is called here; the dialog is looked up among the windows
		// afterwards rather than reached through this object.
		new ModificationEditor( new BaseObject( "MOD-002", "ENOVIA_EFF_MOD", "", MOD_002 ) );
		Window editor = null;
		// If several showing dialogs carry this title, the last one in getWindows order is kept.
		for( Window w : Window.getWindows() )
			if( w.isShowing() && w instanceof Dialog && "ModificationEditor".equals( ((Dialog) w).getTitle() ) )
				editor = w;
		JTable ranges = find( editor, JTable.class, null );
		assertEquals( 100, ranges.getValueAt( 0, 1 ), "MOD-002 starts at unit 100" );
		// In row 0, column 1 is the range start and column 2 is its end.
		ranges.setValueAt( end, 0, 2 );
		find( editor, AbstractButton.class, "str_OK" ).doClick();
		editor.dispose();
	}

	@Test
	void editsTheEffectivityOfAModification()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgeditmod", "", "localhost", "cfgeditmod@localhost#1" ) );
		CommonSupport.getMainFrame().setVisible( true );
		try
		{
			edit( 0 );
			// The refused end leaves the string with nothing after the dash, the same as before
			// the edit.
			assertEquals( "Range:100-", CfgMngModifications.getModEffAsStr( MOD_002 ), "an end of 0 is refused" );
			edit( 150 );
			assertEquals( "Range:100-150", CfgMngModifications.getModEffAsStr( MOD_002 ) );
		}
		finally
		{
			CommonSupport.getMainFrame().setVisible( false );
		}
	}
}
