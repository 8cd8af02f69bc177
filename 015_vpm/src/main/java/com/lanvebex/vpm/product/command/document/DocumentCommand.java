package com.lanvebex.vpm.product.command.document;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Base for document commands. start collects the selection and its descendants, then runs
 * performCommand, which may use myView, selections and extendSelections.
 */
public abstract class DocumentCommand 
	extends Command
{
	
	/**
	 * Holds the selected cells plus their descendants. A selected cell is kept whatever its type.
	 */
	protected CellTable extendSelections = new CellTable(0);
	protected CellTree[] selections	= null;
    protected instanceClassView myView = null;
   /**
	 * Start the command
	 */
	public void start()
	{
        // Show the waiting cursor
        CommonSupport.showWaitingCursor();
		//Get the Current View
		myView = (instanceClassView)(((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class));
        // The view and the selection must both be set before performCommand, which reads them.
        selections = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
        buildSelecions( selections );
        performCommand();
        // Hide the waiting cursor
        CommonSupport.hideWaitingCursor();
		// Fired after performCommand returns and the cursor is hidden.
		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
	}

	/**
	 *  Execute the command on the selections
	 */		
	protected abstract void performCommand();

	/**
	 * Build the list of item to be managed by the command
	 */	
	private final void buildSelecions( CellTree[] aSelecion )
	{
		for(int i = 0; i< aSelecion.length; i++)
			buildXNodeChild( aSelecion[i] );
	}
	
	/**
	 * Build the table of childs of a selected node, skipping
	 *  virtual nodes and instance references.
	 * The result is in extendSelections.
	 * @param theTree a selected node
	 */
	private final void buildXNodeChild( CellTree theTree )
	{
		// The node is added before its children, so parents come before their descendants in the
		// table.
		extendSelections.addElement( theTree );
		int AChildrenCount = theTree.getNumberOfChildren( false );

		for(int i =0; i< AChildrenCount; i++)
		{
			CellTree aChild = theTree.getChildren( i );
			// Children of type 6, 7 or 11 are skipped together with everything under them.
			// Example: a folder with two documents and one type-6 child adds three cells.
			if (    aChild.getType() != 6
					&& aChild.getType() != 7
					&& aChild.getType() != 11)
			{
				// A child with its own children is added by the recursive call; a leaf child is
				// added here.
				if (aChild.getNumberOfChildren( false ) > 0 )
				{
					buildXNodeChild(aChild );
				}
				else extendSelections.addElement(aChild);
			}
		}
	}

	/**
	 * Free the ressources used by the command
	 */	
	public void stop(){}

	/**
	 * Initialize the class
	 */
	public void initialize(){}

	public void cleanup(){}
}
