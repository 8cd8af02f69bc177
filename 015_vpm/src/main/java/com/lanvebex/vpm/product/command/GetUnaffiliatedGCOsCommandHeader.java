/*
 * Enables the unaffiliated-GCO command from product component events. Events of type 10 and 20
 * re-evaluate the current selection.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class GetUnaffiliatedGCOsCommandHeader
	extends SelectionPCoHeader
	{
	public GetUnaffiliatedGCOsCommandHeader()
		{
		}

	/**
	 * Enables the command when exactly one first level component is selected.
	 */
	public void productComponentActionPerformed(
		VpmNodeEvent evt)
		{
		int type = evt.getType();
		boolean enable = false;
		// Any other event type leaves validity unchanged.
		switch (type)
			{
			case 10 :
			case 20 :
				VpmApplicationCATlet appCAT =
					(VpmApplicationCATlet) getMasterCATlet();

				productComponent[] arrayOfPCo =
					appCAT.getProductComponentModel().getAllSelection();

				// A selection of two components stays disabled even when both are at level 1.
				if ((arrayOfPCo.length == 1)
					&& (((VpmCorbaNode) appCAT.getProductComponentModel().getLastSelection()).getNode().Level
						== 1))
					enable = true;
				setValid(enable);
			}
		}
	}
