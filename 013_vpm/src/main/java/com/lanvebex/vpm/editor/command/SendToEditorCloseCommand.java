package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Implements <I>SendToEditor</I> command, allowing to send 
 * DataSource-derived objects selected by the end user 
 * to an external editor managed by a EnovToEditorListener-compliant code/module. 
 * <P>An event called <B><I>Close</I></B> is pumped toward the registered <I>EnovToEditorListener</I>s.
 *
 */
public abstract class SendToEditorCloseCommand extends Command {
	
	
	/**
	 * Debug trace.
	 */
	protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

	/**
	 * Listener.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();
	
	/**
	 * Gets the list of selected objects.
	 * @return an array of DataSource-derived objects.
	 */
	abstract public EnovDataSource[] getSelectedObjects();
	
	/**
	 * Constructs <I>SendToEditorCloseCommand</I> command.
	 */
	public SendToEditorCloseCommand() {
		super();
		
		Hookup hook = Hookup.getGlobalHookup();
		Hookup.addPublisher(this);
	}

	/**
	 * Prepares command execution.
	 */
	public void initialize() {
	}
	
	/**
	 * Executes <I>SendToEditorCloseCommand</I> command upon the list of selected objects.
	 */
	public void start() {

		
		CommonSupport.showWaitingCursor();
		CatiaV4Editor editor = CatiaV4Editor.getInstance() ;
		if (editor == null) 
		{
			CatiaV4Editor.createInstance();
		}
		
		EnovDataSource[] selection = getSelectedObjects();

		String command= new String("Close");
			
		Vector arguments = new Vector();
		
		fireEnovToEditorEvent(new EnovToEditorEvent(this,command,arguments,selection));
		
		CommonSupport.hideWaitingCursor();

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	/**
	 * Notify listeners with a specified event.
	 * 
	 * @param e The specified event.
	 */
	protected void fireEnovToEditorEvent(EnovToEditorEvent e) {
		// Guaranteed to return a non-null array
	    Object[] listeners = EditorlistenerList.getListenerList();
	    // Process the listeners last to first, notifying
	    // those that are interested in this event
	    for (int i = listeners.length-2; i>=0; i-=2) {
	        if (listeners[i]==com.lanvebex.vpm.editor.event.EnovToEditorListener.class) {
	        	((com.lanvebex.vpm.editor.event.EnovToEditorListener)listeners[i+1]).EnovToEditorPerformed(e);
	        }
	    }
   }

	/**
	 * Add an <B>EnovToEditor</B> listener to internal list of listener.
	 * @param l Listener.
	 */
	public void addEnovToEditorListener(EnovToEditorListener l) {
        EditorlistenerList.add(com.lanvebex.vpm.editor.event.EnovToEditorListener.class, l);
    }
	
	/**
	 * Remove listener for <B>EnovToEditor</B>.
	 * @param l Listener to remove.
	 */
	public void removeEnovToEditorListener(EnovToEditorListener l) {
        EditorlistenerList.remove(com.lanvebex.vpm.editor.event.EnovToEditorListener.class, l);
    }
	
	/**
	 * Removes this command from the hookup publishers.
	 */
	public void stop() {
		// Remove this command event publisher
		Hookup hook = Hookup.getGlobalHookup();
		Hookup.removePublisher(this);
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
