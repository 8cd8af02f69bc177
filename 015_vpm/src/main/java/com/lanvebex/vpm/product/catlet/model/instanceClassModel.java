/*
 * Wraps a generic model, casts it to VPMInstanceInterface on each call and forwards instance work
 * to it, while keeping its own list of instance-selection listeners. setInstanceModel must run
 * before the forwarding methods are used. Only getListOfInstancesInModel and getListOfRoot check
 * for a missing model and return an empty table; the other forwarding methods throw
 * NullPointerException. exportAsciiDatas reads from the view given to setSubView instead of the
 * model. Selection events reach listeners added by addInstanceSelectedListener through
 * fireInstanceSelectedEvent.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**
 * The class manages the instance application sub model
 */
public class instanceClassModel implements vpmApplicationSubModel {
    /**
     * Stores listeners as class/listener pairs, so fireInstanceSelectedEvent can pick out only the
     * InstanceSelectedEventListener entries.
     */
    private EventListenerList listenerList=new EventListenerList();
    /**
     * Set only by setSubView; exportAsciiDatas throws NullPointerException until a view has been
     * supplied.
     */
    private instanceClassView instanceView;
    /**
     * Declared as a plain Model but cast to VPMInstanceInterface at every use, so a model of any
     * other type fails with ClassCastException on the first forwarding call.
     */
    private com.lanvebex.catweb.base.catlet.model.Model instanceInterface;

    public String getServerHost()
    {
	return (( VPMInstanceInterface ) instanceInterface).getServerHost();
    }
    public String getMarkerServer()
    {
	return (( VPMInstanceInterface ) instanceInterface).getMarkerServer();
    }
    public void setDefaultDatasModel(defaultTreeRepresentation defaultModel)
    {
	(( VPMInstanceInterface ) instanceInterface).setDefaultDatasModel(defaultModel);
    }
    public Hashtable getListOfInstancesInModel()
    {
	// This check lets callers ask for the table before a model is attached; they get a new empty
	// Hashtable on each call rather than a shared one.
	if (instanceInterface != null)
	    return (( VPMInstanceInterface ) instanceInterface).getListOfInstancesInModel();
	else 
	    return new Hashtable(0);
    }
    public Hashtable getListOfRoot()
    {
	if (instanceInterface != null)
	    return (( VPMInstanceInterface ) instanceInterface).getListOfRoot();
	else 
	    return new Hashtable(0);
    }
    /**
     * Replacing the model sends all later forwarding calls to the new one; final keeps subclasses
     * from overriding this setter.
     */
    public final void setInstanceModel(com.lanvebex.catweb.base.catlet.model.Model instanceModel) {
	this.instanceInterface = instanceModel;
    }
    public void refreshCommands()
    {
	(( VPMInstanceInterface ) instanceInterface).refreshCommands();
    }
    public void expandDocument(XNode[] expandedXNodes)
    {
	(( VPMInstanceInterface ) instanceInterface).expandDocument(expandedXNodes);
    }
    public void expand(XNode expandedXNode)
    {
	(( VPMInstanceInterface ) instanceInterface).expand(expandedXNode);
    }
    public Node getNode(byte[] nodeByte)
    {
	return (( VPMInstanceInterface ) instanceInterface).getNode(nodeByte);
    }
    public XNode getXNode(byte[] nodeByte, String serverOrigin)
    {
	return (( VPMInstanceInterface ) instanceInterface).getXNode(nodeByte,serverOrigin);
    }
    public void pasteInstance(XNode xFatherDocument, XNode xNodeToPaste, int keyForExpand)
    {
	(( VPMInstanceInterface ) instanceInterface).paste(xFatherDocument,xNodeToPaste,keyForExpand);
    }
    public boolean cutXNode(XNode xFatherDocument, XNode xNodeToCut,boolean relationToKeep)
    {
	return(( VPMInstanceInterface ) instanceInterface).cutXNode(xFatherDocument,xNodeToCut,relationToKeep);
    }

    public final void setSubView(instanceClassView view) {
	this.instanceView=view;
    }

    public String[][] exportAsciiDatas()
    {
	return instanceView.exportAsciiDatas();
    }

    public void addItemInstance(XNode currentInstance, XNode itemXNode, Object UINode)
    {
	(( VPMInstanceInterface ) instanceInterface).addItemInstance(currentInstance,itemXNode,UINode);
    }

    public int[] InstancesStates(XNode[] nodes)
    {
	return (( VPMInstanceInterface ) instanceInterface).InstancesStates(nodes);
    }
    public void updateXNode(Object attributesDatas, updateAttributEvent updateXNodeEvent)
    {
	(( VPMInstanceInterface ) instanceInterface).updateXNode(attributesDatas,updateXNodeEvent);
    }
    public void updateXNode(XNode currentXNode, Object UINode)
    {
	(( VPMInstanceInterface ) instanceInterface).updateXNode(currentXNode,UINode);
    }
    public BOLockStatus[] getLockStatus(XNode[] nodes)
    {
	return (( VPMInstanceInterface ) instanceInterface).getLockStatus(nodes);
    }
    public XNode[] functionCheckAttribut(String nodeAttribut, int operator, String value, String type, String filterName,
					 String descriptionAttribute, String documentQuery)
    {
	CompoundQueryObject queryObject = null;
	XNode[] expandList;
	// Builds the query from the filter name and document query, then builds a single condition
	// from attribute, operator, value and type. That condition is wrapped with the description
	// attribute into description filters, and executeQuery runs query and filters together; its
	// result is returned as is.
	queryObject = (( VPMInstanceInterface ) instanceInterface).buildQueryObject(filterName, documentQuery);
	AttributeFilterIDL attributeFilter = (( VPMInstanceInterface ) instanceInterface).buildOneAttributeFilter(nodeAttribut,operator,value,type);
	expandList = (( VPMInstanceInterface ) instanceInterface).executeQuery(queryObject,
									       (( VPMInstanceInterface ) instanceInterface).buildAttributeDescriptionFilters(attributeFilter,
																									 descriptionAttribute));
	return expandList;
    }
    public void setExpandSubstituteStatus(boolean subsKey)
    {
	(( VPMInstanceInterface ) instanceInterface).setExpandSubstituteStatus(subsKey);
    }
    public void setExpandSheetMode(boolean expandOccurrenceMode)
    {
	(( VPMInstanceInterface ) instanceInterface).setExpandSheetMode(expandOccurrenceMode);
    }
    public XNode[] showSubstituteInstances(XNode[] selectedInstances)
    {
	return (( VPMInstanceInterface ) instanceInterface).showSubstituteInstances(selectedInstances);
    }

    /**
     * Hands the event to the wrapped model rather than to this class's own listener list, which
     * fireInstanceSelectedEvent serves.
     */
    public void fireInstanceEvent(InstanceEvent instanceEvent)
    {
	(( VPMInstanceInterface ) instanceInterface).fireInstanceEvent(instanceEvent);
    }

    /**
     * The class adds a listener for the events fired by the model
     * @param listener : <code>InstanceSelectedEventListener</code> object
     * @return no return value
     */
    public void addInstanceSelectedListener(InstanceSelectedEventListener listener) {
	this.listenerList.add( 
			      InstanceSelectedEventListener.class, listener );
    }

    /**
     * The class removes a listener for the events fired by the model
     * @param listener : <code>InstanceSelectedEventListener</code> object
     * @return no return value
     */
    public void removeInstanceSelectedListener(InstanceSelectedEventListener listener) {
	this.listenerList.remove( 
				 InstanceSelectedEventListener.class, listener );
    }

    /**
     * The class fires the supplied event to all the listeners
     * @param instanceEv : <code>InstanceSelectedEvent</code> object
     * @return no return value
     */
    public void fireInstanceSelectedEvent(InstanceSelectedEvent instanceEv) {
    	// The array alternates class and listener, so starting at length-2 and stepping by two
    	// visits each pair, the last registered first; with three listeners the array has six
    	// entries and i takes 4, 2, then 0.
    	Object[] listeners = this.listenerList.getListenerList();
    	// Process the listeners last to first, notifying
    	// those that are interested in this event
    	for (int i = listeners.length-2; i>=0; i-=2) {
    	    // The identity test against the class object skips any pair registered under another
    	    // listener type.
    	    if (listeners[i]== InstanceSelectedEventListener.class) {
    		( (InstanceSelectedEventListener)listeners[i+1]).InstanceSelected(instanceEv);
    	    }
    	}
    }
}
