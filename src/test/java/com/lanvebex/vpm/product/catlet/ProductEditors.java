package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import testsupport.PdmServerFixture;

/** Opens product editors on the server stand-in as the portal does, and reads their instance tree. */
public final class ProductEditors
{
	public static final String SCOOTER = "0000000000000000000000000000a001", DECK_1 = "0000000000000000000000000000a041";

	public interface Step
	{
		void run() throws Exception;
	}

	public static void edt( Step s ) throws Exception
	{
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				s.run();
			}
			catch( Exception x )
			{
				e[0] = x;
			}
		} );
		if( e[0] != null )
			throw e[0];
	}

	private static boolean userKept;
	private static Object keptUser;

	/**
	 * The user the next server commands are sent for. Each user runs a client of his own: the
	 * user the type manager keeps once read is forgotten (restoreUser gives the first one back).
	 */
	public static void as( String user )
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", user, "", "localhost", user + "@localhost#test" ) );
		if( !userKept )
			keptUser = currentUser( null, false );
		userKept = true;
		currentUser( null, true );
	}

	private static final List<VpmApplicationCATlet> OPENED = new ArrayList<VpmApplicationCATlet>();

	/** An editor the portal opened, to close with the others. */
	public static VpmApplicationCATlet opened( VpmApplicationCATlet pe )
	{
		OPENED.add( pe );
		return pe;
	}

	/** Closes the editors opened and gives the type manager back the user it kept before the first call of as. */
	public static void closeAll() throws Exception
	{
		edt( () -> {
			for( VpmApplicationCATlet pe : OPENED )
				ApplicationController.getInstance().closeCATlet( pe, false );
		} );
		OPENED.clear();
		if( userKept )
			currentUser( keptUser, true );
		userKept = false;
	}

	private static Object currentUser( Object value, boolean set )
	{
		try
		{
			java.lang.reflect.Field f = ENOVTypesManager.class.getDeclaredField( "currentUser" );
			f.setAccessible( true );
			Object old = f.get( null );
			if( set )
				f.set( null, value );
			return old;
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	/** A product editor of the user shown by the portal, given the portal URL of the object. */
	public static VpmApplicationCATlet open( String user, String uuid, String type ) throws Exception
	{
		as( user );
		VpmApplicationCATlet[] pe = new VpmApplicationCATlet[1];
		edt( () -> {
			if( !CommonSupport.getMainFrame().isShowing() )
				ApplicationController.getInstance().showDesktop();
			pe[0] = new VpmApplicationCATlet();
			ApplicationController.getInstance().open( opened( pe[0] ), "PRC_EDITOR", "Product Editor", CommonSupport.getLogonEvent() );
			pe[0].handlePortalURL( new PortalURL[] { new PortalURL( "enovia://localhost/" + uuid + "?UUID=" + uuid + "&MIMEType=application/" + type ) } );
		} );
		return pe[0];
	}

	public static instanceClassView view( VpmApplicationCATlet pe )
	{
		return (instanceClassView) pe.getSubView( instanceClassView.class );
	}

	/** The rows of the instance tree: "name@level". */
	public static List<String> rows( VpmApplicationCATlet pe ) throws Exception
	{
		List<String> l = new ArrayList<String>();
		edt( () -> {
			for( CellTree c : cells( pe ) )
				l.add( c + "@" + c.getLevel() );
		} );
		return l;
	}

	/** The cells of the tree column in the order shown. */
	static List<CellTree> cells( VpmApplicationCATlet pe )
	{
		List<CellTree> l = new ArrayList<CellTree>();
		java.util.Vector<?> column = view( pe ).getTree().getColumn( view( pe ).getTreeRep().getIndexOfCellTreeNode() );
		for( int i = 0; i < column.size(); i++ )
			if( column.elementAt( view( pe ).getTree().getRelativePosition( i ) ) instanceof CellTree )
				l.add( (CellTree) column.elementAt( view( pe ).getTree().getRelativePosition( i ) ) );
		return l;
	}

	public static CellTree row( VpmApplicationCATlet pe, String name )
	{
		for( CellTree c : cells( pe ) )
			if( c.toString().equals( name ) )
				return c;
		throw new AssertionError( "no row " + name );
	}

	/** Selects the rows as a click in the tree does (a click on the row already selected changes nothing). */
	public static void select( VpmApplicationCATlet pe, String... names ) throws Exception
	{
		// a row the tree is still laying out (after an expand or a lock) has no line yet
		waitFor( () -> java.util.Arrays.stream( names ).allMatch( n -> cells( pe ).stream().anyMatch( c -> c.toString().equals( n ) && view( pe ).getTree().getLineIndex( c ) >= 0 ) ) );
		edt( () -> {
			for( int i = 0; i < names.length; i++ )
				view( pe ).getTree().select( CATTableTree.LINE, view( pe ).getTree().getLineIndex( row( pe, names[i] ) ), i > 0 );
		} );
	}

	/** The header of the workshop entry of that command class. */
	public static CmdHeader header( VpmApplicationCATlet pe, Class<?> command )
	{
		for( CmdHeader h : pe.getHeaders() )
			if( command.equals( h.getCommandClass() ) )
				return h;
		throw new AssertionError( "no header of " + command.getSimpleName() );
	}

	/** Chooses the entry of that command, as a click on its menu item does. */
	public static void choose( VpmApplicationCATlet pe, Class<?> command ) throws Exception
	{
		CmdHeader h = header( pe, command );
		edt( () -> h.actionPerformed( new java.awt.event.ActionEvent( h, java.awt.event.ActionEvent.ACTION_PERFORMED, command.getSimpleName() ) ) );
	}

	/** Waits (up to 10 s) until the condition, read on the event thread, holds. */
	public static void waitFor( java.util.function.BooleanSupplier condition ) throws Exception
	{
		boolean[] ok = new boolean[1];
		for( int i = 0; i < 100 && !ok[0]; i++ )
		{
			edt( () -> ok[0] = condition.getAsBoolean() );
			if( !ok[0] )
				Thread.sleep( 100 );
		}
	}

	/** Answers the next dialogs that show (within 10 s each) by clicking the buttons of those texts in turn. */
	public static void answer( String... buttons )
	{
		Thread t = new Thread( () -> {
			for( String button : buttons )
				for( int i = 0; i < 100; i++ )
				{
					AbstractButton b = null;
					for( Window w : Window.getWindows() )
						if( b == null && w instanceof Dialog && w.isShowing() )
							b = find( w, button );
					if( b != null )
					{
						AbstractButton click = b;
						try
						{
							SwingUtilities.invokeAndWait( click::doClick );
						}
						catch( Exception e )
						{
							return;
						}
						break;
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
	}

	private static AbstractButton find( java.awt.Container c, String text )
	{
		for( java.awt.Component k : c.getComponents() )
		{
			if( k instanceof AbstractButton && text.equals( ((AbstractButton) k).getText() ) )
				return (AbstractButton) k;
			AbstractButton b = k instanceof java.awt.Container ? find( (java.awt.Container) k, text ) : null;
			if( b != null )
				return b;
		}
		return null;
	}

	/** Runs a server command of the editor's context (contextID set) and returns it executed. */
	public static ENOVIAppCommand context( VpmApplicationCATlet pe, String name ) throws Exception
	{
		ENOVIAppCommand c = ENOVAppCommandFactory.createCommand( name );
		c.setParameter( "contextID", pe.getProductContextModel().getContextIndex() );
		if( !c.execute() )
			throw new AssertionError( name + " failed: " + java.util.Arrays.toString( c.getMessages() ) );
		return c;
	}
}
