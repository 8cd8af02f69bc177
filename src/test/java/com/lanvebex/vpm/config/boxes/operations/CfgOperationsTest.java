/*
 * Lists the changes of BIKE's view still waiting for a modification, then opens the operations box
 * on the portal's main frame. It ticks a modification for one change and confirms, then lists the
 * changes again to see that one gone. The check boxes are set through the table, where ticking a
 * second modification in a row clears the first.
 */
package com.lanvebex.vpm.config.boxes.operations;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.services.CfgMngChanges;
import com.lanvebex.vpm.idl_interfaces.NlsChange;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The operations box of BIKE's configurable view, as the product class editor opens it. */
class CfgOperationsTest
{
	private static final byte[] BIKE_CV = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 1 };
	/**
	 * The same types array goes to the changes service and to the box, so both list the same
	 * changes.
	 */
	private static final String[] TYPES = { "ENOVIA_VPMProductRootClass", "ENOVIA_PRODUCTTYPE" };

	static List<String> toAssign()
	{
		List<String> l = new ArrayList<String>();
		// Element 0 of the changes vector holds the changes still to assign. Each is rendered as
		// its operation and name, for example "Add BIKE".
		for( NlsChange c : (NlsChange[]) CfgMngChanges.getChanges( BIKE_CV, "", TYPES ).elementAt( 0 ) )
			l.add( c.op.toString() + " " + c.obj1.name.toString() );
		return l;
	}

	@Test
	void assignsTheChangesToAModificationOfTheView()
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "alice", "", "localhost", "alice@localhost#1" ) );
		assertEquals( List.of( "Add BIKE", "Add CITY" ), toAssign() );

		// An empty catlet acts as the editor the box is opened from. It is placed in the main
		// frame, which is then sized and shown.
		JCATlet editor = new JCATlet()
		{
			protected void activate()
			{
			}

			protected void deactivate()
			{
			}
		};
		// the box's dialog is centred on the portal's main frame
		JFrame window = CommonSupport.getMainFrame();
		window.add( editor );
		window.setSize( 400, 300 );
		window.setVisible( true );
		CfgOperations box = new CfgOperations( BIKE_CV, "BIKE", TYPES, editor );
		JTable table = box._Tableau._table;
		assertEquals( 2, table.getRowCount() );
		assertEquals( 4, table.getColumnCount(), "MOD-001 to MOD-004" );
		javax.swing.table.TableCellRenderer cell = table.getCellRenderer( 0, 0 );
		java.awt.Component check = table.prepareRenderer( cell, 0, 0 );
		// The background of the component that prepareRenderer returns is compared with the
		// renderer's own background.
		assertEquals( ( (java.awt.Component) cell ).getBackground(), check.getBackground(), "an unselected box takes the cell's colour" );
		// Column 1 is ticked first and then column 0 in the same row. Column 1 is expected to be
		// cleared, leaving one modification ticked for the change.
		table.setValueAt( Boolean.TRUE, 1, 1 );
		table.setValueAt( Boolean.TRUE, 1, 0 );
		assertEquals( Boolean.FALSE, table.getValueAt( 1, 1 ), "one modification per change" );
		// OK assigns the ticked change, CITY in row 1, to the modification in column 0.
		box._dialog.OKButton.doClick();
		assertEquals( List.of( "Add BIKE" ), toAssign(), "CITY is added by MOD-001 now" );
		// The editor is removed and the frame hidden, so later tests find the main frame empty and
		// hidden.
		window.remove( editor );
		window.setVisible( false );
	}
}
