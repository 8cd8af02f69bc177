package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

/**
 * Disabled until a selection event arrives.
 */
public class  TransferCommandHeader extends CmdHeader implements productComponentEventListener
{
	public TransferCommandHeader()
	{

		setEnabled(false) ;

	}



	public void productComponentActionPerformed(VpmNodeEvent evt)
	{

		// Only NODE_SELECTED and NODE_UNSELECTED recompute enablement. Other events leave it as it is.
		switch(evt.getType())
		{
			case VpmNodeEvent.NODE_SELECTED:
			case VpmNodeEvent.NODE_UNSELECTED:
				productComponent prdcomp[] = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
				if(prdcomp.length <= 0)
				{
					// nothing selected, nothing to transfer
					setEnabled(false);
					return;
				}

				// One product root anywhere in a multiple selection disables the whole command.
				for (int i=0;i<prdcomp.length;i++)
				{
					// the root node cannot be transferred
					if (prdcomp[i].getNode().Type.equals("ENOVIA_VPMProductRootClass"))
					{
						setEnabled(false);
						return; // no need to process rest of the code.
					}
				}
				// only valid nodes are selected, enable the transfer cmd
				setEnabled(true);
            break;
			default:
			//do nothing
            break;
		}

	}

	/**
	 * Registration has to wait until the master CATlet is set, because the model is reached
	 * through it.
	 */
	@Override
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet) ;


        ((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .addProductComponentEventListener(this);
	}


	public void cleanup()
	{
		if (getMasterCATlet() != null)
			((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .removeProductComponentEventListener(this);
		super.cleanup() ;
	}

}
