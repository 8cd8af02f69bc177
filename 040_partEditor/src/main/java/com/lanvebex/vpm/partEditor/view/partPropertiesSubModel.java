/*
 * Relays part-editor actions to listeners as bean property changes, and status text as
 * PartStatusEvents. Each action method traces, then fires through firePropertyChange under a fixed
 * name: "1" for display, "PROPERTY_CREATE_NODE", "PROPERTY_SELECT_NODE", and
 * "PROPERTY_MODIFY_NODE" for both update and cancel. Listeners tell an update from a cancel only
 * by the new value, which is the node or null. Property listeners live in a PropertyChangeSupport
 * and status listeners in an EventListenerList, so each kind only sees its own events.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.event.PartStatusEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/////////////////////////////////////////////////////////////////////////
// partPropertiesSubModel 
// handles communication between the View and the Model
/////////////////////////////////////////////////////////////////////////

public class partPropertiesSubModel  implements vpmApplicationSubModel {

	private PropertyChangeSupport propSupport = null;
	private EventListenerList listenerList = null;
	/**
	 * Public, and holds the node last passed to updatePart; cancelUpdate does not clear it.
	 */
	public partTreeNode modifyNode = null;

	/**
	 * Name used by setDisplayNode; the other fire calls use literal strings, and listeners must
	 * match those exact texts.
	 */
	public static final String	PROPERTY_NEW_NODE = "1";
	public static final String	PROPERTY_CLEAR_VIEW = "2";

	/////////////////////////////////////////
	// CONSTRUCTOR
	/////////////////////////////////////////
	public partPropertiesSubModel(){
		partEditorModel.partEditorTrace.println( 
				 "++++++++++ partPropertiesSubModel:  constructor ++++++++++", 5);

		propSupport = new PropertyChangeSupport(this);
		listenerList = new EventListenerList();
	}


	public void setDisplayNode(partTreeNode node)	{
		partEditorModel.partEditorTrace.println( 
				 "++++++++++ partPropertiesSubModel:  setDisplayNode() ++++++++++", 5);
		partTreeNode oldNode = null;
		partTreeNode	newNode = node;
		partEditorModel.partEditorTrace.println( 
			"partPropertiesSubModel:  setDisplayNode() FIRING " +
			" propertyChangeEvent with " + PROPERTY_NEW_NODE, 4);

		// PropertyChangeSupport drops a change only when the old and new values are both non-null
		// and equal, so with a null old value this always fires, even for a null node.
		firePropertyChange (PROPERTY_NEW_NODE, oldNode, newNode);
	}

	public boolean createPart(partTreeNode node) {
		boolean rc = true;
		partEditorModel.partEditorTrace.println( 
			"++++++++++ partPropertiesSubModel:  createPart() ++++++++++", 5);
		partTreeNode oldNode = null;
		partTreeNode	newNode = node;
		partEditorModel.partEditorTrace.println( 
			"partPropertiesSubModel:  createPart FIRING " +
			" propertyChangeEvent with " + " + PROPERTY_CREATE_NODE", 4);

		// The name is a literal, not one of the class constants. The result is always true, so the
		// caller's ok flag can't turn false here.
		firePropertyChange ("PROPERTY_CREATE_NODE", oldNode, newNode);

		return rc;
	}

	public void cancelUpdate() {
		partEditorModel.partEditorTrace.println("++++++++++ partPropertiesSubModel:  cancelUpdate() ++++++++++", 5);
		partEditorModel.partEditorTrace.println("partPropertiesSubModel:  createPart FIRING " +
			     							  " propertyChangeEvent with " + " + PROPERTY_MODIFY_NODE", 4);
		// Both values null still fire, because PropertyChangeSupport only drops equal non-null
		// pairs; this null new value is what marks a cancel.
		firePropertyChange ("PROPERTY_MODIFY_NODE", null, null);
	}
	
	public void updatePart(partTreeNode node) {
		partEditorModel.partEditorTrace.println( 
			"++++++++++ partPropertiesSubModel:  updateObjectInList() ++++++++++", 5);

		modifyNode = node;
		partEditorModel.partEditorTrace.println( 
			"partPropertiesSubModel:  createPart FIRING " +
			" propertyChangeEvent with " + " + PROPERTY_MODIFY_NODE", 4);
		// The same property name as cancel, but with the node as the new value.
		firePropertyChange ("PROPERTY_MODIFY_NODE", null, modifyNode);
	}

	public void selectObject(partTreeNode node) {

		partEditorModel.partEditorTrace.println( 
			"++++++++++ partPropertiesSubModel:  selectObject() ++++++++++", 5);

		partTreeNode	obj = node;
		partEditorModel.partEditorTrace.println( 
		 	"partPropertiesSubModel:  selectObject FIRING " +
		     			  " propertyChangeEvent with " + " + PROPERTY_SELECT_NODE", 4);
		firePropertyChange ("PROPERTY_SELECT_NODE", null, obj );
	}

	public void setStatusMessage(String msg) {
		partEditorModel.partEditorTrace.println( 
			"++++++++++ partPropertiesSubModel:  setStatusMessage() ++++++++++", 5);
		// Reaches only PartStatusEventListeners, not the property-change listeners.
		firePartStatus (new PartStatusEvent(this,  msg));
	}

	////////////////////////////////////////////////////////////
	// LISTENER / EVENT METHODS HERE
	////////////////////////////////////////////////////////////


	public synchronized void addPartStatusEventListener(PartStatusEventListener l) {

		listenerList.add(PartStatusEventListener.class, l);
	}
	public synchronized void removePartStatusEventListener(PartStatusEventListener l) {
		listenerList.remove(PartStatusEventListener.class, l);
	}
	
	public void firePartStatus (PartStatusEvent e) {

        // The array holds class/listener pairs. For 3 listeners its length is 6, so the loop
        // visits indices 4, 2 and 0, and the last added listener is notified first.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for ( int i = listeners.length-2; i>=0; i-=2 ) {
            if (listeners[i]==PartStatusEventListener.class) {
                ((PartStatusEventListener)listeners[i+1]).partStatus(e);
            }
        }
    }

	// MAIN PROPERTY CHANGE LISTENER
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
			partEditorModel.partEditorTrace.println( 
			"++++++++++ partPropertiesSubModel:  " +
		    "addPropertyChangeListener() ++++++++++", 5);
			// The listener is added to propSupport, which delivers every event from
			// firePropertyChange.
			propSupport.addPropertyChangeListener(l);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		partEditorModel.partEditorTrace.println( 
			"++++++++++ partPropertiesSubModel:  " +
		    "removePropertyChangeListener() ++++++++++", 5);
		propSupport.removePropertyChangeListener(l);
	}

	public void firePropertyChange(String propName, Object oldValue, Object newValue) {

		partEditorModel.partEditorTrace.println( 
				"++++++++++ partPropertiesSubModel:  " +
			    "firePropertyChange() ++++++++++", 5   );

		propSupport.firePropertyChange (propName, oldValue, newValue);
	}
}
