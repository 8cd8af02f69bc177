package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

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

	/** A product editor of the user, its workshop read, given the portal URL of the object. */
	public static VpmApplicationCATlet open( String user, String uuid, String type ) throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", user, "", "localhost", user + "@localhost#pe" ) );
		VpmApplicationCATlet[] pe = new VpmApplicationCATlet[1];
		edt( () -> {
			pe[0] = new VpmApplicationCATlet();
			pe[0].getMenuBar();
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

	static List<CellTree> cells( VpmApplicationCATlet pe )
	{
		List<CellTree> l = new ArrayList<CellTree>();
		for( Object o : view( pe ).getTree().getColumn( view( pe ).getTreeRep().getIndexOfCellTreeNode() ) )
			if( o instanceof CellTree )
				l.add( (CellTree) o );
		return l;
	}

	public static CellTree row( VpmApplicationCATlet pe, String name )
	{
		for( CellTree c : cells( pe ) )
			if( c.toString().equals( name ) )
				return c;
		throw new AssertionError( "no row " + name );
	}

	/** Selects the rows as a click in the tree does. */
	public static void select( VpmApplicationCATlet pe, String... names ) throws Exception
	{
		edt( () -> {
			CellTree[] cs = new CellTree[names.length];
			for( int i = 0; i < cs.length; i++ )
				cs[i] = row( pe, names[i] );
			view( pe ).getTree().operateSelection( cs, true, true );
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
		edt( () -> h.actionPerformed( null ) );
	}

	/** Answers the next dialog that shows (within 10 s) with the button of that text. */
	public static void answer( String button )
	{
		Thread t = new Thread( () -> {
			for( int i = 0; i < 100; i++ )
			{
				for( Window w : Window.getWindows() )
				{
					AbstractButton b = w instanceof Dialog && w.isShowing() ? find( w, button ) : null;
					if( b != null )
					{
						SwingUtilities.invokeLater( b::doClick );
						return;
					}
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
