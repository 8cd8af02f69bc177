package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The class is used to transmit the events coming form the model
 * to the views. It is usually used for the tree management
 */
public class ProductComponentSubModel implements vpmApplicationSubModel, productComponentEventListener, TreeSelectionListener
{
    /**
     * Created in the constructor with this object as source, so every property event from this
     * class reports this sub model as its source.
     */
    private PropertyChangeSupport propSupport;
    /**
     * The list of listeners subscribing to the event
     */
    private EventListenerList listenerList=new EventListenerList();

    /**
     * Default constructor of the class
     */
    public ProductComponentSubModel() {
	super();
	propSupport=new PropertyChangeSupport(this);
    }

    /**
     * The method will receive the event fired by the model
     * It will filter the event that is forwards or not to the 
     * observers depending on the type of the event
     * @param productComponentEvent : <code>VpmNodeEvent</code> object
     * @see com.lanvebex.vpm.product.catlet.event.VpmNodeEvent
     * @see com.lanvebex.vpm.product.catlet.event.productComponentEventListener
     * @return no return value
     */
    public void productComponentActionPerformed(VpmNodeEvent productComponentEvent){
	// Only types 4, 5 and 6 reach the views; any other type is dropped without notice.
	switch (productComponentEvent.getType() ) {
	case VpmNodeEvent.PCO_TREE_CREATED :
	    productComponent clickedNode = ( productComponent) productComponentEvent.getVpmNode();
	    if (clickedNode==null) // no node given
		{
		    // This still fires with both values null, because PropertyChangeSupport only skips
		    // equal non-null values, so views must accept a null "newPC".
		    firePropertyChange("newPC",null,null); // no parameter to pass
		}
	    else // a node was given
		{
		    // Views read this map by the keys "productComponent" and "productClassName".
		    java.util.Hashtable passedVector = new java.util.Hashtable();
		    // expand the node
		    ( ( VpmCorbaNode ) clickedNode ).setExpanded(true);
		
		    // get the parent PC --> this will be used by the subviews
		    VpmCorbaNode clickedNodeParent = clickedNode.getProductRootClass();
		    // The node is already expanded when the views receive the map. Its root class must not
		    // be null, since its toString() is stored.
		    passedVector.put("productComponent",clickedNode);
		    passedVector.put("productClassName",clickedNodeParent.toString());
		    firePropertyChange("newPC",null,passedVector);
		}
	    break;
	case VpmNodeEvent.PCO_INSERTED :
	    firePropertyChange("node Inserted",null,productComponentEvent.getVpmNode());
	    break;
	case 6 :
	    // The node must be a DefaultMutableTreeNode. Its root-to-node path becomes the TreePath
	    // that the views reopen.
	    firePropertyChange("node reopen",null,new TreePath( ( (DefaultMutableTreeNode) productComponentEvent.getVpmNode()).getPath() ) );
	    break;
	default :
	}
    }

    /**
     * The class adds a listener for the events fired by the model
     * @param listener : <code>productComponentEventListener</code> object
     * @return no return value
     */
    public void addProductComponentEventListener(productComponentEventListener listener) {
	// The listener is stored under the interface Class; removal and firing must use the same key
	// or the entry is not found.
	this.listenerList.add( 
			      productComponentEventListener.class, listener );
    }

    /**
     * The class removes a listener for the events fired by the model
     * @param listener : <code>productComponentEventListener</code> object
     * @return no return value
     */
    public void removeProductComponentEventListener(productComponentEventListener listener) {
	this.listenerList.remove( 
				 productComponentEventListener.class, listener );
    }

    /**
     * The class fires the supplied event to all the listeners of ProductComponent's events
     * @param productComponentEvent : <code>VpmNodeEvent</code> object
     * @return no return value
     */
    protected void fireProductComponentEventPerformed(VpmNodeEvent productComponentEvent) {
    	// The array alternates class and listener, so pairs start at even indexes: with two
    	// listeners the length is 4 and i takes 2, then 0. Walking from the end notifies the most
    	// recently added listener first.
    	Object[] listeners = this.listenerList.getListenerList();
    	// Process the listeners last to first, notifying
    	// those that are interested in this event
    	for (int i = listeners.length-2; i>=0; i-=2) {
    	    // productClass listeners share this list and are skipped here by the class check.
    	    if (listeners[i]== productComponentEventListener.class) {
    		( (productComponentEventListener)listeners[i+1]).productComponentActionPerformed(productComponentEvent);
    	    }
    	}
    }

    /**
     * The class adds a listener for the events fired by the model
     * @param listener : <code>productClassEventListener</code> object
     * @return no return value
     */
    public void addProductClassEventListener( productClassEventListener listener ) {
	this.listenerList.add( 
			      productClassEventListener.class, listener );
    }

    /**
     * The class removes a listener for the events fired by the model
     * @param listener : <code>productClassEventListener</code> object
     * @return no return value
     */
    public void removeProductClassEventListener( productClassEventListener listener ) {
	this.listenerList.remove( 
				 productClassEventListener.class, listener );
    }

    /**
     * The class fires the supplied event to all the listeners of ProductClass's events
     * @param productClassEvent : <code>VpmNodeEvent</code> object
     * @return no return value
     */
    protected void fireProductClassEventPerformed(VpmNodeEvent productClassEvent) {
    	Object[] listeners = this.listenerList.getListenerList();
    	// Process the listeners last to first, notifying
    	// those that are interested in this event
    	for (int i = listeners.length-2; i>=0; i-=2) {
    	    if (listeners[i]== productClassEventListener.class) {
    		( (productClassEventListener)listeners[i+1]).productClassActionPerformed(productClassEvent);
    	    }
    	}
    }

    /**
     * This method is called whenever the value of a <code>TreeSelection</code> 
     * changes.
     * It identifies if it is an addition of aggregation of not and launch the 
     * method adequate depending on the type of event (addition/remove)
     * @param tse : <code>TreeSelectionEvent</code> object
     * @return no return value
     */
    public void valueChanged(TreeSelectionEvent tse) {
	// Only paths ending in a productComponent count; other nodes in the same selection change are
	// ignored.
	Vector vectorForAddedEvent=new Vector();
	Vector vectorForRemovedEvent=new Vector();
	for (int i=0;i<tse.getPaths().length;i++) {
	    TreePath currentNodePath=tse.getPaths()[i];
	    if (currentNodePath.getLastPathComponent() instanceof productComponent) 
		{
		    productComponent currentNode= ( productComponent)(currentNodePath.getLastPathComponent());
		    // test if current node has been selected or unselected
		    if (tse.isAddedPath(currentNodePath)) 
			{
			    // selected
			    vectorForAddedEvent.addElement(currentNode);
			}
		    else
			{
			    // unselected
			    vectorForRemovedEvent.addElement(currentNode);
			}
		}
	}
	// removed nodes event 	
	for (int i=0;i<vectorForRemovedEvent.size();i++) 
	    {
		// All deselections go out as type 20 before any selection goes out as type 10, so
		// listeners see every removal before the additions.
		productComponent currentChild=( productComponent) vectorForRemovedEvent.elementAt(i);
		this.fireProductComponentEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.NODE_UNSELECTED, currentChild));
	    }
	// added nodes event
	for (int i=0;i<vectorForAddedEvent.size();i++) 
	    {
		productComponent currentChild=( productComponent) vectorForAddedEvent.elementAt(i);
		this.fireProductComponentEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.NODE_SELECTED, currentChild));
	    }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(listener);
    }
    /**
     * oldValue is always null in this class, so every call reaches the listeners.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
    
}
