/*
 * Abstract command that asks the editors to make the selected objects transparent. start makes
 * sure the editor singletons exist, takes the subclass's selection and sends a "Transparent"
 * EnovToEditorEvent synchronously to each registered EnovToEditorListener. The command is a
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

/** Send the selected objects to the editor to be made transparent
 * It must implement the standard WebCommand API.
 */
public abstract class SendToEditorTransparentCommand extends Command {

   protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
	
	/**
	 * Holds class/listener pairs for EnovToEditorListener, filled by the add method and read when
	 * firing.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();
     
    public abstract EnovDataSource[] getSelectedObjects();
   
	public SendToEditorTransparentCommand() {
	   Hookup.getGlobalHookup().addPublisher(this);
    }
    public void initialize() {}
    public void start() {
        
        // show waiting cursor
        CommonSupport.showWaitingCursor();

		// create the editors on first use
        CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
					
	      	// Only a missing CATIA V4 editor is created, whereas PluginEditor.createInstance is
	      	// called on every run.
	      	if (pluginEditor == null) {
				CatiaV4Editor.createInstance();
	      	}
    	    PluginEditor.createInstance();
		
        // Passed on as returned, so a null or empty array is not filtered out before the listeners
        // see it.
        EnovDataSource[] desDataSourceSelection = this.getSelectedObjects();
			
        String EditorPartId = new String ("Transparent"); 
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
		
		// With listeners A then B registered the array is [class, A, class, B]; i goes 2 then 0,
		// so B is called before A.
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
     * Reruns start and sends a new Transparent event, but does not register again with the Hookup
     * after stop.
     */
    public void resume() { start(); }
    public void cleanup() {}
}
