/*
 * Keeps the product component change-status command enabled or disabled. The starting state comes
 * from the admin setting alone. After that, each selection change in the product component model
 * recomputes it. setMasterCATlet registers the header as a model listener and cleanup removes it,
 * so events arrive only between those calls.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

/**
 *
 * Defines The Product Component ChangeStatus Command Header.
 *
 */

public class ChangeStatusCommandHeader extends CmdHeader
	implements productComponentEventListener
{
	private static final SettingRepository admin = SettingRepository.getRepository("VPMAdmin");
    /**
     * Only the presence of this key in the VPMAdmin repository is checked; its value is never
     * read.
     */
    private static final String setting = "Disable GCO Lifecycle";

	public ChangeStatusCommandHeader()
	{
	    // Before any selection event arrives, enablement follows the admin setting alone.
	    setEnabled(!isLifecycleDisabled());
		
	}

	public void productComponentActionPerformed(VpmNodeEvent evt)
	{

		switch(evt.getType())
		{
			// NODE_SELECTED and NODE_UNSELECTED both recompute enablement. More than one selection
			// always disables. Otherwise the admin setting decides.
			case VpmNodeEvent.NODE_SELECTED :
			case VpmNodeEvent.NODE_UNSELECTED :

				productComponent productSelections[] =
					((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection() ;

				// Example: two selected components disable the command whatever the setting; zero
				// or one falls through to the setting check.
				if(productSelections.length > 1)
				{
					setEnabled(false) ;
					break ;
				}

        setEnabled(!isLifecycleDisabled());
                break ;
        
			default:
				//do nothing
			break ;
		}

	}


	private boolean isLifecycleDisabled() {
        // Presence alone disables the lifecycle, so enablement is its negation.
        if ( admin.isPresent(setting)) {
            return true;
        } else {
            return false;
        }
    }
	
	@Override
	public void setMasterCATlet(ICATlet masterCATlet)
	{
		// The super call comes first, since the cast below reads the master CATlet it stores.
		super.setMasterCATlet(masterCATlet) ;

        ((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .addProductComponentEventListener(this);

	}

	public void cleanup()
	{
		// Skips listener removal when cleanup runs before any master CATlet was set.
		if (getMasterCATlet() != null)
			((PCoCATlet) getMasterCATlet()).getProductComponentModel()
                .removeProductComponentEventListener(this);
		super.cleanup() ;
	}

}
