package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.view.SearchResultView;

/**
 * <b>SelectAllCmd</b> Select all the rwos in the table.
 * <p>
 */
public class SelectAllCmd extends Command {
	
	/**
	 * Constructor
	 */
	public SelectAllCmd(){
		super();
	}

	/**
	 * Initialize the command
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
	}
	
	
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend() {
		// Suspending is the same as stopping; both do nothing here.
		stop();
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {

	}
	
	/**
	 * Cleanup
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {

	}


	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		((SearchResultView)getMasterCATlet().getView()).selectAll();		
		// Fired right after selecting, so the command ends at once and keeps no state between
		// runs.
		fireCommandEvent(new CommandEvent(this, this , CommandEvent.UNSELECTED));   
	}

}
