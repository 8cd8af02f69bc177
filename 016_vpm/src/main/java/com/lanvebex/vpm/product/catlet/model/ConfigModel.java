package com.lanvebex.vpm.product.catlet.model;

import IE.Iona.OrbixWeb.Activator.HashTable;
import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.base.util.VpmConfigLanguage;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.servercomm.config.ProductSpec;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * Class will manipulate the necessary server side objects for the configuration task.
 */
public class ConfigModel extends Model implements PropertyChangeListener
{    private ConfigServer   configRef;
     
     private EventListenerList listenerList = null;
     /**
      * The message text is looked up once, when the instance is created, and reused for every
      * error shown by this class.
      */
     private final String ERROR_MESSAGE = VpmConfigLanguage.getWidgetsString("ConfigError");
     private static String currentCH = null;

     private final String attrValTrue = "TRUE";
     private final String attrValFalse = "FALSE";
     
     private CfgTraces trace = CfgTraces.getInstance("ConfigModel");

     /**
      * Node refering to the last product spec filter created using the setPrdSpecFltrNd method.
      */
     private Node prdSpecFltrNd = null;
     
     /**
      * Array of Normal Values built from the user filter input on the 
      * Filter Applicability dialog.
      */
     private NormalValue[] _nvs = null;
     
     /**
      * String built from the user filter input on the
      * Filter Applicability dialog.
      */
     private String _domain = new String();

     public boolean COPS_EXISTS = false;
     
    /**
     * Constructor.
     */
    public ConfigModel()
    {
        // Each instance has its own server client, and every configRef call in this class goes
        // through it.
        this.configRef                = new ConfigServer();
    }

    public ConfigModel(String s, String s1)
    {
        // The strings are not stored. This behaves exactly like the no-argument constructor.
        this();
    }

    public ConfigModel(String s, String s1, String s2)
    {
        this();
    }

    public void addProductClassEventListener(productClassEventListener listener)
    {
        // The list is created on first registration. Removing or firing before that does nothing.
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(productClassEventListener.class, listener);
    }

    public void removeProductClassEventListener(productClassEventListener listener)
    {
        if (listenerList == null) {
            return;
        }
        listenerList.remove(productClassEventListener.class, listener);
    }

    protected void fireProductClassEvent(int eventType, VpmNode node)
    {
        fireProductClassEvent(new VpmNodeEvent(this, eventType, node));
    }

    protected void fireProductClassEvent(VpmNodeEvent event)
    {
        // Without any registered listener, events are dropped.
        if (listenerList == null) {
            return;
        }
        Object[] listeners = listenerList.getListenerList();
        // Listeners are stored as (class, listener) pairs; notify them last to first
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == productClassEventListener.class) {
                ((productClassEventListener)listeners[i + 1]).productClassActionPerformed(event);
            }
        }
    }

    public String[] getListOfDomains()
    {
        return CfgMngDomains.query();
    }

	/**
	 * Method createNewPS.
	 * Create a new Product Specification under the given Product Class and
	 * Configurable Object following the specified Product Types.  A structure is built
	 * containing the Product Spec node.
	 * @param name name of the new Product Spec
	 * @param parentPRC parent Product Class
     * @param parentCONode parent Configurable Object
     * @param pt VpmNode Product Type
	 * @param filterVal a NormalValue Array containing the filter conditions being used for the Product Spec
	 * @param additionalLine - String value any additional information regarding the Product Spec
	 * @param carryOverFlag auto discovery flag
	 * @return true if success, false if not
	 */
	public boolean createNewPS(String name, productClass parentPRC, ConfigurableObject parentCONode, VpmCorbaNode pt, NormalValue[] filterVal, String additionalLine, boolean carryOverFlag)
	{
		boolean success = true;
		XNode parentPRCNd = parentPRC.getXNode();
		
		try
		{
			CommonSupport.showWaitingCursor();

			Node[] node = VpmCorbaNode.createNodeArray(pt);
			// The spec returned by addProdSpec is read again in "read" mode by the UUID at
			// Nodes[1]. The returned XNode must have at least two Nodes, and index 1 is taken as
			// the spec itself.
			XNode PSXNd = getXNode(configRef.addProdSpec(parentPRCNd, parentCONode.getXNode() , name, node, filterVal, additionalLine,carryOverFlag).Nodes[1].UUID,"read");

			// The CarryOverTag should always be set to FALSE for created specs.
			Any carryOverTag = ORB.init().create_any();
			carryOverTag = VpmUtilities.convertStringToAny(attrValFalse);

			// The tag goes on Nodes[1] of the re-read XNode, the same index used to fetch the
			// spec.
			AppliUtilities.addAttribute(PSXNd.Nodes[1], "V514_CarryOver", carryOverTag);

			// notifyOfPSInsert places the spec under the product type or the class and fires event
			// 1.
			notifyOfPSInsert(PSXNd, parentPRC);
			
		}
		catch(ENOVGeneralException e)
		{
            success = false;
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());			
			// Returning from inside the catch still runs the finally block, so the waiting cursor
			// is hidden on every path.
			return success;
		}
		catch(SystemException e)
		{
            success = false;
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
			return success;
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        	                
		return success;
	}
	

	/**
	* Method addPS.
	* Add an existing Product Specification root under the given Product Class.
	* @param psRoot the Product Spec root node containing the children
	* @param parentProductClass the Product Class node under which the
	* product spec root will have to be added
	* @param carryOverFlag value of the carry over flag
	* @return true if success, false if not
	*/
	public boolean addPS(XNode psRoot, productClass parentProductClass, int carryOverFlag)
	{        
		boolean success = true;
		try
		{
			CommonSupport.showWaitingCursor();
			XNode[] xNodes = new XNode[2];
			xNodes[0] = parentProductClass.getXNode();
			xNodes[1] = psRoot;

			XNode existedPS = configRef.addCOProdSpec(xNodes, carryOverFlag);
			// A null result from addCOProdSpec counts as failure. No dialog is shown and the tree
			// is not touched.
			if(existedPS == null) {
					success = false;
			}
			else {
				// Add V514_CarryOver parameter if carryOverFlag is true...
				// It will be set to FALSE by default..if carryOver was true
				// then lets set it now...
				XNode existedPSList = getXNode(existedPS.Nodes[1].UUID,"read");

				Any carryOverTag = ORB.init().create_any();
				carryOverTag = VpmUtilities.convertStringToAny(attrValTrue);

				// The TRUE tag is added only when the flag is exactly 1. A value of 0 or anything
				// else leaves the re-read node without V514_CarryOver.
				if (carryOverFlag == 1)
					AppliUtilities.addAttribute(existedPSList.Nodes[1], "V514_CarryOver", carryOverTag);

				notifyOfPSInsert(existedPSList,parentProductClass);
			}

		}
        catch(ENOVGeneralException exc)
		{
            success = false;
			VpmUtilities.displayVPMErrorDialog(exc.getENOVIMessages());			
		}
		catch(SystemException e)
		{
            success = false;
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }        
                
		return success;
    }

    /**
     * Asks the server, through ECS_carryOverPSExists, whether the class already has a carry-over
     * spec.
     */
    public boolean carryOverPSExists(productClass parentPRC)
	{
		boolean existed = false;
		int result = -1;
		try {
			XNode[] nodes = new XNode[1];
			nodes[0] = parentPRC.getXNode();
			
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_carryOverPSExists");
			cmd.setXNodeSeqParameter("Param0",nodes);

			// Now Execute
			if (!cmd.execute()){
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
			
			ENOVIBaseCommand baseCmd = (ENOVIBaseCommand)cmd;
			// The result is read even after a failed execute. Only a value of exactly 1 gives
			// true; any other value or any exception gives false.
			result =baseCmd.getIntResult("result0");
			if (result == 1)
			existed = true;
		}
        catch(SystemException e)
        {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }

		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return existed;
	}


	/**
	 * Method getPS.
	 * Return server information about the Product specification based upon the given 
	 * information
	 * @param PSNode XNode which is the target Product Spec
	 * @param psXNodes return variable - Product Spec nodes
	 * @param values return variable - NormalValue Sequence
	 * @param additionalLine return variable - trailing information
	 */
	public void getPS(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode PSNode, NlsNodeSeqHolder psXNodes, NormalValueSeqHolder values, StringHolder additionalLine)
	{		
		try
		{
			CommonSupport.showWaitingCursor();
			configRef.getProdSpec(PSNode, psXNodes, values, additionalLine);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
	}


	/**
	 * Method getPS.
	 * Return server information about the Product specification based upon the given 
	 * information
	 * @param psSpec the product specification we wish to get information on
     */
    public void getPS(ProductSpec psSpec)
    {        
        // Delegates with an empty filter array and an empty trailing string.
        getPS(psSpec, new NormalValue[] {}, new String());
    }
    

	/**
	 * Method getPS.
	 * Return server information about the Product specification based upon the given 
	 * information
	 * @param psSpec the product specification we wish to get information on
	 * @param filterVal an array of NormalValues to be applied to the product spec
	 * @param additionalLine any trailing information
     */
    public void getPS(ProductSpec psSpec, NormalValue[] filterVal, String additionalLine)
	{        
		try
		{
			CommonSupport.showWaitingCursor();
            configRef.getProdSpec(psSpec, filterVal, additionalLine);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
	}


	/**
	 * Method updatePS.
	 * Modify a Product Specification under the given Product Class, Configurable Holder
	 * and Product Type.
	 * @param psNode the target Product Spec Node
	 * @param pt VpmCorbaNode - the Product Type node for the target Product Spec
	 * @param filterVal the new NormalValues for the target Product Spec
	 * @param addLine any trailing information for the target Product Spec
	 * @param carryOverFlag auto discovery flag 
	 */
public void updatePS(VpmCorbaNode psNode, VpmCorbaNode pt, NormalValue[] filterVal, String addLine, boolean carryOverFlag)
{
		Node[] nodes = VpmCorbaNode.createNodeArray(pt);

		try
		{	
			CommonSupport.showWaitingCursor();
			configRef.setProdSpec(psNode.getXNode(), nodes, filterVal, addLine, carryOverFlag);
			// The parent is taken before the node is rebuilt, so the replacement can point at the
			// same tree position.
			TreeNode parent = psNode.getParent();

			// Get updated node.. and add to tree.. with similar parent...
			if (psNode != null && psNode.getXNode() != null && psNode.getXNode().Nodes.length > 0){
				int length = psNode.getXNode().Nodes.length;
				// The node is read again by the UUID of the last Node in the spec's XNode, so
				// listeners get the server's state after setProdSpec.
				XNode newXNode = getXNode(psNode.getXNode().Nodes[length-1].UUID, "read");
				VpmCorbaNode vpmCorbaNode = new VpmCorbaNode(newXNode);

				// The replacement takes the old node's parent, if there is one, before event 7 is
				// fired with it.
				if (parent != null) {
					vpmCorbaNode.setParent((MutableTreeNode)parent);
				}
				fireProductClassEvent(7,vpmCorbaNode);
			}
			else {
				trace.println ("PSNode is null or XNode is null or has no Nodes");
			}
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
        {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }        

}

	
	/**
	 * Method deletePS.
	 * Delete an existing product spec.  The target node is included in the
	 * method call
	 * @param node VpmCorbaNode the target Product Spec node
	 * @return true if success, false if not
	 */
	public boolean deletePS(VpmCorbaNode node)
	{
        boolean success = true;
		try
		{
			CommonSupport.showWaitingCursor();
			configRef.deletePS(node.getNode());
			// Event 6 is fired only after the server delete returns normally. When either
			// exception is caught, no event is fired and false is returned.
			fireProductClassEvent(6, node);
        }
        catch(ENOVGeneralException e) {
            success = false;
            VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        }
        catch(SystemException e) {
            success = false;
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }		
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return success;
    }


	/**
	 * Method addPT.
	 * Create a new Product Type under the given Product Class
	 * @param newNode Node for the new Product Type in an XNode Struct
	 * @param parent the parent Product Class
	 * @return Product Type created on the Server
	 */
	public ProductType addPT(XNode newNode, productClass parent)
	{
		ProductType pt = null;
		try {
			CommonSupport.showWaitingCursor();

			XNode[] nodes = new XNode[2];		
			nodes[0] = parent.getXNode();
			nodes[1] = newNode;

			XNode[] newTypeSpec = configRef.addProductType1(nodes);

			// The first returned XNode is the new type. With children already loaded it is wrapped
			// and appended. Otherwise the class is expanded from the server and the type is found
			// by the UUID of its Nodes[0].
			if (parent.isChildrenTreePresent){
				pt = new ProductType(newTypeSpec[0]);
				parent.add(pt);
			}
		    else{
				getPRCChildren(parent);
				pt = (ProductType)findChild((TreeNode)parent,newTypeSpec[0].Nodes[0].UUID);
			}
			if (pt != null) {
				// If the type cannot be found after the reload, pt stays null, no event is fired
				// and the caller gets null.
				pt.isChildrenTreePresent = true;
				fireProductClassEvent(1, pt);
			}
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return pt;
	}


	/**
	 * Method updatePT.
	 * Modify an existing Product Type based upon the given Product Type Node Struct
	 * @param updatePt Node for the Updated Product Type
	 * @param originalPt the original Product Type
	 */
	public void updatePT(Node updatePt, VpmCorbaNode originalPt)
	{
		Node[] originalPt_Nodes = VpmCorbaNode.createNodeArray(originalPt);

		try {
			CommonSupport.showWaitingCursor();
			configRef.editProductType(updatePt, originalPt_Nodes);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
	}

	/**
	 * Method deletePT.
	 * Delete existing Product Type.  The target node is passed in the method call
	 * @param ptNode the target Product Type Node
	 * @return true if success, false if not
	 */
	public boolean deletePT(VpmCorbaNode ptNode)
	{
        boolean success = true;
		try
		{
			CommonSupport.showWaitingCursor();
			configRef.deleteProductType(ptNode.getNode());
			fireProductClassEvent(6,ptNode);
        }
        catch(ENOVGeneralException e) {
            success = false;
            VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        }
        catch(SystemException e) {
            success = false;
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return success;
    }

	/**
	 * Creates a new version of a filter through ECS_createFilterVersion and adds it under the same
	 * parent as the original.
	 */
	public boolean createVersion(VpmCorbaNode filterNode)
	{
        try
        {
			CommonSupport.showWaitingCursor();

			XNode newXNode = filterNode.getXNode();
			// Without an XNode no command is sent and false is returned. A failed execute also
			// shows the server messages and returns false.
			if (newXNode != null) {
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_createFilterVersion");
				cmd.setXNodeParameter("Param0",newXNode);
				if (!cmd.execute())
				{
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					return false;
				}
				XNode creationNode = null;
				creationNode = cmd.getXNodeResult("result0");
				// The parent is cast to VpmCorbaNode, so the filter node must sit under one. The
				// new version is added to that same parent.
				VpmCorbaNode parent = (VpmCorbaNode) filterNode.getParent();

				// First remove original node and add new node
				fireProductClassEvent(6,filterNode);
				VpmCorbaNode newNode = new VpmCorbaNode(creationNode);
				parent.add(newNode);
				fireProductClassEvent(1,newNode);
			}
			else {
				return false;
			}
        }
        catch(SingleIDLRuntimeException e)
		{
            CommonSupport.sendNonAckMessage(1, e.getMessage());
            e.printStackTrace();
            return false;
		}
        catch(Exception e)
		{
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        
        return true;
	}

	/**
	 * Lists every version of a filter through ECS_displayAllFilterVersions and adds to the tree
	 * the ones not already shown under the filter's parent.
	 */
	public XNode[] displayAllVersions(VpmCorbaNode filterNode)
	{
		XNode[] newNodes = null;
        try
        {
			CommonSupport.showWaitingCursor();

			XNode newXNode = filterNode.getXNode();
			if (newXNode != null) {
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECS_displayAllFilterVersions");
				cmd.setXNodeParameter("Param0",newXNode);
				if (!cmd.execute())
				{
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					// Do not return here; go on with the next lines of code in this function
				}
				
				newNodes = cmd.getXNodeSeqResult("result0");
				VpmCorbaNode parent = (VpmCorbaNode) filterNode.getParent();

				// next add all the nodes which don't exist under the parent of the original filter to the tree...
				Hashtable ht = new HashTable();
				// The current siblings are indexed by Node.Name, so versions are matched by name,
				// not by UUID. A version whose name is already present is not added again. If the
				// filter has no parent, the exception lands in the generic catch.
				int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++){
					VpmCorbaNode child = (VpmCorbaNode) parent.getChildAt(i);
					ht.put(child.getNode().Name, child);
				}

				// A null or empty result leaves the tree unchanged. Each added node gets its own
				// event 1.
				if (newNodes !=null && newNodes.length > 0){
					for (int i = 0; i < newNodes.length ; i++){
						XNode currentNd = newNodes[i];
						VpmCorbaNode currentVPMNode = new VpmCorbaNode(currentNd);
						String currentNdName = currentVPMNode.getNode().Name;
						
						if (!ht.containsKey(currentNdName)){
							parent.add(currentVPMNode);
							fireProductClassEvent(1,currentVPMNode);
						}
					}
				}
			}
        }
        catch(SingleIDLRuntimeException e)
		{
            CommonSupport.sendNonAckMessage(1, e.getMessage());
            e.printStackTrace();
		}
        catch(Exception e)
		{
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            e.printStackTrace();
        }
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        
        // Returns the full list from the server, including versions that were already in the tree.
        // Returns null when the command gave nothing or a step threw.
        return newNodes;
	}

	/**
	 * Method getPTTypeSpecs.
	 * Returns the Product Type definition
	 * @param PTNode node - target Product Type Node
	 * @return XNode array of type definition specs
	 */
	public XNode[] getPTTypeSpecs(Node PTNode)
	{
		XNode[] returnStruct = null;

		try
		{
			CommonSupport.showWaitingCursor();

			// The single Node is wrapped in an XNode that copies its Name and Type, and sent as a
			// one-element array.
			XNode prdTypeAndInterface = new XNode();
			prdTypeAndInterface.Name = PTNode.Name;
			prdTypeAndInterface.Type = PTNode.Type;
			Node[] nodes = new Node[1];
			nodes[0] = PTNode;
			prdTypeAndInterface.Nodes = nodes;
			XNode[] prdInArr = new XNode[1];
			prdInArr[0] = prdTypeAndInterface;

			return configRef.getPtTypedefSpecs(prdInArr);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return returnStruct;
	}

	/**
	 * Method getPTAuthSpecs. 
	 * Returns the authorized specs
	 * @param PTNode node - target Product Type Node
	 * @return XNode array of authorized specs
	 */
	public XNode[] getPTAuthSpecs(Node PTNode)
	{
		XNode[] returnStruct = null;

		try
		{
			CommonSupport.showWaitingCursor();

			XNode prdTypeAndInterface = new XNode();
			prdTypeAndInterface.Name = PTNode.Name;
			prdTypeAndInterface.Type = PTNode.Type;
			Node[] nodes = new Node[1];
			nodes[0] = PTNode;
			prdTypeAndInterface.Nodes = nodes;
			XNode[] prdInArr = new XNode[1];
			prdInArr[0] = prdTypeAndInterface;

			return configRef.getPtAuthorizedSpecs(prdInArr);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return returnStruct;
	}


	/**
	 * Method getPTTypeSpecs.
	 * Returns the Product Type definition
	 * @param PTNodes - target Product Type Nodes
	 * @return XNode array of type definition specs
	 */
	public XNode[] getPTTypeSpecs(XNode[] PTNodes)
	{
		XNode[] returnStruct = null;

		try
		{
			CommonSupport.showWaitingCursor();

			XNode[] prdInArr = PTNodes;

			return configRef.getPtTypedefSpecs(prdInArr);			
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return returnStruct;
	}

	/**
	 * Method getPTAuthSpecs. 
	 * Returns the authorized specs
	 * @param PTNodes - target Product Type Nodes
	 * @return XNode array of authorized specs
	 */
	public XNode[] getPTAuthSpecs(XNode[] PTNodes)
	{
		XNode[] returnStruct = null;

		try
		{
			CommonSupport.showWaitingCursor();

			XNode[] prdInArr = PTNodes;

			return configRef.getPtAuthorizedSpecs(prdInArr);			
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return returnStruct;
	}
	/**
	 * Method getPTTypeSpecs.
	 * Returns the Product Type definition
	 * @param PTNode node - target Product Type Node
	 * @param currentPSNode node - current Product Spec Node
	 * @return XNode array of the possible product structures
	 */
	public XNode[] getPTTypeSpecs(Node PTNode, XNode currentPSNode)
	{
		XNode[] returnStruct = null;

		try
		{
			CommonSupport.showWaitingCursor();

			XNode prdTypeAndInterface = new XNode();
			prdTypeAndInterface.Name = PTNode.Name;
			prdTypeAndInterface.Type = PTNode.Type;
			Node[] nodes = new Node[1];
			nodes[0] = PTNode;
			prdTypeAndInterface.Nodes = nodes;
			// This variant sends two elements: the product type wrapper first, then the current
			// spec.
			XNode[] prdInArr = new XNode[2];
			prdInArr[0] = prdTypeAndInterface;
			prdInArr[1] = currentPSNode;

			return configRef.getPtTypedefSpecs(prdInArr);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return returnStruct;
	}

	/**
	 * Method getPTAuthSpecs.
	 * Returns the authorized specs
	 * @param PTNode node - target Product Type Node
	 * @param currentPSNode node - current Product Spec Node
	 * @return XNode array of authorized specs
	 */
	public XNode[] getPTAuthSpecs(Node PTNode, XNode currentPSNode)
	{
		XNode[] returnStruct = null;

		try
		{
			CommonSupport.showWaitingCursor();

			XNode prdTypeAndInterface = new XNode();
			prdTypeAndInterface.Name = PTNode.Name;
			prdTypeAndInterface.Type = PTNode.Type;
			Node[] nodes = new Node[1];
			nodes[0] = PTNode;
			prdTypeAndInterface.Nodes = nodes;
			XNode[] prdInArr = new XNode[2];
			prdInArr[0] = prdTypeAndInterface;
			prdInArr[1] = currentPSNode;

			return configRef.getPtAuthorizedSpecs(prdInArr);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return returnStruct;
	}


	/**
	 * Method validatePTSpecs.
	 * Determines whether a product type structure is valid
	 * @param productType XNode DataStructure containing the new product type
	 * @return boolean type boolean value indicating whether the structure is valid
	 */
	public boolean validatePTSpecs(XNode productType)
	{
		boolean TRUE = true;

		try
		{
			CommonSupport.showWaitingCursor();

			if (trace.getActive()) {
				trace.println ("");
				trace.println ("----------- validatePTSpecs input ------------");
				VpmUtilities.dumpXNode(productType);
				trace.println ("------------------------------------------");
				trace.println ("");
			}

			// Any caught failure falls through to the final return, which yields false. A server
			// error therefore reads to the caller as an invalid structure.
			return configRef.validatePTSpecs(productType);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		/*
		 *   Default return value.
		 */
		return (TRUE == false);
	}

	/**
	 * Method setPTTypeSpecs.
	 * @param returnStructArr XNode dataStructure array containing the new type definition
	 * @return XNode array containing PT data
	 */
	public XNode[] setPTTypeSpecs(XNode[] returnStructArr)
	{
		XNode[] reasultStruct = null;

		try {
			CommonSupport.showWaitingCursor();

			if (trace.getActive()) {
				trace.println ("");
				trace.println ("----------- setPTTypeSpecs input ------------");
				for (int i = 0; i < returnStructArr.length; ++i) {
			VpmUtilities.dumpXNode(returnStructArr[i]);
				}
				trace.println ("------------------------------------------");
				trace.println ("");
			}

			reasultStruct = configRef.setPtTypedefSpecs(returnStructArr);

			if (trace.getActive()) {
				trace.println ("");
				trace.println ("----------- setPTTypeSpecs output ------------");
		for (int i = 0; i < reasultStruct.length; ++i) {
			VpmUtilities.dumpXNode(reasultStruct[i]);
				}
				trace.println ("------------------------------------------");
				trace.println ("");
			}
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		/*
		 *  Default return value
		 */
		return reasultStruct;
	}

	/**
	 * Method setPTAuthSpecs.
	 * @param returnStructArr XNode dataStructure array containing the new authorized specs
	 * @return XNode array containing PT authorized specs
	 */

	public XNode[] setPTAuthSpecs(XNode[] returnStructArr)
	{
		XNode[] reasultStruct = null;

		try {
			CommonSupport.showWaitingCursor();

			if (trace.getActive()) {
				trace.println ("");
				trace.println ("----------- setPTAuthSpecs input ------------");
				for (int i = 0; i < returnStructArr.length; ++i) {
			VpmUtilities.dumpXNode(returnStructArr[i]);
				}
				trace.println ("------------------------------------------");
				trace.println ("");
			}

			reasultStruct = configRef.setPtAuthorizedSpecs(returnStructArr);

			if (trace.getActive()) {
				trace.println ("");
				trace.println ("----------- setPTAuthSpecs output ------------");
		for (int i = 0; i < reasultStruct.length; ++i) {
			VpmUtilities.dumpXNode(reasultStruct[i]);
				}
				trace.println ("------------------------------------------");
				trace.println ("");
			}
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		/*
		 *  Default return value
		 */
		return reasultStruct;
	}

	/**
	 * Method getMileStoneValues.
	 * Return MileStoneValues valid for the specified Product Type
	 * @param PTNode target Product Type Node
	 * @return MileStoneValues valid options 
	 */
	public MileStoneValue[] getMileStoneValues(Node PTNode)
	{
		MileStoneValue[] milestone = null;

        CommonSupport.showWaitingCursor();

		try
		{
			milestone = configRef.getMileStoneValues(PTNode);
		}
		catch(ENOVGeneralException e)
		{
			CommonSupport.hideWaitingCursor();
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            CommonSupport.hideWaitingCursor();
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return milestone;
	}

	/**
	 * Method getPCSpecTree.
    * Return a Node List of the Product Class, product Spec and Product Type for which the returned
	 * List meet the specified filter criteria
     * @param CHNode ConfigurableHolder Node
     * @return Node array containing BOM
     */
    public Node[] getPCSpecTree(Node CHNode)
	{
		// Delegates with an empty filter array and an empty trailing string.
		return getPCSpecTree(CHNode, new NormalValue[0], new String());
	}

	/**
	 * Method getPCSpecTree.
    * Return a Node List of the Product Class, product Spec and Product Type for which the returned
	 * List meet the specified filter criteria
     * @param CHNode ConfigurableHolder Node
     * @param nrmVal an array of NormalValues to apply to the BOM
     * @param additionalLine any trailing information
     * @return Node array containing BOM
	 */
	public Node[] getPCSpecTree(Node CHNode, NormalValue[] nrmVal, String additionalLine)

	{
        Node[] outputNodes = null;
		try
		{
			CommonSupport.showWaitingCursor();
			return configRef.getPCSpecTree(CHNode, nrmVal, additionalLine);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return outputNodes;
	}



    /**
     * Method setPrdSpecFltr.
     * Set the node containing information on the filter to be used to display Product specs 
     * within a range of Dates
     */
    public void setPrdSpecFltrNd (long startDate, long endDate, String objType)
    {
            // A new node is created on every call, so bounds or a domain from an earlier call
            // never carry over.
            prdSpecFltrNd = AppliUtilities.createNode();
            
            //start date is not -1, add its value to the prdSpecFIltrNd
            if (startDate != -1)
            {
                    // The bound is sent as a decimal string, for example 12345 becomes "12345". A
                    // value of -1 leaves the attribute out.
                    String startDateStr = (new Long(startDate)).toString();
                    AppliUtilities.addAttribute(prdSpecFltrNd, "START_DATE", VpmUtilities.convertStringToAny(startDateStr) );
            }
            
            //end date is not -1, add its value to the prdSpecFItrNd
            if (endDate != -1)
            {
                    String endDateStr = (new Long(endDate)).toString();
                    AppliUtilities.addAttribute(prdSpecFltrNd, "END_DATE", VpmUtilities.convertStringToAny(endDateStr) );
            }
            
            // The DOMAIN attribute is added only for a non-null, non-empty type.
            if (objType != null && !objType.equals("")){
                    AppliUtilities.addAttribute(prdSpecFltrNd, "DOMAIN", VpmUtilities.convertStringToAny(objType));
            }           
    }
	
	/**
	 * Method setPrdSpecFltr.
	 * Set the normal value array and domain to be used
	 * to filter the current list of Product specs according to the desired user
	 * filter.
	 * 
	 * @param nvs - input normal value array built from the Filter Applicability dialog
	 * @param domain - target domain
	 */
	public void setPrdSpecFltrNd (NormalValue[] nvs, String domain) {
		// Only the references are stored. Later changes to the caller's array are seen through
		// getPrdSpecFltrNV.
		_nvs = nvs;
    _domain = domain;
	}

	public NormalValue[] getPrdSpecFltrNV() {
		return _nvs;	
	}

	public String getPrdSpecFltrDomain() {
		return _domain;	
	}
	
	public Node getPrdSpecFltrNd()
	{
		return prdSpecFltrNd;
	}



	/**
	 * Method getPCSpecTree2.
	 * Return a Node List of the Product Class, product Spec and Product Type for which the returned
	 * List meet the specified filter criteria
     * @param CHNode ConfigurableHolder Node
     * @param prdSpecFltrNd - filter node containing the information on the range of the date filters
     * @return Node array containing BOM
	 */
	public Node[] getPCSpecTree2(Node CHNode, Node prdSpecFltrNd)
	{
		Node[] outputNodes = null;
		try
		{
			CommonSupport.showWaitingCursor();
            // The parameter prdSpecFltrNd hides the field of the same name, so the caller's node
            // is sent, not the one built by setPrdSpecFltrNd. Index 0 must be the holder node and
            // index 1 the filter node.
            Node[] inputNodes = new Node[2];
            inputNodes[0] = CHNode;
            inputNodes[1] = prdSpecFltrNd;
			return configRef.getPCSpecTree2(inputNodes);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return outputNodes;
	}

	/**
	 * Validates the specs against the configurable object and shows any server info as a message.
	 */
	public Node rbcValidate(Node cONode, Node[] prodSpecNodes)
	{
		Node returnObj = null;
		try
		{
			CommonSupport.showWaitingCursor();
			returnObj = configRef.rbcValidate(cONode, prodSpecNodes);
			if (returnObj != null)
			{
				// The server's info node is shown as a level 0 message only when it has at least
				// one attribute with a value. The node is returned whether or not a message was
				// shown.
				String msg = infoNodeToMsg(returnObj);
				if (msg != null)
				{
					CommonSupport.sendNonAckMessage(
						0,
						msg);
				}
			}
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}

		return returnObj;
	}
	
	public void rbcValidate(Node cONode, NlsNodeSeqHolder prodSpecNodes, NlsNodeHolder nlsTitle)
	{
		rbcValidate(cONode, prodSpecNodes, nlsTitle, new NormalValue[0], new String());
	}

	public void rbcValidate(Node cONode, NlsNodeSeqHolder prodSpecNodes, NlsNodeHolder nlsTitle, NormalValue[] nv, String str)
	{
		try
		{
			CommonSupport.showWaitingCursor();
			NormalValue[] sIDLtargetsFilterVal = nv;
			String sIDLtrailingInfo = str;

			// prodSpecNodes.value is read as the input list before the call, and the same holder
			// is passed again to take the server's output.
			configRef.rbcValidate(cONode, Node.convertToNodeSeq(prodSpecNodes.value), prodSpecNodes, nlsTitle, sIDLtargetsFilterVal, sIDLtrailingInfo);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }		
	}

	/**
	 * Form a message string based on data contained in a Node arg.
	 * @param nd Node containing message string data
	 * @return message string or null if string can't be accessed from arg
	 */
	private String infoNodeToMsg(Node nd)
	{
		//all the Nodes in this struct function as attributes.  The nested
		//structure extends the notion of attributes, by gaining it's name
		//from the enclosing struct.
		ProductAttribute[] atrs = nd.AttributeList;

		//the message info is contained in the Node's AttributeList
		int count =  (atrs != null) ? atrs.length : 0;
		
		StringBuffer responseStringBuf = new StringBuffer();  //buffer to append multiple attribute info
		for(int indx = 0; indx < count; indx++)
		{
			String responseString = atrs[indx].Name;
		
			// Attributes with a null Value add nothing. For example, values "A", null, "B" give
			// "A\nB", and a node with no valued attributes gives null.
			if (atrs[indx].Value != null){
				responseString = VpmUtilities.convertAnyToString(atrs[indx].Value);
				if (responseStringBuf.length() > 0)
				{
					responseStringBuf.append("\n");
				}
				responseStringBuf.append(responseString);
			}
		}
		//
		// Get the string out of the buffer only if it is not empty.
		// In the case where there are multiple attributes, a new line
		// character is inserted in between the attributes in the response string.
		//
		String responseString = null;
		if(responseStringBuf.length() != 0)
		{
			responseString=responseStringBuf.toString();
		}
		
		return responseString;
	}


	/**
	 * Method getConfigTree.
     * Return information containing the BOM for the specified Configurable Holder Node
     * @param CHNode the selected configurable holder Node
     * @return Node containing BOM
     */
    public Node[] getConfigTree(Node CHNode)
    {
        Node[] tree = null;
        CommonSupport.showWaitingCursor();

        try
        {
            tree = configRef.getConfigTree(CHNode);
            CommonSupport.hideWaitingCursor();
        }
        catch(ENOVGeneralException e)
		{
            CommonSupport.hideWaitingCursor();
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        }
        catch(SystemException e)
		{
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return tree;
	}

    //Take care of events
    public void propertyChange(PropertyChangeEvent pce) {
        Object obj = pce.getNewValue();
        // Only events whose new value is a VpmCorbaNode are handled. Any other value, and any
        // property name not tested below, is ignored.
        if (obj instanceof VpmCorbaNode == false) {
            return;
        }
        String propName = pce.getPropertyName();
        VpmCorbaNode vpmCorbaNode = (VpmCorbaNode)obj;
        if (propName.equals("getPRCChildren")) {
            // The cast requires the event's node to be a productClass, otherwise a
            // ClassCastException reaches the event source.
            getPRCChildren((productClass)(Object)vpmCorbaNode); //get children of a PR Class
        }
        else if (propName.equals("getCOChildren")) {
			// do nothing..
        }
        else if (propName.equals("getPTChildren")) {
            getPTChildren((ProductType)vpmCorbaNode); //get children of a PT
        }
    }


    /**
	 * Method getPRCChildren.
	 * Obtains for given Product Class all the child structure and places it in
	 * the given Product Class object.
     * @param pc the targeted Product Class to be expanded
     */
    public void getPRCChildren(productClass pc) 
	{
		// getChildren returns an empty array when its server call throws. After a failure the
		// class is still flagged as having its children loaded, with none attached.
		pc.addConfigTree(getChildren(pc.getXNode()));
		pc.isChildrenTreePresent = true;
	}

    /**
	 * Method getPTChildren.
	 * Obtains for given Product Type all the child structure and places it in
	 * the given Product Type Class object.
	 * @param pt ProductType object to be expanded
     */
	public void getPTChildren(ProductType pt) 
	{	
		// The current children are removed after this fetch and the fetched list is added in their
		// place. Repeated expansion therefore replaces the list instead of adding duplicates.
		XNode[] children = getChildren(pt.getXNode());
		((DefaultMutableTreeNode)pt).removeAllChildren();
		// This loop sets isPSPresent to true when any child is a product spec and never sets it
		// back to false, so the flag from an earlier expansion remains.
		for (int i = 0; i < children.length; i++){
			pt.add(new VpmCorbaNode(children[i]));

			//set the isPSPresent flag on the PT for which ps's have been retrieved
			if (children[i].Type.equals("ENOVIA_VPMProductSpecification") ||
				children[i].Type.equals (VpmConstants.ProductSpecs))
				pt.isPSPresent = true;
		}
		pt.isChildrenTreePresent = true;
	}

    /**
	 * Method getPRCFromCV.
	 * Obtains for given Configurable Version the Product Class
     * @param CVNode the Configurable Version node
	 * @return Node dataStructure containing PRC related to the selected CV Node
     */
    public Node getPRCFromCV( Node CVNode) 
	{
		// A null input returns null without contacting the server. A server error shows a dialog
		// and also returns null.
		if(CVNode == null)
		{
			return null;
		}
		
		Node PRCNode = null;
		try
		{
			PRCNode = configRef.getPRCFromCV(CVNode);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		return PRCNode;
	}

    /**
	 * Method getPRCAndCVFromCH.
	 * Obtains for given Configurable Holder the Product Class and Configurable Version
     * @param CHNode the selected configurable holder
     * @return Nodes array containing PRC (element[0]) & CV (element[1]) related to the
	 * selected CHNode
     */
    public Node[] getPRCAndCVFromCH( Node CHNode)
    {
		if(CHNode == null)
		{
			return null;
		}
		
		Node[] outputNodes = null;
		try
		{
			outputNodes = configRef.getPRCAndCVFromCH(CHNode);
       }
        catch(ENOVGeneralException e)
        {
            VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
        return outputNodes;
	}



    /**
	 * Method getPRCAndCVFromPS.
	 * Obtains for given Ps, the Product Class and Configurable Version
     * @param PSNode the selected product spec
     * @return Nodes array containing PRC (element[0]) & CV (element[1]) related to the
     * selected PSNode
     */
    public Node[] getPRCAndCVFromPS(Node PSNode)
    {
		if(PSNode == null)
		{
			return null;
		}		
        Node[] outputNodes = null;
		try
		{
			outputNodes = configRef.getPRCAndCVFromPS(PSNode);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());			
		}
		return outputNodes;
	}


    /**
	 * Method getCVFromPRC.
	 * Sets the configurable object of the given configured product Class
     * @param prdClass the selected product Class for which we want to get the configurable object
	 */
    public void getCVFromPRC( productClass prdClass)
	{
		// An unconfigured class is left untouched. Otherwise the first Node of the first returned
		// XNode becomes its configurable object.
		if(prdClass == null || prdClass.isConfigured() == false)
		{
			return;
		}   

		try
		{
    		XNode[] xNodeArr = new XNode[1];		
        	xNodeArr[0] = prdClass.getXNode();
			Node CONode = configRef.getCVFromPRC(xNodeArr)[0].Nodes[0];
			
			if (CONode == null) {
				System.out.println ("Did not find the CV.");
			}
			
			prdClass.setCO(new ConfigurableObject(CONode));
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		return;
    }

    /**
	 * Method getCVFromPRC.
	 * @param xNs input XNode dataStruct containing the Product Class
     * @return XNode array containing Node based on prdClass
	 */
    public XNode[] getCVFromPRC(XNode[] xNs)
	{
        XNode[] outputNode  = null;
		
		if(xNs == null)
		{
			return outputNode;
		}   
		
		try
		{
			outputNode = configRef.getCVFromPRC(xNs);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		return outputNode;
	}
    /**
	 *Method getChildren.
	 * @param parentNode Node parent Node
     * @return XNode Array containing children's information for the
	 * given parent Node
     */
    public XNode[] getChildren(XNode parentNode)
    {
   		// The single parent is wrapped in a one-element array.
   		return getChildren(new XNode [] {parentNode});
	}

   /**
	* Method getChildren.
	* @param nodeOne first node
	* @param nodeTwo second node
    * @return XNode Array containing children's information for the
	* given nodes
	*/
   public XNode[] getChildren(XNode nodeOne, XNode nodeTwo) {
		// The two nodes are sent in the given order.
		XNode[] xNs = new XNode [] {nodeOne, nodeTwo};
		return getChildren(xNs);
   }


	    /**
    * Method getChildren.
    * @param xs XNode array containing data elements to define parent and
    * impact collector information
    * @return XNode Array containing children information for the given xs
    */
	public XNode[] getChildren(XNode[] xs)
	{
        // This starts as an empty array and is returned when the call throws, so callers get an
        // empty array instead of null on error.
        XNode[] outputNodes = new XNode[0];

		try
		{
			CommonSupport.showWaitingCursor();
			{
				outputNodes = configRef.getChildren(xs);
			}
		}
		catch(ENOVGeneralException e)
		{
			CommonSupport.hideWaitingCursor();
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
			CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
        }
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return outputNodes;
	}


    /**
	 * Method createCO.
	 * Create a new Configurable Object with the given name under a selected Product Class
	 * @param parentPRC the parent Product Class
     * @param coName the new Configurable Objects name
     * @return Node Newly Created Configurable Object
	 */
    public Node createCO(productClass parentPRC, String coName)
    {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        Any newCO_name = orb.create_any();
        try
		{
            newCO_name.insert_string(coName);
		}
        catch(Exception e)
        {
		e.printStackTrace();
		}

        // The configurable object is described only by a NAME attribute. All other Node fields are
        // left empty, so the server works from the name alone.
        ProductAttribute CONameAttr   = new ProductAttribute( "NAME", newCO_name);
        ProductAttribute[] CONameAttrs = new ProductAttribute[1];
        CONameAttrs[0]                = CONameAttr;

        Node newCOName = new Node(new byte[0],
                                  new byte[0],
                                  new String(),
                                  CONameAttrs,
                                  new ProductAttribute[0],
                                  new String(),
                                  new String(),
                                  (short)0, 0,
                                  expandedType.NOTEXPANDED );
        XNode newXNode =  new XNode( new String(), new String(), new Node[] { newCOName });
        XNode newCO = createCO (parentPRC, newXNode);

        // Returns the first Node of the created XNode, or null when createCO failed.
        if (newCO != null)
		{
			return newCO.Nodes[0];
		}
		else
		{
		return null;
		}
	}

    /**
	 * Method createCO.
	 * Create a new Configurable Object with the given name under a selected Product Class
	 * @param parentPRC the parent Product Class
     * @param coNd Configurable Objects node
     * @return XNode Newly Created Configurable Object
     */
    public XNode createCO(productClass parentPRC, XNode coNd)
	{
		XNode node = null;
		try
		{
			CommonSupport.showWaitingCursor();
        	XNode[] input = new XNode[2];
        	input[0]  = parentPRC.getXNode();
        	input[1]  = coNd;
        	XNode[] newCO = configRef.addCO(input);

			// The class is updated locally and event 8 is fired only after addCO returns normally.
			createCOObject (parentPRC, newCO[0].Nodes[0]);

			return newCO[0];
        }
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
        catch(SystemException e)
		{
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return node;
    }


    public XNode[] addCO(XNode[] xNd)
        throws ENOVGeneralException
	{
			// Unlike the other wrappers, this shows no dialog and lets ENOVGeneralException reach
			// the caller.
			return configRef.addCO(xNd);
	}


    /**
	 * Method pasteCO.
     * It transfers copied CO.
     * @param parentNode the parent node on which the child is being pasted
     * @param coName the new Configurable Objects name
     * @param coFltr the filter of the new Configurable Object
     * @param oldName the name of the Configurable Object that is being copied
     * @param oldFltr the filter of the Configurable Object that is being copied
     * @return Node the newly transferred CO
     */
    public Node pasteCO( productClass parentNode, String coName, NormalValue[] coFltr, String oldName, NormalValue[] oldFltr)
	{
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        
        //convert the name for the new CO to an Any
        Any newName = orb.create_any();
        // Each name is placed in its own CORBA Any to form the NAME attribute of a node that holds
        // only a name.
        try { newName.insert_string(coName); } catch(Exception e) {e.printStackTrace();}
        
        //convert the name for the existing CO to an any
        Any oName = orb.create_any();
        try { oName.insert_string(oldName); } catch(Exception e) {e.printStackTrace();}

        //create the new CO attribute
        ProductAttribute coAttr   = new ProductAttribute( "NAME", newName);
        ProductAttribute[] coAttrs = new ProductAttribute[1];
        coAttrs[0]                = coAttr;

        //create the existing CO attribute
        ProductAttribute oAttr   = new ProductAttribute( "NAME", oName);
        ProductAttribute[] oAttrs = new ProductAttribute[1];
        oAttrs[0]                = oAttr;
        
        //create the new CO node
        Node newCOName = new Node(new byte[0],
                                  new byte[0],
                                  new String(),
                                  coAttrs,
                                  new ProductAttribute[0],
                                  new String(),
                                  new String(),
                                  (short)0, 0,
                                  expandedType.NOTEXPANDED );
        
        //create an XNode containing the new CO node
        XNode newCO =  new XNode( new String(), new String(), new Node[] { newCOName });
        
        //create the existing CO node
        Node oldCOName = new Node(new byte[0],
                                  new byte[0],
                                  new String(),
                                  oAttrs,
                                  new ProductAttribute[0],
                                  new String(),
                                  new String(),
                                  (short)0, 0,
                                  expandedType.NOTEXPANDED );
        
      //create an XNode containing the existing CO node
        XNode oldCO =  new XNode( new String(), new String(), new Node[] { oldCOName });
        
        //call a helper method to perform the paste operation using the above nodes and filters
        XNode newCONode = pasteCO (parentNode, newCO, coFltr, oldCO, oldFltr);
    
        if (newCONode != null)
        {
            return newCONode.Nodes[0];
        }
        else 
        {
            return null;
        }
}
	
	
	/**
	 * Method pasteCO.
	 * It transfers copied CO.
	 * @param parentNode the parent node on which the child is being pasted
	 * @param newCO the new Configurable Object
	 * @param newCOFltrs the new Configurable Objects Filter
	 * @param oldXCOName the Configurable Object that is being copied
	 * @param existingCOFltrs the NormalValue for the copied Configurable Object
	 * @return XNode the newly transferred CO
	 */
	public XNode pasteCO(productClass parentNode, XNode newCO, NormalValue[] newCOFltrs, XNode oldXCOName, NormalValue[] existingCOFltrs)
	{
        CommonSupport.showWaitingCursor();
		XNode[] outputNodes = null;
        XNode outputNode = null;

		try {
			 // Without a product type, the server copies the old object along with both filter
			 // sets. With a product type, the new object is only added under the type's XNode, and
			 // the filters and old object are not sent.
			 if (parentNode.getPT() == null)
			 {
				 outputNode = configRef.addcopyCO(parentNode.getXNode(), newCO, newCOFltrs, oldXCOName, existingCOFltrs);
				createCOObject (parentNode, outputNode.Nodes[0]);
			 }
			 else
			 {
				 XNode node = parentNode.getPT().getXNode();

				 XNode[] xNs = new XNode[2];
				 xNs[0] = node;
				 xNs[1] = newCO;

				 outputNodes = configRef.addCO(xNs); //executes the add command on the server
				createCOObject (parentNode, outputNodes[0].Nodes[0]);
			 outputNode = outputNodes[0];
			}

		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
        return outputNode;
	}

	/**
	 * Records the new configurable object on the class and marks the class configured.
	 */
	private void createCOObject (productClass parentNode, Node child){
		ConfigurableObject co = null;
        
        co = new ConfigurableObject(child);
	
        parentNode.setCO(new ConfigurableObject(child));
        parentNode.setConfigured(true);
		// Event 8 is fired after the class already holds its new object and configured flag, so
		// listeners see the updated state.
		fireProductClassEvent(8,parentNode);
	}


	/**
	 * Returns the child VpmCorbaNode with the specified Node from the
	 * parent TreeNode.
	 * @param parent The parent node.
	 * @param uuid Search for the child node whose UUID is uuid
	 * @return Returns the child node; otherwise null is returned
	 */
	private VpmCorbaNode findChild(javax.swing.tree.TreeNode parent, byte[] uuid)
	{
		int count = (parent != null) ? parent.getChildCount() : 0;

		// The search runs from the last child to the first, so when two children share a UUID the
		// most recently appended one is returned. Children that are not VpmCorbaNode are skipped,
		// and a null parent gives a count of 0 and returns null.
		for (int i = count - 1; i >= 0; --i)
		{
			javax.swing.tree.TreeNode child = parent.getChildAt(i);
			Node nodeTemp = null; //current child's Node

			if (child instanceof VpmCorbaNode)
			{                
				nodeTemp = ((VpmCorbaNode)child).getNode( );

				if (nodeTemp != null && UUIDServices.compareOctetSeq(uuid, nodeTemp.UUID))
				{
					return (VpmCorbaNode)child;
				}
			}
		}

		return null;
	}


	/**
	 *  Method deleteCH.
	 *  Delete the selected CH Node from the given parent node in the Node tree.
	 * @param parentPRC the parent Product Class
	 * @param parentCONode the Configurable Holder parent node 
	 * @param childNode the configurable holder child
     * @return true if success, false if not
	 */
	public boolean deleteCH(productClass parentPRC, ConfigurableObject parentCONode, VpmCorbaNode childNode)
    {
        boolean status = true;
		try
		{
			CommonSupport.showWaitingCursor();
			// Only childNode is sent: its Node as the first two arguments and its Name as the
			// third. Event 6 follows only if the call returns normally.
			configRef.deleteCH(childNode.getNode(), childNode.getNode(), childNode.getNode().Name);
			fireProductClassEvent(6, childNode);
        }
        catch(ENOVGeneralException e)
        {
            status = false;
            VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
        }
        catch(SystemException e)
        {
            status = false;
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            e.printStackTrace();
        }
        finally {
        	CommonSupport.hideWaitingCursor();
        }
		return status;
	}

/**
 * Method getHistory.
 * Obtains the historic data for the specified target node 
 * @param node the target node for which all historic data is desired
 * @param fromEvent the from event date threshold
 * @param toEvent the to event date threshold
 * @return ValidatedModification array containing the appropriate potential history for the 
 * target node
 */
public ValidatedModification[] getHistory(Node node, Node fromEvent, Node toEvent)
{
		ValidatedModification[] history  = null;

		try
		{
			CommonSupport.showWaitingCursor();
			// The server call takes the two event bounds first and the target node last, which is
			// not the order of this method's parameters.
			history = configRef.getHistoricModifications(fromEvent, toEvent, node);
		}
        catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
        catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }        
		return history;
    }

/**
 * Method getEffectivityValues.
 * Obtains the effective states for the specified target node
 * @param targetNode the target node
 * @param CHNode the CH parent Node of the specified target node
 * @return NormalValue Array containing all the effectivity values for the specified node
 * within the specified parent
 */
    public NormalValue[] getEffectivityValues(Node targetNode, Node CHNode)
    {
        NormalValue[] effectivityVal  = null;
		try
		{
			CommonSupport.showWaitingCursor();
			effectivityVal = configRef.getAllEffectivities(targetNode, CHNode);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }        
        return effectivityVal;
    }

	public void addApplicability(Node targetNode, Node appliedNode, Node CHNode, Effectivity effectivity, boolean parentToRootFlag)
	throws Exception
	{
        try
        {
			CommonSupport.showWaitingCursor();
			// The nodes are sent in the order appliedNode, CHNode, targetNode, which is not the
			// order of this method's parameters.
			configRef.addApplicability(appliedNode, CHNode, targetNode);
        }
        catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
            // Unlike most methods here, the error is shown and then rethrown. The caller gets both
            // the dialog and the exception.
            throw e;
		}
        catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
            throw e;
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
	}

/**
 * Method activatePS.
 * Operation determines whether the data should be refreshed and activates the 
 * desired model efficiently  
 * @param rootNode the parent node for which we wish to activate the filter
 * @param psNode the Product Spec for which the filter is to be applied
 * @param CHNode the CH parent Node for which the filter is to be applied
 */
	public void activatePS(Node rootNode, Node psNode, Node CHNode)
	{
		Node targetPs = rootNode;

		try
		{
			CommonSupport.showWaitingCursor();
			// The spec filter of the holder CHNode is read and then applied to rootNode. psNode
			// takes no part in the call.
			FilterValue[] temp = configRef.getPSFilter(CHNode);

			if (temp != null){
				System.out.println ("CHFilter is NOT NULL");
			}

			if (targetPs != null){
				System.out.println ("The PRC is not null");
			}

			NlsNode tempNlsNode = targetPs.convertToNlsNode();
			if (tempNlsNode != null)
				System.out.println ("The length of the attrib list is : " + tempNlsNode.AttributeList.length);
			else
				System.out.println ("The NlsNode is null");


			// temp is passed as returned, which may be null.
			configRef.setFilter(targetPs, temp);
		}
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }        
	}

     /**
	 * Method activateCH.
	 * Operation determines whether the data should be refreshed and activates the 
	 * desired model efficiently  
	 * @param PSNode the Product Spec for which the filter is to be applied
	 * @param CHNode the CH parent Node for which the filter is to be applied
	 * @param viewName filter name
     */
    public void activateCH(Node PSNode, Node CHNode, String viewName)
    {
        Node targetPSNode     = PSNode;
        Node targetCHNode     = CHNode;
        
		try
		{
			CommonSupport.showWaitingCursor();
            // currentCH is static, so this filter name is shared by every ConfigModel instance. It
            // is set before the server calls and keeps the new value even when getCHFilter or
            // setFilter throws.
            setCurrentCH(viewName);
            FilterValue[] tempFilter = configRef.getCHFilter(targetPSNode, targetCHNode, viewName);
             configRef.setFilter (PSNode, tempFilter);
        }
		catch(ENOVGeneralException e)
		{
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		catch(SystemException e)
		{
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }
	}
    
    /**
     * This Method sets the name of the current valid Filter name
     */
    public void setCurrentCH (String iValidFilterName)
    {
        currentCH = iValidFilterName;
    }


    /**
     * This Method returns the current valid Filter name
     */
    public String getCurrentCH()
    {
        return currentCH;
    }
    
    /**
	 * Method createNewPS_NLS.
	 * Create a new Product Specification under the given Product Class and
	 * Configurable Object following the specified Product Types.  A structure is built
	 * containing the Product Spec node which contains the NLSNode.
	 * @param name name of the new Product Spec
	 * @param parentPRC parent Product Class
     * @param parentCONode parent Configurable Object
     * @param pt VpmNode Product Type
	 * @param filterVal a NlsNormalValue Array containing the filter conditions being used for the Product Spec
	 * @param additionalLine String value any additional information regarding the Product Spec
	 * @param carryOverFlag auto discovery
	 * @return true if success, false if not
	 */
	public boolean createNewPS_NLS(String name, productClass parentPRC, ConfigurableObject parentCONode, VpmCorbaNode pt, NlsNormalValue[] filterVal, String additionalLine, boolean carryOverFlag)
	{
		boolean success = true;
		XNode parentPRCNd = parentPRC.getXNode();

		try
		{
			CommonSupport.showWaitingCursor();

			Node[] node = VpmCorbaNode.createNodeArray(pt);
			// The NLS filter values are converted before the call. Otherwise this matches
			// createNewPS.
			XNode PSXNd = getXNode(configRef.addProdSpec(parentPRCNd, parentCONode.getXNode() , name, node, CfgNLSConversionServices.convert(filterVal), additionalLine,carryOverFlag).Nodes[1].UUID,"read");

           // The CarryOverTag should always be set to FALSE for created specs.
		   Any carryOverTag = ORB.init().create_any();
		   carryOverTag = VpmUtilities.convertStringToAny(attrValFalse);

		   AppliUtilities.addAttribute(PSXNd.Nodes[1], "V514_CarryOver", carryOverTag);

		   notifyOfPSInsert(PSXNd, parentPRC);

		}
		catch(ENOVGeneralException e)
		{
            success = false;
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
			return success;
		}
		catch(SystemException e)
		{
            success = false;
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
			return success;
		}
        finally {
        	CommonSupport.hideWaitingCursor();
        }        
                
		return success;
	}
	

	/**
	 * Method getPS_NLS.
	 * Return server information about the Product specification based upon the given 
	 * information. Wrapper method.
	 * @param psNode NlsXNode which is the target Product Spec
	 * @param psXNodes return variable - Product Spec nodes
	 * @param values return variable - NlsNormalValue Sequence
	 * @param lineText return variable - NlsString containing additional information
	 */
	public void getPS_NLS(NlsXNode psNode, NlsNodeSeqHolder psXNodes, NlsNormalValueSeqHolder values, NlsStringHolder lineText)
	{
        // The incoming holder contents are converted to the plain forms for getPS. psXNodes is
        // passed through unchanged.
        NormalValueSeqHolder nvSeqHolder = new NormalValueSeqHolder(CfgNLSConversionServices.convert(values.value));
        StringHolder lineTextStr = new StringHolder(CorbaServices.convertCorbaStringToString(lineText.value));
        
        XNode XN = new XNode (psNode);
        getPS(XN, psXNodes, nvSeqHolder, lineTextStr);
       
        // The results are converted back and written into the caller's holders, replacing the
        // values passed in.
        values.value = CfgNLSConversionServices.convert(nvSeqHolder.value);
        lineText.value = CorbaServices.convertStringToCorbaString(lineTextStr.value);
	}

    /**
	 * Method updatePS_NLS.
	 * Does nothing.
	 * @param psNode the target Product Spec XNode
	 * @param pt VpmCorbaNode - the Product Type node for the target Product Spec
	 * @param filterVal the new NormalValues for the target Product Spec
	 * @param addLine any trailing information for the target Product Spec
	 */
public void updatePS_NLS(NlsXNode psNode, VpmCorbaNode pt, NlsNormalValue[] filterVal, String addLine)
{
}


	/**
	 * Sends the applicability values and the target specs to the server in one call. Errors show a
	 * dialog or message and are not rethrown.
	 */
	public void setPtApplicability(DomainEffectivity[] effArr, XNode[] specArr) {
		try {
			CommonSupport.showWaitingCursor();	

			configRef.setPtApplicability(effArr, specArr);

		} catch (ENOVGeneralException exc) {
			VpmUtilities.displayVPMErrorDialog(exc.getENOVIMessages());                      
		} catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}

	public DomainEffectivityValues[] getPtApplicability(XNode[] psArr) throws ENOVGeneralException    
	{
		// The declared ENOVGeneralException is caught here, so failures show a dialog and return
		// null. A null array from the server also returns null.
		DomainEffectivityValues[] retVal = null;

		try {
			CommonSupport.showWaitingCursor();

			DomainEffectivity[] effArr = configRef.getPtApplicability (psArr);
		
			if (effArr != null) {
				int arrLen	= effArr.length;
				retVal		= new DomainEffectivityValues[arrLen];

				// Filled from the end, with each result at the same index as its source.
				for (int i=arrLen-1; i>=0; --i) {
					retVal[i] = ConfigurationServices.convert(effArr[i]);		
				}
			}
		} catch (ENOVGeneralException exc) {
			VpmUtilities.displayVPMErrorDialog(exc.getENOVIMessages());                      
		} catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return retVal;
	}

	/**
	 * Returns the server's applicability text as bytes in the platform's default charset.
	 */
	public byte[] displayPtApplicability(XNode[] psArr) throws ENOVGeneralException    
	{
		byte[] retVal      = null;
		String applString  = null;

		try {
			CommonSupport.showWaitingCursor();
			applString = configRef.displayPtApplicability (psArr);
			return applString.getBytes();
			
		} catch (ENOVGeneralException exc) {
			VpmUtilities.displayVPMErrorDialog(exc.getENOVIMessages());                      
		} catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return retVal;
	}


	/**
	 * Reads one object by its id through VDPGetXNode. Param0 is the id as an octet list, and
	 * Param1 is the mode string, "read" in the calls in this class.
	 */
	public XNode getXNode(byte[] objectId, String name){
		XNode xNode = null;
		CommonSupport.showWaitingCursor();

		final String VDPGetXNode = "VDPGetXNode";
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(VDPGetXNode);
		CATOctetList coList = new CATOctetList(objectId);
		String param = name;
		boolean result= true;
		try {
			((ENOVIBaseCommand)cmd).setParameter("Param0",coList);
		}
		catch (ENOVDefinitionAlreadyExistsException e) {
			System.out.println("--------EXCEPTION 1--------");
			e.printStackTrace();
		}
		try {
			((ENOVIBaseCommand)cmd).setParameter("Param1",param);
		}
		catch (ENOVDefinitionAlreadyExistsException e) {
			System.out.println("--------EXCEPTION 2--------");
			e.printStackTrace();
		}
		
		try {
			result = cmd.execute();
		}
		catch (SingleIDLRuntimeException e) {
			result = false;
			System.out.println("--------EXCEPTION 3--------");
			e.printStackTrace();
		}


		if(result) {
			// The result is read under the key "Result". A failed execute shows the server
			// messages and returns null.
			xNode =  cmd.getXNodeResult("Result");
		} 
		else {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		}
    
	CommonSupport.hideWaitingCursor();
		return xNode;
	}

	/**
	 *	Send effectivity extension information to server.
	 *	The list of node names must always accompany a list of effectivity dialog values.
	 */
	public boolean requestEffectivityExtension (XNode[] nodeNameList, byte[] effObj, boolean setStructureFlag) {
	// Succeeds only when the command executes and returns exactly 1. A failed execute, any other
	// code or any exception gives false.
	trace.println ("ConfigModel.requestEffectivityExtension");
		boolean retVal = true;

		try {
			final String ECS_extendEffectivity = "ECS_extendEffectivity";

			ENOVIAppCommand batchCommand = ENOVAppCommandFactory.createCommand(ECS_extendEffectivity);
			batchCommand.setXNodeSeqParameter("Param0", nodeNameList);

			int setChildrenFlag = 0;
			// Param1 is set only when the structure flag is true. Param2 is always sent, as 1 or
			// 0.
			if (setStructureFlag) {
				setChildrenFlag = 1;
				batchCommand.setByteArrayParameter("Param1", effObj);
			}

			ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)batchCommand;
			baseCommand.setParameter ("Param2", setChildrenFlag);

			if(!batchCommand.execute()) {
				trace.println (" ECS_extendEffectivity sIDL call failed.");
				VpmUtilities.displayVPMErrorDialog(batchCommand.getMessages());
				retVal = false;
			} else {
				trace.println (" ECS_extendEffectivity sIDL call was made successfully.");

				int commandRC =baseCommand.getIntResult("Result0");
				trace.println (" ECS_extendEffectivity commandRC = [" + commandRC + "]");

				if (commandRC != 1) {
					retVal = false;	
				}
			}
		} 
		catch (Exception exc) {
			exc.printStackTrace ();
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Same pattern as setPtApplicability, but for spec applicability.
	 */
	public void setSpecApplicability(DomainEffectivity[] effArr, XNode[] specArr) 
	{
		trace.println("ConfigModel: setSpecApplicability called.");
		
		try {
			CommonSupport.showWaitingCursor();	

			configRef.setSpecApplicability(effArr, specArr);
		
		} catch (ENOVGeneralException exc) {
			VpmUtilities.displayVPMErrorDialog(exc.getENOVIMessages());                      
		} catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Same shape as getPtApplicability, but reads spec applicability. It returns null on failure
	 * or when the server gives no array.
	 */
	public DomainEffectivityValues[] getSpecApplicability(XNode[] psArr) throws ENOVGeneralException 	
	{
		trace.println("ConfigModel: getSpecApplicability called.");
		DomainEffectivityValues[] retVal = null;
		
		try {
			CommonSupport.showWaitingCursor();
		
			DomainEffectivity[] effArr = configRef.getSpecApplicability (psArr);
			
			if (effArr != null) {
				int arrLen	= effArr.length;
				retVal		= new DomainEffectivityValues[arrLen];

				for (int i=arrLen-1; i>=0; --i) {
					retVal[i] = ConfigurationServices.convert(effArr[i]);		
				}
			}
		} catch (ENOVGeneralException exc) {
			VpmUtilities.displayVPMErrorDialog(exc.getENOVIMessages()); 
		} catch (SystemException e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, ERROR_MESSAGE);
		} finally {
			CommonSupport.hideWaitingCursor();
		}
		return retVal;
	}

	/**
	 * Reports whether a spec is a carry-over through ECS_isCarryOver.
	 */
	public boolean isCarryOver( XNode psXN )
	{
        final String ECS_isCarryOver = "ECS_isCarryOver";
		boolean carryOverPS = false;
		try {
		    // A null spec returns false without contacting the server.
		    if ( null != psXN )
			{
 				ENOVIAppCommand batchCommand = ENOVAppCommandFactory.createCommand(ECS_isCarryOver);
                batchCommand.setXNodeParameter("Param0",psXN);

				// A failed execute shows no dialog and leaves the result false.
				if(!batchCommand.execute())
				{
				} else{
		         ENOVIBaseCommand baseCommand = (ENOVIBaseCommand)batchCommand;
                 int result =baseCommand.getIntResult("result0");
             
				 if(result == 1){
                 //PS is a CarryOver
					carryOverPS = true;
				 }
				 else{
                 //PS is not a CarryOver
					carryOverPS = false;
				 }
				} 
		    } 
        }
		catch ( Exception e ) {
		    e.printStackTrace();
		} 
        finally {
            CommonSupport.hideWaitingCursor();
	    }
		return carryOverPS;
	}
	
	/**
	 * Inserts a newly created or attached spec into the cached tree and announces it to listeners
	 * with event 1.
	 */
	private void notifyOfPSInsert(XNode existedPSList, productClass parentProductClass){
		// A spec belongs under the class's product type when there is one, otherwise directly
		// under the class.
		ProductType parentNd = (ProductType)parentProductClass.getPT();
		Object parent;
		boolean childrenPresent;
		if (parentNd == null){
			parent = parentProductClass;
			childrenPresent = parentProductClass.isChildrenTreePresent;
		}	
		else{
			parent = parentNd;
			childrenPresent = parentNd.isChildrenTreePresent;
		}
	
		VpmCorbaNode newPSNd = null;
		// A parent whose children are already loaded gets the node appended locally. Otherwise the
		// whole child list is fetched from the server and the new spec is looked up in it by UUID.
		if (childrenPresent){
			newPSNd = new VpmCorbaNode(existedPSList);
			((DefaultMutableTreeNode)parent).add(newPSNd);
		}
		else{
			if (parentNd == null){
				getPRCChildren(parentProductClass);
			}
			else{
				getPTChildren(parentNd);
			}
			// Get uuid from last node, which is the new ps
			newPSNd = findChild((TreeNode)parent,existedPSList.Nodes[existedPSList.Nodes.length-1].UUID);
		}				

			// Event 1 is fired only when the node was appended or found. If the UUID lookup fails,
			// nothing is fired.
			if (newPSNd != null){
			fireProductClassEvent(1,newPSNd);
		}

	}

}
