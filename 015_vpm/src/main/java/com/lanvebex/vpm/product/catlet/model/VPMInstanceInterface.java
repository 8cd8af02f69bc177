package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the instance view and its tree nodes ask of the instance model (ItemInstanceModel): the
 * server calls on the instances shown (expand, paste, cut, update, states, locks, queries) and
 * the events the view follows.
 */
public interface VPMInstanceInterface {

	public String getServerHost();

	public String getMarkerServer();

	public void setDefaultDatasModel(defaultTreeRepresentation datasTree);

	/**
	 * The instances shown, by UUID.
	 */
	public Hashtable getListOfInstancesInModel();

	/**
	 * The root lines of the tree, by UUID.
	 */
	public Hashtable getListOfRoot();

	public void refreshCommands();

	public void expand(XNode parent);

	public XNode[] expand(XNode parent, boolean fullExpand, int expandLevel);

	public XNode[] expandDocument(XNode[] arrayParent);

	public Node getNode(byte[] uuid);

	public XNode getXNode(byte[] uuid, String relation);

	public void paste(XNode parent, XNode child, int index);

	public boolean cutXNode(XNode son, XNode parent, boolean flag);

	public XNode addItemInstance(XNode father, XNode newPart, Object parentKey);

	public int[] InstancesStates(XNode[] nodes);

	public void updateXNode(Object source, updateAttributEvent event);

	public void updateXNode(XNode newXNode, Object source);

	public XNode updateXNode(XNode newXNode);

	public BOLockStatus[] getLockStatus(XNode[] nodes);

	public CompoundQueryObject buildQueryObject(String type, String name);

	public AttributeFilterIDL buildOneAttributeFilter(String attrName, int attrType, String attrValue, String expressionValue);

	public XNode[] executeQuery(CompoundQueryObject query, DescriptionFilterIDL[] filter);

	public DescriptionFilterIDL[] buildAttributeDescriptionFilters(AttributeFilterIDL filter, String filterIndex);

	public void setExpandSubstituteStatus(boolean b);

	public void setExpandSheetMode(boolean b);

	public void setExpandDocMode(int mode);

	public void setShowStandardPart(boolean b);

	public void setInstIDMode(boolean b);

	public XNode[] showSubstituteInstances(XNode[] instances);

	public void fireInstanceEvent(InstanceEvent e);

	public void setListOfInstance(InstanceSelectedEvent event);

	public void unsetListOfInstance();

	/**
	 * Whether something may be pasted under the target (ItemSubTypeFilter as VDPIsPastable).
	 */
	public boolean isPastable(XNode target, int itemSubTypeFilter);

	public String getLongName(CellTree tree);

	/**
	 * Shows the tech packs of the CellTreeNodes given.
	 */
	public boolean expandTechPacks(Vector cellTreeNodes);

	public XNode[] getWholeProductStructure(XNode parentXNode);

	/**
	 * The objects associated with the configuration views given.
	 */
	public XNode[] getAllAssociatedObj(XNode[] cfgViewRefs);

	/**
	 * The objects affected by the actions given.
	 */
	public XNode[] getAllAffectedObjects(XNode[] cfgViewRefs);

	/**
	 * The view of the product as the action sees it.
	 */
	public Node getProductViewOfAction(XNode refProduct, XNode action);
}
