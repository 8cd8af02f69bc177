package com.lanvebex.vpm.config.boxes.operations;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.DefaultConfigurable;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.xswing.JTableRC;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The operations box opened by its command on the configuration of the editor it is started from. */
class CfgCmdOperationsTest
{
	/** A product editor as the command sees it: the configurable view of its root, if any. */
	static class Editor extends JCATlet implements IConfig
	{
		Configurable[] root;

		protected void activate()
		{
		}

		protected void deactivate()
		{
		}

		public Configurable[] GetRoot()
		{
			return root;
		}

		public CfgFiltrable[] GetCurrentSelection()
		{
			return null;
		}

		public String getCurrentAction()
		{
			return null;
		}

		public com.lanvebex.vpm.idl_interfaces.BaseObject getCurProdCtxModelModif()
		{
			return null;
		}
	}

	/** The table of changes (ticked by modification) of the box's dialog, once it is open. */
	static JTableRC box()
	{
		for( Window w : Window.getWindows() )
			for( JTableRC t : TestObjects.all( w, JTableRC.class ) )
				if( w.getClass() == OKCancelCommandDialog.class && t.getRowCount() > 0 && t.getValueAt( 0, 0 ) instanceof Boolean )
					return t;
		return null;
	}

	@Test
	void opensTheChangesOfTheRootsView() throws Exception
	{
		TestObjects.logOn( "alice" );
		// the types whose changes the box lists come from the product editor's settings (CustomProductEditor.properties)
		Editor editor = new Editor();
		TestObjects.show( editor );

		CfgCmdOperations cmd = new CfgCmdOperations();
		cmd.setMasterCATlet( editor );
		cmd.initialize();
		cmd.start();
		assertNull( box(), "an editor with no configuration opens no box" );

		editor.root = new Configurable[] { new DefaultConfigurable( "BIKE", com.lanvebex.vpm.util.UUIDServices.stringToSeq( "00000000000000000000000000000801" ), "BIKE" ) };
		cmd.start();
		assertEquals( 2, box().getRowCount(), "BIKE and CITY to assign" );
		assertEquals( 4, box().getColumnCount(), "to MOD-001 to MOD-004" );
		cmd.stop();
		cmd.cleanup();
	}
}
