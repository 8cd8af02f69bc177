/*
 * Runs the item instance model's mutually exclusive spec validation on the node of the first
 * selected cell, showing a waiting cursor while it runs. initialize caches the master CATlet and
 * its model, so start must follow initialize. start then releases the command with an UNSELECTED
 * event; the other lifecycle methods do nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class SpecItemInstValidateCommand extends Command
{
	protected Trace trace = Trace.getInstance ("SpecsII Validation");

	private ItemInstanceModel iiModel;
	VpmApplicationCATlet masterCatlet;
	CellTree mySelection;

	public void initialize()
	{
		trace.println("In initialize method");
		masterCatlet = (VpmApplicationCATlet) getMasterCATlet();

		iiModel = masterCatlet.getItemInstanceModel();
	}

	public void start()
	{
		CommonSupport.showWaitingCursor();

		trace.println("In the start method");

		CellTree[] selectionTable = iiModel.getCurrentSelection();
		// Element 0 is read without a check, so start needs a non-empty current selection; any
		// further selected cells are ignored.
		mySelection = selectionTable[0];

		XNode targetXNode = selectionTable[0].getXNode();

		trace.println("Calling the model's specs Validate");
		iiModel.mutExSpecsValidate(targetXNode);


		CommonSupport.hideWaitingCursor();


		// Releases the command as soon as validation returns.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}


	public void stop()
	{
	}

	public void cleanup()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}
}
