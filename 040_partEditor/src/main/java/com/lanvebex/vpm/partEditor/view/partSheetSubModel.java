package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.event.PartStatusEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;

/**
 * Holds the node to display and broadcasts changes to it. Node changes go through
 * PropertyChangeSupport; status messages go through a separate EventListenerList.
 */
public class partSheetSubModel implements vpmApplicationSubModel {
	
	/** Property name for a node change. */
	public static final String PROPERTY_NEW_NODE = "1";

	/** Property name to say that a selected node must be edited. */
	public static final String PROPERTY_EDIT_NODE = "2";
	
	//	Property support for adding listeners
	private PropertyChangeSupport propSupport = null;
	
	//	Listeners for sending out messages to UI when necessary (status message)
	//EventListenerList is a class contained in javax.swing.event.*;
	private EventListenerList listenerList = null;
	
	//	Keeps the current node
	private partTreeNode currentNode	= null;
	
	/**
	* Creates the sub model with empty listener lists.
	**/
	public partSheetSubModel() {
		// Both listener containers are created here, so the add, remove and fire methods assume a
		// constructed instance.
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  constructor ++++++++++", 5);
		
		propSupport = new PropertyChangeSupport(this);
		listenerList = new EventListenerList();
	}
	
	/**
	 * Set the current node and notify the listeners.
 	 */
	public void setDisplayNode(partTreeNode setDisplayNode) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  setDisplayNode() ++++++++++", 5);
		
		currentNode = setDisplayNode;
		//this will set the node to display on Properties view
		partEditorModel.partEditorTrace.println("partSheetSubModel:  setDisplayNode() FIRING  propertyChangeEvent with 1", 4);
		// A null old value makes PropertyChangeSupport fire even when the same node is set again.
		this.firePropertyChange(partSheetSubModel.PROPERTY_NEW_NODE, null, currentNode);
	}
	
	/**
	 * Force the edit of current object.
 	 */
	public void editNode(partTreeNode nodeToEdit) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  editNode() ++++++++++", 5);
		
		//This will put in edit mode any node that was sent
		partTreeNode corbaNode = nodeToEdit;
		partEditorModel.partEditorTrace.println("partSheetSubModel:  editNode() FIRING  propertyChangeEvent with 2", 4);
		// The event name is the literal "PROPERTY_EDIT_NODE", not PROPERTY_EDIT_NODE's value "2";
		// listeners must match that literal.
		this.firePropertyChange("PROPERTY_EDIT_NODE", "editMode", corbaNode);
	}
	
	/**
	 * Fire the node change again with the current node.
 	 */
	public void resetDisplayNode() {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  resetDisplayNode() ++++++++++", 5);
		
		partEditorModel.partEditorTrace.println("partSheetSubModel:  resetDisplayNode() FIRING  propertyChangeEvent with 1", 4);
		// Re-fires the current node, which may be null, so listeners redisplay it even if it has
		// not changed.
		this.firePropertyChange(partSheetSubModel.PROPERTY_NEW_NODE, null, currentNode);
	}
	
	/**
	 * Set the current status message
	 * @param message - String
	 */
	public void setStatusMessage(String message) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  setStatusMessage() ++++++++++", 5);
		
		this.firePartStatus(new PartStatusEvent(this, message));
	}

	/** SupportListener for managing screen events
	* param listener PartStatusEventListener
	**/
	public synchronized void addPartStatusEventListener(PartStatusEventListener listener) {
		listenerList.add(
			PartStatusEventListener.class,
			listener);
	}
	
	/** removePartStatusEventListener - Removes the listener
	* param listener PartStatusEventListener
	**/
	public synchronized void removePartStatusEventListener(PartStatusEventListener listener) {
		listenerList.remove(
			PartStatusEventListener.class,
			listener);
	}
	
	// firePartStatus - fires a part status event
	public void firePartStatus(PartStatusEvent event) {
		//  Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		//  Process the listeners last to first, notifying
		//  those that process the type they are listening for
		for (int i = listeners.length - 2; i >= 0; i -= 2) {

			// EventListenerList stores (class, listener) pairs, so the class sits at index i and
			// the listener at i+1. Iterating from the end notifies the most recently added
			// listener first.
			if (listeners[i]
				== PartStatusEventListener.class) {
				((PartStatusEventListener) listeners[i + 1]).partStatus(event);
			}
		}
	}
	
	/* PropertyChange support
	 * Allows attached listeners to be notified when the information changes
	 ***/
	
	/**
	* Add a PropertyChangeListener to the listener list.
	* The listener is registered for all properties.
	*
	* @param listener  The PropertyChangeListener to be added
	*/
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  addPropertyChangeListener() ++++++++++", 5);
		
		propSupport.addPropertyChangeListener(listener);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  removePropertyChangeListener() ++++++++++", 5);
		
		propSupport.removePropertyChangeListener(listener);
	}
	
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		partEditorModel.partEditorTrace.println("++++++++++ partSheetSubModel:  firePropertyChange() ++++++++++", 5);
		
		propSupport.firePropertyChange(propertyName, oldValue, newValue);
	}



}
