/*
 * Keeps a command disabled until the instance view reports a selection in which every cell is
 * present and none is a collapse node. It subscribes to selection events from the master CATlet's
 * item instance model in setMasterCATlet and unsubscribes in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class GetNbChildrenCommandHeader
	extends
	DefaultCommandHeader
	implements
		InstanceSelectedEventListener
	{
	public GetNbChildrenCommandHeader()
		{
		// Disabled until the first selection event re-evaluates it.
		setValid(false);
		}

	public void setMasterCATlet(ICATlet catlet)
		{
		super.setMasterCATlet(catlet);
		// Registration is skipped when the CATlet has no item instance model yet; cleanup repeats
		// the same check before removing.
		if (((VpmApplicationCATlet) getMasterCATlet())
			.getItemInstanceModel()
			!= null)
			{
			((VpmApplicationCATlet) getMasterCATlet())
				.getItemInstanceModel()
				.addInstanceSelectedListener(
					this);
			}
		}

	/**
	 * Removes the listener on the instance model and calls the cleanup
	 * method of the ancestor.
	 */
	public void cleanup()
		{
		if (((VpmApplicationCATlet) getMasterCATlet())
			.getItemInstanceModel()
			!= null)
			{
			((VpmApplicationCATlet) getMasterCATlet())
				.getItemInstanceModel()
				.removeInstanceSelectedListener(
					this);
			}
		super.cleanup();
		}

	/**
	 * @see InstanceSelectedEventListener#InstanceSelected(InstanceSelectedEvent).
	 */
	public void InstanceSelected(InstanceSelectedEvent evt)
		{
		// Type 1 re-evaluates the selection and type 2 disables; any other type leaves validity
		// unchanged.
		switch (evt.getType())
			{
			case 1 :
				CellTree[] aCellTree = evt.getCellsSelected();
				if (aCellTree == null)
					setValid(false);
				else
					{
					// An empty array leaves this true, so an empty selection enables the command.
					// For [cell, collapseNode] the second entry sets it false.
					boolean isValid = true;
					for (int cpt = 0;
						cpt < aCellTree.length;
						cpt++)
						{
						if (aCellTree[cpt] == null)
							isValid = false;
						else if
							(aCellTree[cpt].getType()
								== CollapseNode.COLLAPSE_TYPE)
							isValid = false;
						}

					setValid(isValid);
					}
				break;
			case 2 :
				setValid(false);
			}
		}
	}
