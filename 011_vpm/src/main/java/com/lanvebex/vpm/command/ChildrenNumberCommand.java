/*
 * Abstract command that counts the children of the nodes a subclass reports as selected and shows
 * the result in a table. initialize must run first: it builds a model that launches a server and
 * connects to it. start sends the nodes to the server command "VDPGetChildCount" along with two
 * empty integer lists, and reads back one count array for each list. Only when both arrays arrive
 * does it build a read-only two-column table, with one row per node giving its last path name and
 * its two counts as "a/b", and a highlighted total row. The table is shown in a dialog whose
 * cancel button is hidden. actionPerformed hides the dialog and unselects the command, and stop
 * disposes of it.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableIntArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public abstract class ChildrenNumberCommand extends Command implements ActionListener
{
	/**
	 * Assigned only when start receives both count arrays; stop and actionPerformed work on it.
	 */
	private OKCancelCommandDialog myDialog;

	/**
	 * The returned array drives the whole command: an empty one makes start warn and return
	 * without calling the server.
	 */
	protected abstract XNode[] getSelectedElements();

	public ChildrenNumberCommand() {
		// Only the slot is allocated here; initialize fills it, so initialize has to run before
		// the model is used.
		super.models = new Model[1];
	}

	public void initialize() {
		// Constructing the model launches and connects to a server as a side effect.
		super.models[0] = new BObjectModel(this,
											getMasterCATlet().getClientID(),
								            getMasterCATlet().getServerHost());
	}

	public void start() {
		XNode[] estack = getSelectedElements();

		// An array length is never negative, so this catches only an empty selection.
		if (estack.length <= 0) {
			String title = VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected");
			JOptionPane.showMessageDialog((Component) getMasterCATlet(), title, "",
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		// first, create valid params for generic command creation

		String typeCindy 			= "";
		// Sent unchanged as Param2, next to the empty string sent as Param1; neither depends on
		// the selection.
		int	   ibAdd 				= 1;
		// Both arrays stay null unless execute succeeds, and the check after the try block relies
		// on that.
		int[] nbEnfantLibre 	= null;				//init du tableau de retour du nombre d'enfant libres
		int[] nbEnfantTotal 	= null;				//init du tableau de retour du nombre total d'enfants


		// generic command creation

        try
        {
            String commandName = "VDPGetChildCount";
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(commandName);

            command.setXNodeSeqParameter("Param0", estack);
			((ENOVIBaseCommand) command).setParameter("Param1", typeCindy);
			((ENOVIBaseCommand) command).setParameter("Param2", ibAdd);

			// Two separate empty lists go out as Param3 and Param4, and the results are read back
			// under those same names after execute.
			CATIntList empty = new CATIntList();
			CATIntList empty1 = new CATIntList();
			((ENOVIBaseCommand) command).setParameter("Param3", empty);
			((ENOVIBaseCommand) command).setParameter("Param4", empty1);

			if (command.execute() == true) {
				// If the result is not a CATGrowableIntArray, the cast throws, the catch below
				// logs it, and the arrays stay null, so no dialog opens.
				CATGrowableIntArray garray = (CATGrowableIntArray)((ENOVIBaseCommand) command).getIntListResult("Param3");
				nbEnfantLibre = garray.toArray();
				CATGrowableIntArray garrayTotal = (CATGrowableIntArray)((ENOVIBaseCommand) command).getIntListResult("Param4");
				nbEnfantTotal = garrayTotal.toArray();
			}
            else
            {
               // On failure the server messages are shown and both arrays stay null.
               VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
        }
        catch( Exception e )
        {
            // Exceptions are only logged; the null check that follows ends start quietly.
            System.out.println("VPM / ChildrenNumberCommand : Caught System Exception " + e );
            e.printStackTrace();
            }
            // The dialog is built only when both count arrays were returned.
            if (nbEnfantLibre == null || nbEnfantTotal == null) {
                return;
            }
            String title = VpmLanguage.VPMInstanceEditorRB.getString("countChildren.DialogTitle");
		    myDialog = new OKCancelCommandDialog((Component) getMasterCATlet(), title);
   		    // The table model reads both arrays by node position, so each array needs at least
   		    // estack.length entries.
   		    JScrollPane scrollPane = buildPanel(estack, nbEnfantLibre, nbEnfantTotal);
		    myDialog.getContentPane().add("Center", scrollPane);
		    // With cancel hidden, OK is the only button left in the dialog.
		    myDialog.cancelButton.setVisible(false);
		    myDialog.linkToComponent(getMasterCATlet());
		    myDialog.centerDialog();
		    myDialog.stopCommandOnClose(this);
		    // The dialog is shown only after it is filled, linked to the catlet and centered.
		    myDialog.show();

	}

	public void stop() {
        // Unlinks the dialog from the catlet before disposing of it.
        myDialog.unlinkToComponent(getMasterCATlet());
        myDialog.dispose();
    }
	public void resume() {}
	public void suspend()
	{
		// Suspending just unselects the command; the dialog is left as it is.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	public void cleanup()
	{
	}

    public void actionPerformed(ActionEvent ev)
    {
    	// The dialog is null when start returned before building it, yet the command is still
    	// unselected below.
    	if (null != myDialog)
		{
    		myDialog.setVisible(false);
		}
		fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }


/**
	 * Builds the scroll pane holding the children count table.
	 *
	 */
	private JScrollPane buildPanel(XNode[]  estack, int[] nbEnfantLibre, int[] nbEnfantTotal) {
		// The model holds all the cell values; the table subclass only changes how they are drawn.
		GetChildTableModel mod = new GetChildTableModel(this, estack, nbEnfantLibre, nbEnfantTotal);
		JTable aTable = new CountChildTable(this, mod);

	    JScrollPane scrollPane = new JScrollPane( aTable );
		// The viewport is 500 by 70 pixels, and preferred widths of 400 and 100 give the name
		// column four fifths of the width.
		aTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		aTable.setRowSelectionAllowed(false);
		aTable.setColumnSelectionAllowed(false);
		Object o = null;
		aTable.getColumnModel().getColumn(0).setPreferredWidth(400);
		aTable.getColumnModel().getColumn(1).setPreferredWidth(100);

		return scrollPane;
	}


/**
 * Table that draws the last row as the total row and centers the count column.
 */
private static class CountChildTable extends JTable {
		private final ChildrenNumberCommand command;

	public CountChildTable(ChildrenNumberCommand command, AbstractTableModel mod)
	{
        super(mod);
		this.command = command;
	}
/**
	 * @see javax.swing.JTable#getCellRenderer(int, int)
	 */
	public TableCellRenderer getCellRenderer(int row, int col) {
		// The last row is the sum row the model appends; with three nodes, row 3 gets bold italic
		// red 12-point text, with its count cell centered.
		if ( row == getRowCount() -1) {
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
			dtcr.setForeground(Color.red);
			if(col>0) dtcr.setHorizontalAlignment(SwingConstants.CENTER);
			return dtcr;
		}
		// For the other rows, the count column is centered and the name column keeps the default
		// renderer.
		if(col>0) {
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setHorizontalAlignment(SwingConstants.CENTER);
			return dtcr;
		}

		return super.getCellRenderer(row, col);
	}
	/**
	 * @see javax.swing.JTable#configureEnclosingScrollPane()
	 */
	protected void configureEnclosingScrollPane() {
		// Overrides JTable without calling super, so JTable's usual installation of its header
		// into the scroll pane does not happen here; the only change made is turning off the
		// viewport's backing store.
		Container parent = getParent();
		if (parent instanceof JViewport) {
			Container scrollPane = parent.getParent();
			if (scrollPane instanceof JScrollPane) {

				JScrollPane scrollpane = (JScrollPane)scrollPane;

				scrollpane.getViewport().setBackingStoreEnabled(false);
			}
		}
	}
}





/**
 * Model that launches a server when constructed and connects to it, passing 100, only when a
 * marker comes back.
 */
private static class BObjectModel extends VpmModel
{

	private final ChildrenNumberCommand command;

	BObjectModel(ChildrenNumberCommand command, String clientID, String serverHost)
	{
		super(clientID, serverHost);
		this.command = command;
        // A null marker skips connecting, but the model is still created.
        String markerServer = launchVPMServer();
        if (markerServer != null) {
         	connectServer(markerServer, 100);
		}
	}
}


/**
	 * AbstractTableModel of the JTable.
	 *
	 */
	private static class GetChildTableModel extends AbstractTableModel {

	private final ChildrenNumberCommand command;


	    // Name of the columns
	    private String aName;
	    private String aNumber;
	    /**
	     * Label placed in the name cell of the final sum row, not a column heading.
	     */
	    private String totalNumber;

	    // data of the table
	    Vector columnNames;
	    /**
	     * Holds one Vector per row, each with the name and then the count text; the last element
	     * is the sum row.
	     */
	    Vector rowData;

	    /**
	     * Constructor.
	     *
	     * Fills the table with the name and the child counts of each node, plus a total row
	     */
		public GetChildTableModel(ChildrenNumberCommand command, XNode[] estack ,int[] nbEnfantLibre, int[] nbEnfantTotal)
		{

			super();
			this.command = command;

			aName = VpmLanguage.VPMInstanceEditorRB.getString("name.TabTitle");
			aNumber = VpmLanguage.VPMInstanceEditorRB.getString("number.TabTitle");
			totalNumber = VpmLanguage.VPMInstanceEditorRB.getString("str_TotalNumber");
			columnNames = new Vector();
		    columnNames.addElement(aName);
		    columnNames.addElement(aNumber);
       		int nbcolumn = columnNames.size();
       		rowData = new Vector();
       		// Sized to the node count plus one so setElementAt can fill rows by index; the extra
       		// slot takes the sum row.
       		rowData.setSize(estack.length+1);

       		// Totals are kept as long, so adding many int counts cannot overflow them.
       		long totallibre = 0;
       		long totalenfant = 0;
       		int nbEl = 0;
       		String nameEl = "";
       		for ( int i = 0; i < estack.length; i++) {
       			Vector temp = new Vector();
       			temp.setSize(nbcolumn);
       			// Index of the last entry in the node's Nodes array; an empty Nodes array gives -1
       			// and the lookup below throws.
       			nbEl = estack[i].Nodes.length -1;
       			// recherching last Item name Found
       			nameEl = estack[i].Nodes[nbEl].Name;
       			temp.setElementAt(nameEl, 0);
				totallibre +=nbEnfantLibre[i];
				totalenfant +=nbEnfantTotal[i];

				// Counts of 2 and 5 produce the cell text "2/5".
				temp.setElementAt(""+nbEnfantLibre[i]+"/"+nbEnfantTotal[i], 1);
				rowData.setElementAt(temp,i);
			}

			Vector sum = new Vector();
			sum.setSize(nbcolumn);
			sum.setElementAt(totalNumber,0);
			// The sum cell is a StringBuffer, not a String; rows "2/5" and "1/3" give "3/8".
			sum.setElementAt(new StringBuffer().append(totallibre).append("/").append(totalenfant), 1);
			// The sum always goes in the last slot, index estack.length.
			rowData.setElementAt(sum, estack.length);

		}
	    /**
	     * @see javax.swing.table.TableModel#getRowCount()
	     */
	    public int getRowCount()
	    {
	        // Always the node count plus one, because of the sum row.
	        return rowData.size();
	    }
	    /**
	     * @see javax.swing.table.TableModel#getColumnCount()
	     */
	    public int getColumnCount()
	    {
	        return columnNames.size();
	    }
	    /**
	     * @see javax.swing.table.TableModel#getColumnName(int)
	     */
		public String getColumnName(int col)
	    {
	        return (String)this.columnNames.elementAt(col);
	    }
	    /**
	     * @see javax.swing.table.TableModel#getValueAt(int, int)
	     */
		public Object getValueAt(int row, int col)
	    {
	        Vector oRow = (Vector)rowData.elementAt(row);
			return oRow.elementAt(col);
	    }
	    /**
	     * @see javax.swing.table.TableModel#isCellEditable(int, int)
	     */
	    public boolean isCellEditable(int row, int col)
	    {
	        return false;
	    }
	    /**
	     * @see javax.swing.table.TableModel#getColumnClass(int)
	     */
		public Class getColumnClass(int columnIndex) {

			// The column class comes from row 0, which is a node row because start never builds
			// the table for an empty selection, so both columns report String.
			Object rowData = getValueAt(0, columnIndex);
			return rowData.getClass();
		}
	}


}
