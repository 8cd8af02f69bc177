/*
 * Tests information entries of the product tree: the tech pack of TRIKE and the instances it
 * installs, the bounding box and the children count of FORK.1, and loading the instances that
 * impact LAMP.1. For dialogs, a poller thread is started before the command is chosen; it reads
 * the texts of the newest showing dialog and then clicks its closing button, handing the texts
 * back through a future.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.tp.FindTPIIsCommand;
import com.lanvebex.vpm.product.command.tp.ShowTPCommand;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Tech packs, the bounding box, the children count, the ARM impacting parts. */
class InstanceInfoCommandsTest
{
	static final String TRIKE = "0000000000000000000000000000b201";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	/** The texts of the newest dialog that shows fields or a table, read before its button of that text is clicked. */
	static CompletableFuture<List<String>> read( String button )
	{
		// The poller tries up to 100 times, 100 ms apart, about ten seconds in all. Each try scans
		// the windows on the event thread, last in the array first. The future is completed before
		// the click, so the texts are taken while the dialog still shows. Any exception, an
		// interrupt included, completes the future with that exception. The thread is a daemon, so
		// it cannot keep the JVM alive.
		CompletableFuture<List<String>> f = new CompletableFuture<List<String>>();
		Thread t = new Thread( () -> {
			try
			{
				for( int i = 0; i < 100 && !f.isDone(); i++ )
				{
					Thread.sleep( 100 );
					SwingUtilities.invokeAndWait( () -> {
						Window[] all = Window.getWindows();
						for( int k = all.length - 1; k >= 0; k-- )
							if( !f.isDone() && all[k] instanceof Dialog && all[k].isShowing() )
							{
								List<String> texts = new ArrayList<String>();
								AbstractButton[] b = new AbstractButton[1];
								collect( all[k], texts, button, b );
								// A dialog counts only when it has both the button and at least
								// one text; otherwise the scan goes on to older windows or the
								// next try.
								if( b[0] != null && !texts.isEmpty() )
								{
									f.complete( texts );
									b[0].doClick();
								}
							}
					} );
				}
			}
			catch( Exception e )
			{
				f.completeExceptionally( e );
			}
		} );
		t.setDaemon( true );
		t.start();
		return f;
	}

	private static void collect( Container c, List<String> texts, String button, AbstractButton[] b )
	{
		// Depth first, every text component's text and every table cell as String.valueOf are
		// added in component order. When several showing buttons carry the text, the last one
		// found is kept.
		for( Component k : c.getComponents() )
		{
			if( k instanceof JTextComponent )
				texts.add( ((JTextComponent) k).getText() );
			if( k instanceof JTable )
				for( int r = 0; r < ((JTable) k).getRowCount(); r++ )
					for( int col = 0; col < ((JTable) k).getColumnCount(); col++ )
						texts.add( String.valueOf( ((JTable) k).getValueAt( r, col ) ) );
			if( k instanceof AbstractButton && button.equals( ((AbstractButton) k).getText() ) && k.isShowing() )
				b[0] = (AbstractButton) k;
			if( k instanceof Container )
				collect( (Container) k, texts, button, b );
		}
	}

	@Test
	void theTechPacksOfTheProductShowAndSelectTheInstancesTheyInstall() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "TRIKE" );
		choose( pe, ShowTPCommand.class );
		// The tech pack shows as the last row, at level 1 under TRIKE.
		assertEquals( "TRIKE-TP@1", rows( pe ).get( rows( pe ).size() - 1 ) );
		select( pe, "TRIKE-TP" );
		choose( pe, FindTPIIsCommand.class );
		assertEquals( "LAMP.1", pe.getItemInstanceModel().getCurrentSelection()[0].toString() );
	}

	@Test
	void theBoxOfAnInstanceAndTheCountOfItsChildrenShowInDialogs() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		CompletableFuture<List<String>> box = read( "OK" );
		choose( pe, VolumeInstanceCommand.class );
		assertEquals( List.of( "0.0", "-40.0", "0.0", "120.0", "40.0", "700.0" ), box.get(), "the metres of the box, shown in mm" );
		CompletableFuture<List<String>> count = read( "str_OK" );
		choose( pe, GetNbChildrenCommand.class );
		// The count dialog's texts must include "1/1".
		assertTrue( count.get().contains( "1/1" ), count.get().toString() );
	}

	@Test
	void theInstancesImpactingTheSelectionAreLoadedAndSelected() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "FORK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		select( pe, "LAMP.1" );
		assertTrue( header( pe, LoadImpactingInstancesCommand.class ).isValid() );
		choose( pe, LoadImpactingInstancesCommand.class );
		// Loading leaves only the root and BASKET.2, which is then selected.
		assertEquals( List.of( "TRIKE@0", "BASKET.2@1" ), rows( pe ) );
		assertEquals( "BASKET.2", pe.getItemInstanceModel().getCurrentSelection()[0].toString() );
	}
}
