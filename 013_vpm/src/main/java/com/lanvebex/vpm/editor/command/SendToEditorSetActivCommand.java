/*
 * Abstract command that asks the editors to make one product instance active. start makes sure the
 * editor singletons exist, wraps the node from the subclass's getSelectedInstance in a one-element
 * data source array, and sends a "SetActiv" EnovToEditorEvent synchronously to each registered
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

/** Send an instance to be setActive in PartWorkBench to the editor
 * It must implement the standard WebCommand API.
 */
public abstract class SendToEditorSetActivCommand extends Command {

   protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");
	
	/**
	 * Stores listeners as class/listener pairs; fireEnovToEditorEvent reads this list and the add
	 * and remove methods change it.
	 */
	EventListenerList EditorlistenerList = new EventListenerList();
     
    public abstract XNode getSelectedInstance();
   
	public SendToEditorSetActivCommand() {
	   Hookup.getGlobalHookup().addPublisher(this);
    }
    public void initialize() {}
    public void start() {
        
        // show waiting cursor
        CommonSupport.showWaitingCursor();

		// create the editors on first use
        CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
					
	      	// The CATIA V4 editor is created only when its singleton is absent, but
	      	// PluginEditor.createInstance is called on every start.
	      	if (pluginEditor == null) {
				CatiaV4Editor.createInstance();
	      	}
    	    PluginEditor.createInstance();
		
        XNode Root= this.getSelectedInstance();
        
        EnovDataSource[] desDataSourceSelection = new EnovDataSource[1];
        // The node is wrapped even when it is null; the first and third constructor arguments are
        // left null.
        desDataSourceSelection[0]= new EnovDataSource(null,Root,null);

        String EditorPartId = new String ("SetActiv"); 
        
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
		
		// Walks the flat pair array from the end in steps of two, so listeners run in reverse
		// order of registration: after adding A then B the array is [class, A, class, B], i starts
		// at 2 (B) and then 0 (A).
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
     * resume leaves the command idle: it neither reruns start nor registers again with the Hookup
     * that stop left.
     */
    public void resume() { }
    public void cleanup() {}
}
