package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.object.EnovDataSource;

/**
 * Implements <I>CreateSessionFileCommand</I> command, allowing to <I>Generate a Session file</I> 
 * on DataSource-derived objects selected by the end user.
 *
 */
public abstract class CreateSessionFileCommand extends Command {

	/**
	 * Debug trace.
	 */
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

	/**
	 * Gets the list of selected objects.
	 * @return an array of DataSource-derived objects.
	 */
	abstract public EnovDataSource[] getSelectedObjects();
	
	/**
	 * Constructs <I>CreateSessionFileCommand</I> command.
	 */
	public CreateSessionFileCommand() {
		super();
	}

	/**
	 * Prepares command execution.
	 */
	public void initialize() {
	}
	
	/**
	 * Executes <I>CreateSessionFileCommand</I> command upon the list of selected objects.
	 */
	public void start() {

		EnovDataSource[] selection = getSelectedObjects();
		
		CatiaV4Editor editor = CatiaV4Editor.getInstance() ;
		if (editor == null) 
		{
			CatiaV4Editor.createInstance();
			try { Thread.sleep(200); }
			catch (Exception e) {}
			editor = CatiaV4Editor.getInstance() ;
		}
		if(editor != null) 
		{
			editor.generateSession(selection,getMasterCATlet()) ;
		}
		
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Forces command termination.
	 */
	public void stop() {
	}
	
	/**
	 * Suspends command processing.
	 */
	public void suspend() {
		stop();
	}

	/**
	 * Resumes command processing.
	 */
	public void resume() {
		start();
	}
	
	/**
	 * Prepares module destruction. 
	 */
	public void cleanup() {
	}

}
