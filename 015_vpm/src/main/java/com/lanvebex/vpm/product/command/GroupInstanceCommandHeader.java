/*
 * Command header for grouping instances. It listens to the instance model until the first display,
 * add or expand-all event. It then fetches the instance view, becomes valid if the view exists,
 * switches to the view's action events and stops listening to the model. It keeps its own toggle
 * flag, flipped on each start. That flag drives the selected state and how a "with_assembly"
 * action is handled. The button is hidden in pdm and typeb views and shown in tree view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Toggle CmdHeader for grouping instances, enabled once the instance view
 * is available.
 */
public class GroupInstanceCommandHeader
	extends
	CmdHeader
	implements
		InstanceEventListener
	{
	/**
	 * Flipped on every startCommand, in step with the command's own toggle, so true means
	 * instances are collapsed.
	 */
	private boolean cmd_status;
	private instanceClassView instanceView ;

	public GroupInstanceCommandHeader()
		{
		super.setValid(false);
		cmd_status = false;
		instanceView = null;
		}

	public void setMasterCATlet(ICATlet catlet)
		{
		super.setMasterCATlet(catlet);
		((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		}

	/**
	 * Removes the listeners on the instance model and on the instance view.
	 */
	public void cleanup()
		{
		 ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		// The view listener exists only if the view was found in InstancePerformed.
		if (instanceView != null)
			 instanceView.removeActionListener(this);
 		}
	
		/**
		 * Flipped before delegating, so the header's status already reflects the toggle this start
		 * performs.
		 */
		public void startCommand() {
		cmd_status = !cmd_status;
	      super.startCommand();
      }

	/**
		 * The selection state follows the toggle status, not the argument.
		 */
		public void setSelected(boolean selected) {
			super.setSelected(cmd_status);
        }
	
	 public void setVisible(boolean visible)
		{
 			super.setVisible(visible);
 			 // The UI of every representation is shown or hidden too, not just the header state.
 			 for (int i = 0; i < super.repList.size(); i++)
				 ((CmdRep)super.repList.elementAt(i)).getUI().setVisible(visible);
   		}

	public void actionPerformed(ActionEvent event) {
  		if((event.getActionCommand().equals("pdmview"))||
						(event.getActionCommand().equals("typebview"))) {
				// Hide the button when entering into pdmview.
				setVisible(false);
  }
 			else if((event.getActionCommand()).equals("treeview")) {
				// Show the button entering into tree view
				setVisible(true);
				}
 			else {
					// A "with_assembly" action while grouped starts the command once more. This
					// expands the instances and sets the flag back to false. Otherwise the action
					// gets default handling.
					if (event.getActionCommand().equals("with_assembly") && cmd_status)
            this.startCommand();
					else
						super.actionPerformed(event);
      }
      }

	/**
	 * Only the first matching event is handled. The model listener is removed even when the view
	 * is missing, and in that case the header stays invalid.
	 */
	public void InstancePerformed(InstanceEvent evt) {
 		switch (evt.getType())
        {
			case InstanceEvent.DISPLAY_XNODE_IN_VIEW :
			case InstanceEvent.ADD_XNODE_IN_VIEW :
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
        // retrieve instanceView from master application daughter
				instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(
        instanceClassView.class);
        if (instanceView != null)		
				{
				setValid(true);
				instanceView.addActionListener(this);
				}
				((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
				break;
				}
		}
	}
