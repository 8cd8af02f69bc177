/*
 * Enables the unaffiliated-instances command when a product component event of type 10 or 20 shows
 * exactly one selected component whose last selection is at level 1.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class GetUnaffiliatedInstancesCommandHeader
	extends SelectionPCoHeader
	{
	public GetUnaffiliatedInstancesCommandHeader()
		{
		}

	 public void productComponentActionPerformed(VpmNodeEvent evt) 
	 		{
			int type = evt.getType();
			boolean enable = false;
			// Any other event type leaves validity unchanged.
			switch (type) {
				case 10:
				case 20:
						VpmApplicationCATlet appCAT = (VpmApplicationCATlet) getMasterCATlet();
						productComponent[] arrayOfPCo = appCAT.getProductComponentModel().getAllSelection();
						if (arrayOfPCo.length == 1 && ((VpmCorbaNode) appCAT.getProductComponentModel().getLastSelection()).getNode().Level == 1)
								enable = true;
						setValid(enable);
			} 
		}
	}
