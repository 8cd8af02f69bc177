package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Configure Part Command Header
 * <br><B>Comments</B><br>
 * Manage automatic enabling of the configure part command 
 * 
 */
public class ConfigurePartCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
	private instanceClassView myView;
	private ItemInstanceModel myModel;
	VpmApplicationCATlet cat;


	/**
	 * Constructor ConfigurePartCmdHeader
	 */
	public ConfigurePartCmdHeader() {
		super();
		// The command stays disabled until a selection event shows that every selected cell
		// qualifies.
		setValid(false);
	}

	/**
	 * setMasterCATlet
	 * @param mCATlet
	 */
	public void setMasterCATlet(ICATlet mCATlet) {
		super.setMasterCATlet(mCATlet);
		cat = (VpmApplicationCATlet) getMasterCATlet();

		// add the product header as a listener of product selection event
		myModel = cat.getItemInstanceModel();
		// Cleanup removes this listener through myModel, so setMasterCATlet must have run before
		// cleanup.
		myModel.addInstanceSelectedListener(this);
		myView = (instanceClassView) cat
				.getSubView(instanceClassView.class);
	}

	/**
	 * Cleanup
	 */
	public void cleanup() {
		myModel.removeInstanceSelectedListener(this);
		myView = null;
		myModel = null;
		cat = null;
		super.cleanup();		
	}

	/**
	 * InstanceSelected
	 * @param e
	 */
	public void InstanceSelected(InstanceSelectedEvent e) {
		// Type 1 re-evaluates validity from the selected cells, and type 2 always disables. Other
		// types leave the state unchanged.
		switch (e.getType()) {
			case 1 :
				CellTree[] cells=e.getCellsSelected(); 
				CellTree c;
				// A null or empty cell array leaves validity as it was. Otherwise the first
				// failing cell sets false and stops the loop, and true remains only if every cell
				// passed.
				int i=0;
				// valid only if every selected cell is an unlocked part instance and the CO isnt null 
				while ( cells!=null && i<cells.length) {
					c=cells[i];
					if ( c!=null && c.getXNode()!=null) {
						if ( 
								(c.getXNode().Type.equals("VPMBOPartInstance")) &&
								( cat.getCurrentProductRootClass().getCO()!= null ) && 
								checkLock(c, 0, 1)
						) {
							setValid(true);
							i++;
						}
						else {
							setValid(false);
							break;
						}
					} 
					else {
						setValid(false);
						break;
					}
				}
				break;

			case 2 :
				setValid(false);
				break;

			default:
				break;
		}
	}

}
