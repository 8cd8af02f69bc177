/*
 * Refreshes from the CATIA V4 editor on demand. start() takes the shared CatiaV4Editor instance,
 * creating it and reading it again after a 200 ms pause if none exists yet. It then calls
 * refreshFromEditor() and hands the editor the master CATlet as its replace object. If no instance
 * can be had, a warning message is shown instead. Either way an UNSELECTED command event is fired.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;

/**
 * Implements <I>GetFromEditorRefreshCommand</I> command.
 */
public class GetFromEditorRefreshCommand extends Command {

	/**
	 * Debug trace.
	 */
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

   	
	/**
	 * Constructs <I>GetFromEditorRefreshCommand</I> command.
	 */
	public GetFromEditorRefreshCommand() {
		super();
	}

	/**
	 * Prepares command execution.
	 */
	public void initialize() {
	}
	
	/**
	 * Executes <I>GetFromEditorRefreshCommand</I> command, refreshing from the editor.
	 */
	public void start() {

		CatiaV4Editor editor = CatiaV4Editor.getInstance() ;
		boolean fail=false;
		// The result of createInstance() is not used; the instance is read again after the pause,
		// and fail is set only if that second read still returns null.
		if (editor == null)
		{
			CatiaV4Editor.createInstance() ;
			try { Thread.sleep(200); }
			catch (Exception e) {}
			editor = CatiaV4Editor.getInstance() ;
			if(editor==null){
				fail=true;
			}
		}
		
		if(!fail)
		{
			editor.refreshFromEditor();
			// The master CATlet must implement ENOVIReplaceObject, or this cast throws
			// ClassCastException.
			editor.setReplaceObject((ENOVIReplaceObject)getMasterCATlet());
		} else {
			System.out.println("pas de session catia");
			// The message text comes from the VpmLanguage interoperability bundle, so it follows
			// the user's language, unlike the console line above.
			CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropNoDMU.WarnMessage"));
		}
		// Fired on both the success and the failure path, so the command is always deselected
		// after one run.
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
		// Resuming runs the whole refresh again, because start() keeps no state between calls.
		start();
	}
	
	/**
	 * Prepares module destruction. 
	 */
	public void cleanup() {
	}

}
