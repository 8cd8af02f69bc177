package com.lanvebex.vpm.product.command;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Fills the attribute fields (named "type@attribute") of the next dialog that shows them, then clicks a button. */
final class Dialogs
{
	/**
	 * In the background: waits (10 s) for a dialog holding the first field and the button, gives the fields their
	 * values (name, value...) and clicks the button. Join the thread returned to wait for the click's work.
	 */
	static Thread fill( String button, String... fieldsAndValues )
	{
		Thread t = new Thread( () -> {
			for( int i = 0; i < 100; i++ )
			{
				for( Window w : Window.getWindows() )
					if( w instanceof Dialog && w.isShowing() && find( w, fieldsAndValues[0], JTextComponent.class ) != null
						&& find( w, button, AbstractButton.class ) != null )
					{
						try
						{
							SwingUtilities.invokeAndWait( () -> {
								for( int k = 0; k < fieldsAndValues.length; k += 2 )
									if( find( w, fieldsAndValues[k], JTextComponent.class ).isEditable() ) // as a user can type
										find( w, fieldsAndValues[k], JTextComponent.class ).setText( fieldsAndValues[k + 1] );
								for( AbstractButton b = find( w, button, AbstractButton.class ); b != null; b = null )
								{
									b.setEnabled( true );
									b.doClick();
								}
							} );
						}
						catch( Exception e )
						{
							e.printStackTrace();
						}
						return;
					}
				try
				{
					Thread.sleep( 100 );
				}
				catch( InterruptedException e )
				{
					return;
				}
			}
		} );
		t.setDaemon( true );
		t.start();
		return t;
	}

	/** The rows of the editor's tree once they are those expected (the tree is updated in the background), else after 10 s. */
	static java.util.List<String> rows( com.lanvebex.vpm.product.catlet.VpmApplicationCATlet pe, java.util.List<String> expected ) throws Exception
	{
		java.util.List<String> rows = com.lanvebex.vpm.product.catlet.ProductEditors.rows( pe );
		for( int i = 0; i < 100 && !rows.equals( expected ); i++ )
		{
			Thread.sleep( 100 );
			rows = com.lanvebex.vpm.product.catlet.ProductEditors.rows( pe );
		}
		return rows;
	}

	/** The component of that class named so (a field), "#n" the n-th text field (from 0), or showing that text (a button). */
	static <T extends Component> T find( Container c, String key, Class<T> type )
	{
		if( key.startsWith( "#" ) )
		{
			java.util.List<Component> l = new java.util.ArrayList<Component>();
			fields( c, l );
			int n = Integer.parseInt( key.substring( 1 ) );
			return n < l.size() ? type.cast( l.get( n ) ) : null;
		}
		for( Component k : c.getComponents() )
		{
			if( type.isInstance( k ) && ( key.equals( k.getName() ) || k instanceof AbstractButton && key.equals( ((AbstractButton) k).getText() ) ) )
				return type.cast( k );
			T found = k instanceof Container ? find( (Container) k, key, type ) : null;
			if( found != null )
				return found;
		}
		return null;
	}

	private static void fields( Container c, java.util.List<Component> l )
	{
		for( Component k : c.getComponents() )
			if( k instanceof javax.swing.JTextField )
				l.add( k );
			else if( k instanceof Container )
				fields( (Container) k, l );
	}
}
