/*
 * Abstract command that asks the editors to show the objects a subclass reports as selected. start
 * makes sure the editor singletons exist, then sends a "Show" EnovToEditorEvent carrying the
 * selection synchronously to each registered EnovToEditorListener. The command is registered as a
 * publisher on the global Hookup from construction until stop, and after the dispatch start
 * reports itself UNSELECTED.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/** Send the selected objects to the editor to be shown
 * It must implement the standard WebCommand API.
 */
public abstract class SendToEditorShowCommand extends Command {

   protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
	
	/**
	 * Stores listeners as class/listener pairs, read by fireEnovToEditorEvent.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();
     
    public abstract EnovDataSource[] getSelectedObjects();
   
	public SendToEditorShowCommand() {
	   Hookup.getGlobalHookup().addPublisher(this);
    }
    public void initialize() {}
    public void start() {
        
        // show waiting cursor
        CommonSupport.showWaitingCursor();

		// create the editors on first use
        CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
					
	      	// The CATIA V4 editor is created only when absent, while PluginEditor.createInstance
	      	// runs on every start.
	      	if (pluginEditor == null) {
				CatiaV4Editor.createInstance();
	      	}
    	    PluginEditor.createInstance();
		
        // The subclass's array goes into the event unchanged, so a null or empty selection reaches
        // listeners as it is.
        EnovDataSource[] desDataSourceSelection = this.getSelectedObjects();
			
        String EditorPartId = new String ("Show"); 
		Vector rep = new Vector();
		
		fireEnovToEditorEvent(new EnovToEditorEvent(this,
                                                    EditorPartId,
										            rep,
										            desDataSourceSelection
										            ));
										            
		// hide waiting cursor
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(new CommandEvent(this, this,
		   CommandEvent.UNSELECTED));
     }
     
     protected void fireEnovToEditorEvent(EnovToEditorEvent e){
		Object[] listeners = EditorlistenerList.getListenerList();
		
		// Steps back two entries at a time from the last pair, so the most recently added listener
		// is called first.
		for(int i = (listeners.length)-2; i>=0; i-=2) {
		   if (listeners[i]==EnovToEditorListener.class) {
				((EnovToEditorListener)listeners[i+1]).EnovToEditorPerformed(e);
		   }
		}
    }
	
	public void addEnovToEditorListener(EnovToEditorListener listener) {
		EditorlistenerList.add(EnovToEditorListener.class, listener);
	}

	public void removeEnovToEditorListener(EnovToEditorListener listener) {
		EditorlistenerList.remove(EnovToEditorListener.class, listener);
	}
		
    public void stop() {
        Hookup.getGlobalHookup().removePublisher(this);
    }
    public void suspend() { stop(); }
    /**
     * resume reruns start and sends the Show event again, without registering again with the
     * Hookup.
     */
    public void resume() { start(); }
    public void cleanup() {}
}
