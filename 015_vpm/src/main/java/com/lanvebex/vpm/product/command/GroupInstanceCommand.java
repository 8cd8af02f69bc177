/*
 * Alternately collapses and expands the instance view by invoking the view's own collapse or
 * expand action, then ends at once by firing UNSELECTED. The toggle state lives in this instance,
 * so the first start collapses, the second expands, and so on.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/**
 * Command that alternately collapses and expands the instances of the
 * instance view.
 */
public class GroupInstanceCommand
	extends com.lanvebex.catweb.base.catlet.command.Command
	{
	/** The command status. */
	protected boolean cmd_status = false;

	public GroupInstanceCommand()
		{
		super();
		// One slot, filled with the instance view in initialize; initialize must run before start.
		super.views =
			new ViewInterface[1];
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize()
		{
		super.views[0] =
			((VpmApplicationCATlet) this
				.getMasterCATlet())
				.getSubView(instanceClassView.class);
		}

	/**
	 * Starts the command.
	 */
	public void start()
		{
		// The flag is flipped before it is tested, so the first start, from false, collapses.
		cmd_status = !cmd_status;
		if (cmd_status)
			((instanceClassView) super.views[0]).collapseInstance.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Collapse instances"));
		else
			((instanceClassView) super.views[0]).expandInstance.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Expand instances"));
		
		// Fired after the view action so the command ends right after the toggle.
		this.fireCommandEvent(
			new CommandEvent(
				this,
				this,
				CommandEvent.UNSELECTED));
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop()
		{
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup()
		{
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend()
		{
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume()
		{
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#isDeletable()
	 */
	public boolean isDeletable()
		{
		return false;
		}
	}
