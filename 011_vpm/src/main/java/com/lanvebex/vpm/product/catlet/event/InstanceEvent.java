/*
 * Carries one catlet instance action from a model to its listeners: an int code taken from the
 * constants below, a payload object, an optional separate XNode and the model that fired it. The
 * codes are grouped by hundreds by theme: selection and view updates, locking, families,
 * documents, views and the workshop. The payload has no fixed type, so listeners pick the getter
 * that matches the code. TransferModel.fireInstanceEvent stamps the model source just before
 * delivery.
 */
package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

 

public class InstanceEvent extends EventObject {
	public static final int SELECT                  = 3;
	public static final int REFRESH_FOLDER          = 4;
	public static final int UNSELECT                = 5;
	public static final int XNODE_LOADED            = 6;
	public static final int DISPLAY_XNODE_IN_VIEW   = 7;
	public static final int ADD_XNODE_IN_VIEW       = 8;
	public static final int UPDATE_XNODE            = 9;
	public static final int REFRESH_VIEW            = 10;
	public static final int ADD_SUBSTITUTE_IN_VIEW  = 11;
	public static final int CUT_XNODE_IN_VIEW       = 12;
	public static final int EXPAND_ALL_XNODE_IN_VIEW = 13;
	public static final int XNODE_MODIFIED_IN_VIEW  = 14;
  public static final int CUT_PCO_LINK_XNODE_IN_VIEW = 15;

  public static final int XNODE_IS_LOCKED         = 100;
	public static final int XNODE_LOCKED            = 101;
 	public static final int XNODE_UNLOCKED          = 102;
  public static final int REFRESH_LOCK            = 103;


  public static final int GET_TITLES_OF_FAMILY         = 200;
  public static final int PUT_TITLES_OF_FAMILY         = 210;
  public static final int PUT_FAMILY_SELECTED          = 220;

	public static final int DISPLAY_DOCUMENT_IN_VIEW= 300;
	public static final int DISPLAY_TECH_PACKS_IN_VIEW= 301;

  public static final int GET_ATTRIBUTS_FROM_SERVER= 400;

	public static final int INITIALIZE_VIEW= 500;

	public static final int SHOW_IDENTITYCARD_VIEW = 600;
	public static final int SHOW_SHEET_VIEW = 601;
	public static final int SHOW_NONE_VIEW = 602;
	public static final int SHOW_CONFIG_MATRIX = 603;

	public static final int REFRESH_WORKSHOP = 700;

	public static final int ASK_UPDATE_WITH_ATTRIBUTS = 800;
	public static final int DISPLAY_XNODE_DOCUMENTS_IN_VIEW = 801;

	public static final int SHOW_TREE_VIEW = 900;
	public static final int SHOW_PDM_VIEW = 901;

    /**
     * Both status arrays stay null until their setters are called, so readers must handle null.
     */
    int[] objectStatus = null;
    int[] sourceStatus = null;
    boolean isCatletClosing = false;

	/**
	 * The runtime type of this payload depends on the action code; the typed getters below cast it
	 * without checking.
	 */
	Object object;
	/**
	 * This second XNode is kept apart from the payload and is null when the event is built with
	 * the three-argument constructor.
	 */
	XNode  xcopy;
	int typeAction;
	/**
	 * The firing model fills this in, as TransferModel.fireInstanceEvent does; it is null until
	 * then.
	 */
	Object myModelSource = null;

public InstanceEvent(Object source, Object object, int action){
	this(source, object, action, null);
}

public InstanceEvent(Object source, Object object, int action, XNode xcopy){
	super(source);
	this.object = object;
	this.typeAction = action;
	this.xcopy = xcopy;
}

public Object getObjectOfInstance(){
	return object;
}

/**
 * Casts the payload to XNode[], so any other payload type throws ClassCastException;
 * getListOfInstances does the same cast.
 */
public XNode[] getListOfXNodeSeq(){
	return (XNode[])object;
}

public XNode[] getListOfInstances(){
	return (XNode[])object;
}
public XNode getXNode(){
	return xcopy;
}

/**
 * Casts the same payload to a single Node rather than an array, so it fits only events whose
 * payload is one Node.
 */
public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getNode(){
	return (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node)object;
}
public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode getXNodeObject(){
	return (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode)object;
}
/**
 * Returns the action code given at construction; callers compare it with the constants above.
 */
public int getType(){
	return typeAction;
}
public void setModelSource(Object o){
	myModelSource = o;
}

public Object getModelSource(){
	return myModelSource;
}

public int[] getObjectStatus(){
    return objectStatus;
}
public void setObjectStatus(int[] status){
    objectStatus = status;
}

/**
 * Whether the event is sent while the catlet closes; the view then updates the cells at once
 * instead of on a background thread. False unless set.
 */
public boolean getIsCatletClosing(){
    return isCatletClosing;
}

public int[] getSourceStatus(){
    return sourceStatus;
}
public void setSourceStatus(int[] status){
    sourceStatus = status;
}
}
