package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.event.AlternatePartEditorEvent;
import com.lanvebex.vpm.event.AlternatePartEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Locks the parts selected in the alternate part view
 */
public class lockPart extends defaultCommandAlternatePart {
	
	// Listeners of the AlternatePartEditor events
	private EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Dialog of the command
	 * 	 see {@link OKCancelCommandDialog}
	 */
    protected OKCancelCommandDialog lockFrame = null;
	protected LockGraphView lockView = null;
	
	/**
	 * Vector that stores the transaction Actions
	 *  List is given by the Database 
	 */
	Vector servTransaction        = null;
	
	/**
	 * object that a object is requested to lock
	 */
	protected partTreeNode object = null;
	
	
	protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");
	
	/**
	 * Constructor for lockPart class.
	 */
	public lockPart() {
		
		// register the commands to the global hookup
		Hookup.getGlobalHookup();
        // Registered as a publisher on the global hookup. cleanup() removes it again.
        Hookup.addPublisher(this);
	}
    
    /**
     * Command Catlet initialization
     */
    public void initialize() {
		AltPartTrace.println("lockPartEditor::initialize()",5);
        super.initialize();
    }
	
    /**
     * Lock a part whose treeNode is one of the Selected nodes in the View
     */
    public void start() {
   		AltPartTrace.println("lockPartEditor:start()",5);
        super.start();
				
        //Get the selected nodes of the view
		partTreeNode[] selectedNodes = alternatePartView.getSelectedNodes();
		// With no selection the loop is skipped, but the completion event and cleanup below still
		// run.
		if(selectedNodes != null){
		for (int count = 0;count < selectedNodes.length;count++){
			this.object = selectedNodes[count];
			if(object != null){

				//Building a vector with the different transactions available

				//Get the Lock transitions 
				String[] lockTransitions = this.alternatePartCATlet.getPartEditorModel().getLockTransitions(object.getXNode());

				// When a node has no lock transition, that node is skipped and the remaining nodes
				// are still processed.
				if (lockTransitions != null && lockTransitions.length != 0) {					
					servTransaction = (Vector<String>)transfertToVector(lockTransitions);
					if (servTransaction != null && servTransaction.size()>0){
						// A transition is applied only when exactly one is offered. With several,
						// the node is logged and left unchanged.
						if (servTransaction.size() ==1) {  // 1 lock lock transition only available
							BOLockStatus lockStatus = this.alternatePartCATlet.getPartEditorModel().applyLockTransition(object, (String)servTransaction.elementAt(0));
							if (lockStatus != null) {
								// Type 1 event carrying the node's XNode and its new lock status.
								// It is fired only when the server returned a status.
								AlternatePartEditorEvent event = new AlternatePartEditorEvent(this, object.getXNode() , lockStatus, 1);
								AltPartTrace.println("\n!!!!!!!!!!!lockPart:  firing AlternatePartEditor Event!!!!!!!!");
								fireAlternatePartEditorEvent(event);
							}	
							// cleanup() runs once after all nodes are processed. It fires the base
							// completion event and removes the publisher.
						}
						else {
							AltPartTrace.println("Too many locks transitions available for a part");
						}
					}
				}
				else{
					AltPartTrace.println("No locks transition permitted -> lockPartEditor:start() aborted");
					continue;
				}
			}
			else{
				AltPartTrace.println("object to lock is null");
			}
		}
			// The tree is reloaded so that new lock states show in the view.
			alternatePartView.reloadTree();			
		}
		cleanup();
	}
    
    public void stop() {
   		AltPartTrace.println("lockPartEditor::stop()",5);
        super.stop();
    }    
    
    public void suspend() {
        AltPartTrace.println("lockPartEditor::suspend()",5);
    	super.suspend();
    }
    
    public void resume() {
       	AltPartTrace.println("lockPartEditor::resume()",5);
        super.resume();
    }
    
    
    /**
     *  Clean up method
     */
    public void cleanup() {
    	
   		AltPartTrace.println("lockPartEditor::cleanup()",5);
		super.cleanup();  
        Hookup.getGlobalHookup();
    	Hookup.removePublisher(this);
    }
   
    /**
     * Transform a StringArray to a Vector
     * @param StringArray array of strings' array to convert
     * @return Vector Converted vector
     */
    private Vector transfertToVector(String stringarray[]) {
		AltPartTrace.println("lockPartEditor::transfertToVector()",5);
    	
        int size = stringarray.length;
        // Capacity is preset to the array length, for example 3 transitions give a Vector of
        // capacity 3.
        Vector Val = new Vector(size);
        for (int i = 0; i < size; i++)
        {
        	 AltPartTrace.println("* add " + stringarray[i]);
            Val.addElement(stringarray[i]);
        }
        
        return Val;
    }
    
    /**
     * Add listener on the part editor
     * @param AlternatePartEditorListener listener the listener to add on the part
     */
    public void addAlternatePartEditorListener(AlternatePartEditorListener listener) {
	// Listeners are stored under the AlternatePartEditorListener class key.
	listenerList.add(AlternatePartEditorListener.class, listener);
    }
    
    /**
     * Remove listener on the part editor
     * @param AlternatePartEditorListener listener the listener to remove from the part
     */
    public void removeAlternatePartEditorListener(AlternatePartEditorListener listener) {
    	listenerList.remove(AlternatePartEditorListener.class, listener);
    }
    
    /**
     * Fire the event to the registered listeners
     * @param AlternatePartEditorEvent the event to fire
     */
    public void fireAlternatePartEditorEvent(AlternatePartEditorEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		AltPartTrace.println("+++++++++Appel des Listeners de AlternatePartEditor. Nb=" + listeners.length);
		// getListenerList returns alternating class and listener entries. Stepping back by 2 from
		// the end notifies the most recently added listener first.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==AlternatePartEditorListener.class) {
				((AlternatePartEditorListener)listeners[i+1]).alternatePartEditorPerformed(evt);
			}
		}
    }

    
}
