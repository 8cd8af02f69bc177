package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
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
public class TemplateComponentSubModel implements vpmApplicationSubModel, productComponentEventListener, TreeSelectionListener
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
     * Trace output from this class is written under the name "ProductComponentModel".
     */
    private Trace trace = Trace.getInstance("ProductComponentModel");

    /**
     * Default constructor of the class
     */
    public TemplateComponentSubModel() {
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
	// This map is shared by cases 4 and 12, and each case assigns a fresh map before putting
	// anything in it.
	java.util.Hashtable passedVector;
	// Types 4, 5, 6 and 12 reach the views; any other type is dropped without notice.
	switch (productComponentEvent.getType() ) {
	case VpmNodeEvent.PCO_TREE_CREATED :
	    productComponent clickedNode = ( productComponent) productComponentEvent.getVpmNode();
	    VpmCorbaNode clickedNodeParent = null;
	    if (clickedNode==null) // no node given
		{
		    // This still fires with both values null, because PropertyChangeSupport only skips
		    // equal non-null values.
		    firePropertyChange("newPC",null,null); // no parameter to pass
		}
	    else // a node was given
		{
		    passedVector = new java.util.Hashtable();
		    // expand the node
		    ( ( VpmCorbaNode ) clickedNode ).setExpanded(true);
		    // get the parent PC --> this will be used by the subviews
		    clickedNodeParent = clickedNode.getProductRootClass();
		    // The node is expanded before the views get the map. The root class must not be null,
		    // since its toString() is stored under "productClassName".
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
	// This follows the same steps as type 4 but announces the result as "newTemplate". A null node
	// still sends "newPC" with null, so a view listening only for "newTemplate" hears nothing in
	// that case.
	case VpmNodeEvent.TEMPLATE_TREE_CREATED :
	    productComponent editedNode = (productComponent) productComponentEvent.getVpmNode();
	    if (editedNode==null) {
		firePropertyChange("newPC",null,null); // no parameter to pass
		break;
	    }
	    passedVector = new java.util.Hashtable();
	    // expand the node
	    ( ( VpmCorbaNode ) editedNode ).setExpanded(true);
		
	    // get the parent PC --> this will be used by the subviews
	    clickedNodeParent = editedNode.getProductRootClass();
	    passedVector.put("productComponent",editedNode);
	    passedVector.put("productClassName",clickedNodeParent.toString());
	    firePropertyChange("newTemplate",null,passedVector);
		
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
    	// Pairs of class and listener start at even indexes: with two listeners the length is 4
    	// and i takes 2, then 0. The latest listener is notified first, and productClass entries
    	// are skipped by the class check.
    	Object[] listeners = this.listenerList.getListenerList();
    	// Process the listeners last to first, notifying
    	// those that are interested in this event
    	for (int i = listeners.length-2; i>=0; i-=2) {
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
	Vector vectorForAddedEvent=new Vector();
	Vector vectorForRemovedEvent=new Vector();
	// These vectors are filled in step with the node vectors, so index i holds the path of node i.
	Vector treePathForAddedEvent=new Vector();
	Vector treePathForRemovedEvent=new Vector();
	for (int i=0;i<tse.getPaths().length;i++) {
	    TreePath currentNodePath=tse.getPaths()[i];
	    if (currentNodePath.getLastPathComponent() instanceof productComponent) 
		{
		    VpmCorbaNode currentNode=( VpmCorbaNode )(( productComponent)(currentNodePath.getLastPathComponent()));
		    // The message is built for every matching path before println is called, so getXNode()
		    // must return a node here whether or not tracing prints anything.
		    trace.println("TemplateComponentSubModel::valueChange() --> selected "+ currentNode.getXNode().Name);
		    // test if current node has been selected or unselected
		    if (tse.isAddedPath(currentNodePath)) 
			{
			    // selected
			    vectorForAddedEvent.addElement(currentNode);
			    treePathForAddedEvent.addElement(currentNodePath);
			}
		    else
			{
			    // unselected
			    vectorForRemovedEvent.addElement(currentNode);
			    treePathForRemovedEvent.addElement(currentNodePath);
			}
		}
	}
	// removed nodes event 	
	for (int i=0;i<vectorForRemovedEvent.size();i++) 
	    {
		productComponent currentChild=(productComponent) vectorForRemovedEvent.elementAt(i);
		TreePath treePath = null;
		// without recorded paths, the treePath stays null
		if (!treePathForRemovedEvent.isEmpty()) 
		    {
			// Whenever there are removed nodes, this vector has the same length, so elementAt(i)
			// stays in range.
			treePath=(TreePath) treePathForRemovedEvent.elementAt(i);
		    }
		// Removals go out as type 25, all before any addition of type 15, and each event carries
		// the path of its node.
		this.fireProductComponentEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.GCO_NODE_UNSELECTED, currentChild, treePath));
	    }
	// added nodes event
	for (int i=0;i<vectorForAddedEvent.size();i++) 
	    {
		productComponent currentChild=(productComponent) vectorForAddedEvent.elementAt(i);
		TreePath treePath  = null;
		// without recorded paths, the treePath stays null
		if (!treePathForAddedEvent.isEmpty()) 
		    {
			treePath=(TreePath) treePathForAddedEvent.elementAt(i);
		    }
		this.fireProductComponentEventPerformed(new VpmNodeEvent(this, VpmNodeEvent.GCO_NODE_SELECTED, currentChild, treePath));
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
