/*
 * Tests the find and filter dialogs of the product tree by filling the attribute field the way a
 * user does and clicking the dialog's buttons. The find helpers walk the showing dialogs depth
 * first and match a component by class and by name or button text. The selection helper reads the
 * item instance model's current selection as instance names. Each test opens TRIKE and expands
 * FORK.1 first, so LAMP.1 shows beside FORK.1, BASKET.1 and BASKET.2.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The find and filter dialogs of the tree: the value typed in an attribute's field, '*' any characters, finds or filters the instances shown. */
class FindFilterPartTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** The component of that class and name (or text; any when null) in the dialogs showing. */
	static <T extends Component> T find( Class<T> type, String name )
	{
		// Dialogs are tried in Window.getWindows order and the first match wins. When no showing
		// dialog holds one, an AssertionError naming the wanted name is thrown.
		for( Window w : Window.getWindows() )
			if( w instanceof Dialog && w.isShowing() )
			{
				T t = find( w, type, name );
				if( t != null )
					return t;
			}
		throw new AssertionError( "no " + name );
	}

	private static <T extends Component> T find( Container c, Class<T> type, String name )
	{
		for( Component k : c.getComponents() )
		{
			// Depth first: a component is checked before its children. It must be showing and
			// either the name is null, or the name equals the component's name, or it is a button
			// whose text is that name.
			if( type.isInstance( k ) && k.isShowing()
				&& ( name == null || name.equals( k.getName() ) || k instanceof AbstractButton && name.equals( ((AbstractButton) k).getText() ) ) )
				return type.cast( k );
			T t = k instanceof Container ? find( (Container) k, type, name ) : null;
			if( t != null )
				return t;
		}
		return null;
	}

	/** Types the value in the field of the attribute, as the user does (the field gets the focus, then the text). */
	static void type( String field, String value )
	{
		// Throws the AssertionError of find when no showing field has that name. Every focus
		// listener of the field is called by hand before the text is set.
		JTextComponent f = find( JTextComponent.class, field );
		for( FocusListener l : f.getFocusListeners() )
			l.focusGained( new FocusEvent( f, FocusEvent.FOCUS_GAINED ) );
		f.setText( value );
	}

	static List<String> selection( VpmApplicationCATlet pe )
	{
		List<String> l = new ArrayList<String>();
		CellTree[] s = pe.getItemInstanceModel().getCurrentSelection();
		// A null selection counts as empty, so a test can compare it with List.of().
		for( CellTree c : s == null ? new CellTree[0] : s )
			l.add( c.toString() );
		return l;
	}

	@Test
	void allTheInstancesShownWhoseIdMatchesAreSelectedAndNoneWhenNoneMatches() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		choose( pe, FindPartCommand.class );
		edt( () -> {
			// The pattern "*a*.1" matches LAMP.1 and BASKET.1: FORK.1 has no "a" and BASKET.2 does
			// not end in ".1".
			type( "ENOVIA_VPMItemInstance@V_ID", "*a*.1" );
			find( AbstractButton.class, "find_findAll" ).doClick();
		} );
		// The result is compared as a set because the order of the selection is not part of what
		// is checked.
		assertEquals( java.util.Set.of( "LAMP.1", "BASKET.1" ), new java.util.HashSet<String>( selection( pe ) ) );
		answer( "Button_OK" );
		edt( () -> {
			find( JTextComponent.class, "ENOVIA_VPMItemInstance@V_ID" ).setText( "nothing*" );
			find( AbstractButton.class, "find_findAll" ).doClick();
			find( AbstractButton.class, "find_close" ).doClick();
		} );
		assertEquals( List.of(), selection( pe ) );
	}

	@Test
	void aFindWithTheValueClearedWarnsAndSelectsNoneOfTheEarlierFind() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		choose( pe, FindPartCommand.class );
		edt( () -> {
			type( "ENOVIA_VPMItemInstance@V_ID", "*a*.1" );
			// Unlike find_findAll, command_findPart leaves one instance selected, although two
			// match.
			find( AbstractButton.class, "command_findPart" ).doClick();
		} );
		assertEquals( 1, selection( pe ).size() );
		answer( "Button_OK" );
		edt( () -> {
			find( JTextComponent.class, "ENOVIA_VPMItemInstance@V_ID" ).setText( "" );
			find( AbstractButton.class, "command_findPart" ).doClick();
			find( AbstractButton.class, "find_close" ).doClick();
		} );
		assertEquals( List.of(), selection( pe ) );
	}

	@Test
	void theFilterMarksTheInstancesOfTheTypeWhoseAttributeMatches() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", "0000000000000000000000000000b201", "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		choose( pe, FilterPartCommand.class );
		edt( () -> {
			// The lower-case pattern "basket*" marks BASKET.1 and BASKET.2, so this match ignores
			// case.
			type( "ENOVIA_VPMItemInstance@V_ID", "basket*" );
			find( AbstractButton.class, "str_OK" ).doClick();
		} );
		List<String> in = new ArrayList<String>();
		edt( () -> {
			// The flags are read on the event thread, where the tree's rows are changed.
			for( String r : new String[] { "FORK.1", "LAMP.1", "BASKET.1", "BASKET.2" } )
				if( row( pe, r ).isFilterObject() )
					in.add( r );
		} );
		assertEquals( List.of( "BASKET.1", "BASKET.2" ), in );
	}
}
