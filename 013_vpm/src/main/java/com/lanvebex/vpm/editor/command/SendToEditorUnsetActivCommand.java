/*
 * Abstract command that asks the editors to deactivate one product instance. start makes sure the
 * editor singletons exist, wraps the node from the subclass's getSelectedInstance in a one-element
 * data source array, and sends an "UnsetActiv" EnovToEditorEvent synchronously to each registered
 * EnovToEditorListener. The command is registered as a publisher on the global Hookup from
 * construction until stop, and after the dispatch start reports itself UNSELECTED.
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
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/** Send an instance unsetActiv to the editor
 * It must implement the standard WebCommand API.
 */
public abstract class SendToEditorUnsetActivCommand extends Command {

   protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
	
	/**
	 * Class/listener pairs read by fireEnovToEditorEvent and changed by the add and remove
	 * methods.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();
     
    public abstract XNode getSelectedInstance();
   
	public SendToEditorUnsetActivCommand() {
	   Hookup.getGlobalHookup().addPublisher(this);
    }
    public void initialize() {}
    public void start() {
        
        // show waiting cursor
        CommonSupport.showWaitingCursor();
		
		// create the editors on first use
        CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
				
      	// The CATIA V4 editor is created only when absent, but PluginEditor.createInstance runs on
      	// every start.
      	if (pluginEditor == null) {
			CatiaV4Editor.createInstance();
      	}
    	PluginEditor.createInstance();
        
        XNode Root= this.getSelectedInstance();
        
        EnovDataSource[] desDataSourceSelection = new EnovDataSource[1];
        // Wrapped even if the node is null; the first and third constructor arguments stay null.
        desDataSourceSelection[0]= new EnovDataSource(null,Root,null);

        String EditorPartId = new String ("UnsetActiv"); 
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
		
		// Iterates over pairs from the end, so listeners are called in reverse order of
		// registration: for [class, A, class, B], i is 2 (B), then 0 (A).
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
     * Reruns start and sends another UnsetActiv event, without registering again with the Hookup
     * that stop left.
     */
    public void resume() { start(); }
    public void cleanup() {}
}
