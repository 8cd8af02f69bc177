/*
 * Enables the configure-entire-product command when the instance view has a selection whose first
 * cell is not of type 6 or 7, or when exactly one product root class is selected. Two flags hold
 * the last known state of each view: selectinII comes from instance-selection events and
 * selectinPRC from product component events. Every update sets validity to their OR, so a
 * selection in one view keeps the header valid while the other view is empty. The constructor
 * starts invalid, and cleanup removes both listeners added in setMasterCATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This class is the header for the ConfigureEntirePRCCmd; it is valid when
 * an instance or a single product root class is selected.
 */
public class ConfigureEntirePRCCmdHeader extends CmdHeader
									implements InstanceSelectedEventListener, productComponentEventListener
{

	public ConfigureEntirePRCCmdHeader()
	{
		this.setValid(false);
	}
	boolean selectinPRC=false;
	boolean selectinII=false;
	// MASTER ATTRIBUTES INITIALIZATION
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		super.setMasterCATlet(masterCATlet);
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.getItemInstanceModel().addInstanceSelectedListener(this);
		vpmCatlet.getProductComponentModel().addProductComponentEventListener(this);
		
	}
	
	
	public void cleanup()
	{						 
		VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
		vpmCatlet.getItemInstanceModel().removeInstanceSelectedListener(this);
		vpmCatlet.getProductComponentModel().removeProductComponentEventListener(this);
	}

	public void InstanceSelected(InstanceSelectedEvent evt)
    {
    	// Event types other than 1 and 2 leave both flags and the validity untouched.
    	switch (evt.getType())
		{
			case 1 : 
			{
				
		    	CellTree[] selections = evt.getCellsSelected();
		    	if (selections == null || selections.length <= 0) 
		    	{
		    		selectinII=false;
		    		setValid(selectinPRC||selectinII);
		    		break;
		    	}		    	
		    	
		    	// cell types 6 and 7 are not instances
		    	if (selections != null	&& selections.length >0
		    			&& selections[0].getType()!= 6
		    			&& selections[0].getType()!= 7
		    	   )
		    	{
		    		selectinII=true;
		    		setValid(selectinPRC||selectinII);
		    	}
		    	else
		    	{
		    		selectinII=false;
		    		setValid(selectinPRC||selectinII);
		    	}
		    	
				
				break;
			}
			case 2 : 
			{	
				selectinII=false;
				setValid(selectinPRC||selectinII);
				break;
			}
		}
    }

    public void productComponentActionPerformed(VpmNodeEvent VpmCorbaNodeEvent)
    {
    	switch (VpmCorbaNodeEvent.getType())
		{
			case VpmNodeEvent.NODE_SELECTED :
			case VpmNodeEvent.NODE_UNSELECTED : 
				VpmApplicationCATlet vpmCatlet = (VpmApplicationCATlet) getMasterCATlet();
				// A null selection array clears selectinPRC and returns before the length check
				// would dereference it.
				if(vpmCatlet.getProductComponentModel().getAllSelection() == null) {selectinPRC=false;setValid(selectinPRC||selectinII);return;};
				
				// Two selected root classes give a length of 2 and clear selectinPRC, so the
				// header then depends only on the instance view.
				if (vpmCatlet
						.getProductComponentModel().getAllSelection().length == 1
		  			&& ((VpmCorbaNode)vpmCatlet.getProductComponentModel().getAllSelection()[0]).getNode().Type.equals("ENOVIA_VPMProductRootClass")  )
				{
					selectinPRC=true;	
		    		setValid(selectinPRC||selectinII);
				}
				else
				{
					selectinPRC=false;
		    		setValid(selectinPRC||selectinII);
				}
				break;
		}
    	
    }
    
	
}
