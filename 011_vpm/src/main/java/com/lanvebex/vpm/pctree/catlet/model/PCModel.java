/*
 * Keeps a client-side copy of a product class tree in step with the server and tells listeners
 * about each change. Each operation packs XNode or Node data into a named command from
 * ENOVAppCommandFactory and runs it; a failed run shows an error dialog. The result is then
 * mirrored into the local productClass tree, and fireProductClassEvent notifies the registered
 * productClassEventListener objects. The root is installed by setTree, via getRoots or
 * loadEntirePCTree, and children are fetched lazily by getPCChildren, which sets
 * isChildrenTreePresent so later additions know whether to append or reload. The selection state
 * (currentProductClass, currentCO, and the PT, CH and PS slots on them) is set by the setCurrent…
 * and setProduct… methods. addPC, addPRC, updatePC and newPRCRef work on that selection, so a
 * class must be selected before they are called.
 */
package com.lanvebex.vpm.pctree.catlet.model;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.omg.CORBA.Any;

/**
 * Builds on ContextModel for the context and user names, and listens for property changes so
 * children can be loaded on request.
 */
public class PCModel extends ContextModel implements PropertyChangeListener, PCModelInterface
{
	/**
	 * When this trace is active, print dumps every command's input and output XNode arrays.
	 */
	private Trace trace = Trace.getInstance("PCModel");

	/**
	 * Marker passed to the constructor and handed back unchanged by getMarker.
	 */
	protected String markerServer;

	/**
	 * Holds the productClassEventListener registrations that fireProductClassEvent walks.
	 */
	private EventListenerList listenerList = new EventListenerList();

	//the current Product Class Tree.
	private productClass productClassRootNode;
	/**
	 * Selected product class; the default parent for addPC and addPRC and the target of updatePC.
	 * It is null until something is selected.
	 */
	private productClass currentProductClass;
	/**
	 * Configurable object of the current selection, taken from the class or set directly by
	 * setCurrentConfigurableObject.
	 */
	private ConfigurableObject currentCO;
	
	/**
	 * Product context id read once at construction; loadEntirePCTree sends it as the contextID
	 * parameter.
	 */
	protected int localContext;

	public PCModel(String contextName, String userName, String currentMarker)
	{
		// getProductContext is called after super, so the context set up by ContextModel is
		// available when localContext is read.
		super(contextName, userName);
		markerServer = currentMarker;
		localContext = getProductContext();
	}

	//--------------------------------------------------------------------------
	public String getMarker()
	{
		return markerServer;
	}

	/**
	 * A null tree is ignored and fires no event; otherwise the root is replaced and NEW_PC_TREE
	 * lets listeners rebuild their view.
	 */
	public void setTree(productClass theTree)
	{
		if (theTree == null ) {
			return;
		}
		productClassRootNode = theTree;
		fireProductClassEvent(VpmNodeEvent.NEW_PC_TREE, productClassRootNode);
	}

	public productClass getTree()
	{
		return productClassRootNode;
	}

	/**
	 * Fetches the first level from the server and installs it as the tree; getPCRoots never
	 * returns null, so NEW_PC_TREE always fires.
	 */
	public void getRoots()
	{
		setTree(getPCRoots());
	}

	/**
	 * Only productClass nodes can be expanded here; any other VpmCorbaNode is ignored.
	 */
	public void getChildren(VpmCorbaNode vpmNode)
	{
		if(vpmNode instanceof productClass)
			getPCChildren((productClass) vpmNode);
	}

	/**
	 * Only the "getPCChildren" property is handled, and its new value must be a productClass or
	 * the cast throws.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName().equals("getPCChildren"))
			getPCChildren((productClass) event.getNewValue());
	}

	/**
	 * A failed execute shows the dialog, but the result is still read and turned into a tree. If
	 * any exception is thrown, an empty productClass wrapping a null node is returned instead.
	 */
	private productClass getPCRoots()
	{
		try
		{
			CommonSupport.showWaitingCursor();

			// A zero-length input array is what selects the first level rather than the children
			// of one node.
			XNode inNode[] = new XNode[0];
			if (trace.getActive())
				print(inNode, "getChild input");

			// An empty input asks for the first level nodes of the PC tree
			ENOVIAppCommand appCommand = 
				ENOVAppCommandFactory.createCommand("VDPContextgetChild");
			appCommand.setXNodeSeqParameter("Param0", inNode);

			if (!appCommand.execute())
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());

			// Get the output in simpler data structure XNode
			XNode outNode[] = appCommand.getXNodeSeqResult("result");
			if (trace.getActive())
				print(outNode, "getChild output");

			// Create a product class tree from the XNode result
			return productClass.createPCTreeFromXNodeSeq(outNode);
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		// Reached only after an exception, so callers still get a non-null root to install.
		return (new productClass(null));
	}

	/**
	 * Sends the parent's XNode as the only input element and grafts the returned sub-tree under
	 * the parent. isChildrenTreePresent is set only if no exception is thrown on the way.
	 */
	private void getPCChildren(productClass parent)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			XNode inNode[] = new XNode[1];	
			// Get the PCNode to expand
			inNode[0] = parent.getXNode();
			if (trace.getActive())
				print(inNode, "getChild input");

			ENOVIAppCommand appCommand = 
				ENOVAppCommandFactory.createCommand("VDPContextgetChild");
			appCommand.setXNodeSeqParameter("Param0", inNode);

			if (!appCommand.execute())
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());

			// get the children of the PC
			XNode outNode[] = appCommand.getXNodeSeqResult("result");
			if (trace.getActive())
				print(outNode, "getChild output");

			// Add this child tree to the original tree
			parent.addChildrenTree(outNode);
			// The add methods read this flag to decide between appending a new node and reloading
			// the parent.
			parent.isChildrenTreePresent = true;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Wraps the Node as a single-node XNode typed ENOVIA_VPMProductClass, named after the node.
	 */
	public productClass addProductClassRoot(Node rootPCNode)
	{
		// get the node for the root Product Class - call the XNode method
		Node tabNode[] = {rootPCNode};
		XNode node = new XNode(rootPCNode.Name, "ENOVIA_VPMProductClass", tabNode);
		return addProductClassRoot(node);
	}

	/**
	 * Returns null when the command fails, when the output has no nodes, or when an exception is
	 * thrown. productClassRootNode must already be set by setTree, because the new class is added
	 * directly under it.
	 */
	public productClass addProductClassRoot(XNode node)
	{
		try
		{
			CommonSupport.showWaitingCursor();
			// Pass the new product class node to be added as child of PC Tree Root
			XNode inNode[] = {node};
			if (trace.getActive())
				print(inNode, "addRootPC input");

			ENOVIAppCommand appCommand = 
				ENOVAppCommandFactory.createCommand("VDPContextaddRootPC");
			appCommand.setXNodeSeqParameter("Param0", inNode);
			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			XNode outNode[] = appCommand.getXNodeSeqResult("result");
			if (trace.getActive())
				print(outNode, "addRootPC output");

			// Each level is checked, because the code below indexes outNode[0].Nodes[0].
			if (outNode == null || outNode.length <= 0 || outNode[0].Nodes == null || outNode[0].Nodes.length <= 0)
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			// read the created root PC again to get all its attributes
			XNode rootXNode = getXNode(outNode[0].Nodes[0].UUID, "read");
			productClass rootPC = new productClass(rootXNode.Nodes[0]);
			// Marked as loaded, so later addPC or addPRC calls under it append directly instead of
			// calling getPCChildren.
			rootPC.isChildrenTreePresent = true;
			productClassRootNode.add(rootPC);
			fireProductClassEvent(VpmNodeEvent.PC_NODE_INSERTED, rootPC);
			return rootPC;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return null;
	}

	/**
	 * Same wrapping as addProductClassRoot(Node), then the class is added under the current
	 * selection.
	 */
	public productClass addPC(Node newPCNode)
	{
		Node tabNode[] = {newPCNode};
		XNode node = new XNode(newPCNode.Name, "ENOVIA_VPMProductClass", tabNode);

		return addPC(node);
	}

	/**
	 * Uses currentProductClass as parent; with no selection, the dereference fails inside addPC
	 * and null is returned.
	 */
	public productClass addPC(XNode newPCNode)
	{
		return addPC(newPCNode, currentProductClass);
	}

	/**
	 * The input is [parent, new class], in that order. On success the new local node is returned;
	 * on a failed command or an exception, null is returned.
	 */
	public productClass addPC(XNode newPC, productClass currentPC)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			XNode inNode[] = new XNode[2];
			// Get the XNode from currentPCNode
			inNode[0] = currentPC.getXNode();
			// Get the XNode the new PCNode
			inNode[1] = newPC;

			if (trace.getActive())
				print(inNode, "addPC input");

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextaddPC");
			appCommand.setXNodeSeqParameter("Param0", inNode);

			if (!appCommand.execute())
			{
				System.out.println("DBG - false");
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			XNode outNode[] = appCommand.getXNodeSeqResult("result");
			if (trace.getActive())
				print(outNode, "addPC output");

			// Get the new PCNode as child of the current PCNode
			productClass addedPCNode = null;

			// If the parent's children are already loaded, the server's node is appended as is.
			if (currentPC.isChildrenTreePresent())
			{
				// When the children are not loaded, they are fetched and the new node is looked up
				// by UUID. If it is not among them, addedPCNode stays null, no event fires and
				// null is returned.
				addedPCNode = new productClass(outNode[0].Nodes[0]);
				currentPC.add(addedPCNode);
			}
			else
			{
				// Expand the current PCNode to load its children
				getPCChildren(currentPC);

				// Search for this node in the current children
				addedPCNode = (productClass) findChild(currentPC, outNode[0].Nodes[0].UUID);
			}
			if (addedPCNode != null)
			{
				// A class just created is treated as having its (empty) child list loaded.
				addedPCNode.isChildrenTreePresent = true;
				fireProductClassEvent(VpmNodeEvent.PC_NODE_INSERTED, addedPCNode);
			}
			return addedPCNode;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return null;
	}

	/**
	 * Same as addPC(Node) but typed ENOVIA_VPMProductRootClass and sent with VDPContextaddPRC.
	 */
	public productClass addPRC(Node newPRCNode)
	{
		Node tabNode[] = {newPRCNode};
		XNode node = new XNode(newPRCNode.Name, "ENOVIA_VPMProductRootClass", tabNode);
		return addPRC(node);
	}

	public productClass addPRC(XNode newPRC)
	{
		return addPRC(newPRC, currentProductClass);
	}

	/**
	 * Mirrors addPC(XNode, productClass) step for step, using the VDPContextaddPRC command and its
	 * trace labels.
	 */
	public productClass addPRC(XNode newPRC, productClass currentPC)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			XNode inNode[] = new XNode[2];
			// Get the XNode from currentPCNode
			inNode[0] = currentPC.getXNode();
			// Get the XNode the new PCNode
			inNode[1] = newPRC;

			if (trace.getActive())
				print(inNode, "addPRC input");

			ENOVIAppCommand appCommand = 
				ENOVAppCommandFactory.createCommand("VDPContextaddPRC");
			appCommand.setXNodeSeqParameter("Param0", inNode);

			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			XNode outNode[] = appCommand.getXNodeSeqResult("result");
			if (trace.getActive())
				print(outNode, "addPRC output");

			// Get the new PCNode as child of the current PCNode
			productClass addedPCNode = null;

			if (currentPC.isChildrenTreePresent())
			{
				addedPCNode = new productClass(outNode[0].Nodes[0]);
				currentPC.add(addedPCNode);
			}
			else
			{
				// Expand the current PCNode to load its children
				getPCChildren(currentPC);

				// Search for this node in the current children
				addedPCNode = (productClass) findChild(currentPC, outNode[0].Nodes[0].UUID);
			}
			if (addedPCNode != null)
			{
				addedPCNode.isChildrenTreePresent = true;
				fireProductClassEvent(VpmNodeEvent.PC_NODE_INSERTED, addedPCNode);
			}
			return addedPCNode;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return null;
	}

	/**
	 * srcDestPCPaths holds TreePaths: element 0 ends at the source class and element 1 at the
	 * target. The server input is [newPC, source], and the resulting class is attached under newPC
	 * using the same append-or-reload rule as addPC.
	 */
	public productClass moveAndPastePRC(productClass newPC, Vector srcDestPCPaths)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			XNode inNode[] = new XNode[2];
			// Get the XNode the new PCNode
			inNode[0] = newPC.getXNode();

			// Get the XNode from sourcePCNode in the other tree
			// and other informations
			productClass source = (productClass) ((TreePath) srcDestPCPaths.elementAt(0)).getLastPathComponent();
			productClass target = (productClass) ((TreePath) srcDestPCPaths.elementAt(1)).getLastPathComponent();
			inNode[1] = source.getXNode();

			if (trace.getActive())
				print(inNode, "moveAndPastePRC input");

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDP_MoveAndPaste");
			appCommand.setXNodeSeqParameter("Param0", inNode);

			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			XNode outNode[] = appCommand.getXNodeSeqResult("result");
			if (trace.getActive())
				print(outNode, "moveAndPastePRC output");

			// Get the new PCNode as child of the current PCNode
			productClass rootPC = null;
			if (newPC.isChildrenTreePresent())
			{
				rootPC = new productClass(outNode[0].Nodes[0]);
				newPC.add(rootPC);
			}
			else
			{
				// Expand the current PCNode to load its children
				getPCChildren(newPC);

				// Search for this node in the current children
				rootPC = (productClass) findChild(newPC, outNode[0].Nodes[0].UUID);
			}
			// The configured flag is carried over from the source. Listeners then see the new node
			// inserted and updated, the source updated and deleted, and the new node updated once
			// more.
			if (rootPC != null)
			{
				if (source.isConfigured())
					rootPC.setConfigured(true);
				fireProductClassEvent(VpmNodeEvent.PC_NODE_INSERTED, rootPC);
				fireProductClassEvent(VpmNodeEvent.PC_NODE_UPDATED, rootPC);
				fireProductClassEvent(VpmNodeEvent.PC_NODE_UPDATED, source);
				fireProductClassEvent(VpmNodeEvent.PC_NODE_DELETED, source);
				fireProductClassEvent(VpmNodeEvent.PC_NODE_UPDATED, rootPC);
			}
			return rootPC;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return null;
	}

	/**
	 * Unlike the add methods, this keeps the node's own Type when wrapping it.
	 */
	public XNode updatePC(Node updatedNode)
	{
		Node tabNode[] = {updatedNode};
		XNode node = new XNode(updatedNode.Name, updatedNode.Type, tabNode);
		return updatePC(node);
	}

	public XNode updatePC(XNode updatedNode)
	{
		return updateObject(updatedNode, currentProductClass);
	}

	/**
	 * Sends the edited XNode, re-reads the object by UUID, and replaces the local node's user
	 * object with the re-read data. It returns the caller's updatedNode, not the re-read one, or
	 * null on failure.
	 */
	public XNode updateObject(XNode updatedNode, VpmCorbaNode updateObject)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			// Remember the configured state, it is restored after the update
			boolean isConfigured = false;
			// The configured state is only tracked for productClass nodes; other node types always
			// restore false.
			if (updateObject instanceof productClass)
				isConfigured = ((productClass) updateObject).isConfigured();

			XNode inNode[] = new XNode[1];
			inNode[0] = updatedNode;

			if (trace.getActive())
				print(inNode, "updateXNode input");

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextupdateXNode");
			appCommand.setXNodeSeqParameter("Param0", inNode);

			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			XNode outNode[] = appCommand.getXNodeSeqResult("result");

			if (trace.getActive())
				print(outNode, "updateXNode output");

			String carryOver = null;
			// nbNodes counts the nodes in the first output XNode, and the carry-over flag is read
			// from the last of them. For 3 nodes that is index 2.
			int nbNodes = 0;
			if (outNode != null && outNode.length > 0)
			{
				nbNodes = outNode[0].Nodes.length;
				if (nbNodes > 0)
					carryOver = AppliUtilities.getStringValue(outNode[0].Nodes[nbNodes - 1], "V514_CarryOver");
			}
			XNode leaf = getXNode(outNode[0].Nodes[outNode[0].Nodes.length - 1].UUID, "read");
			// Only the exact value "TRUE" is written back. It goes at index nbNodes - 1 of the
			// re-read leaf, so leaf.Nodes must have at least as many entries as the output.
			if (carryOver != null && carryOver.equals("TRUE"))
			{
				ORB.init().create_any();
				Any any = VpmUtilities.convertStringToAny(carryOver);
				AppliUtilities.addAttribute(leaf.Nodes[nbNodes - 1], "V514_CarryOver", any);
			}
			updateObject.setUserObject(leaf);

			// The cast cannot fail here, because isConfigured can only be true when updateObject
			// is a productClass.
			if (isConfigured)
				((productClass) updateObject).setConfigured(true);

			// UPDATED then NODE_SELECTED, so listeners refresh the node and then treat it as the
			// selection again.
			fireProductClassEvent(VpmNodeEvent.PC_NODE_UPDATED, updateObject);
			fireProductClassEvent(VpmNodeEvent.NODE_SELECTED, updateObject);

			return updatedNode;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return null;
	}

	/**
	 * Returns the command's own success flag; a failed run also shows the dialog, and any
	 * exception yields false. effSpecsValidate and mutExSpecsValidate follow the same pattern with
	 * their own commands.
	 */
	public boolean rulesValidate(XNode configNode)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextrulesValidate");
			appCommand.setXNodeParameter("Param0", configNode);

			boolean cmdResult = appCommand.execute();
			if (!cmdResult)
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());

			return cmdResult;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	/**
	 * Same flow as rulesValidate but runs VDPContexteffSpecsValidate on the configuration node.
	 */
	public boolean effSpecsValidate(XNode configNode)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContexteffSpecsValidate");

			appCommand.setXNodeParameter("Param0", configNode);

			boolean cmdResult = appCommand.execute();
			if (!cmdResult)
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());

			return cmdResult;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	/**
	 * Same flow as rulesValidate but runs VDPContextmutExSpecsValidate on the configuration node.
	 */
	public boolean mutExSpecsValidate(XNode configNode)
	{
		try
		{
			CommonSupport.showWaitingCursor();

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextmutExSpecsValidate");

			appCommand.setXNodeParameter("Param0", configNode);

			boolean cmdResult = appCommand.execute();
			if (!cmdResult)
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());

			return cmdResult;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return false;
	}

	/**
	 * A null parent counts as having zero children, so the result is null. Children that are not
	 * VpmCorbaNode, or whose node is null, are skipped.
	 */
	private VpmCorbaNode findChild(TreeNode parent, byte uuid[])
	{
		int nbChildren = (parent != null ? parent.getChildCount() : 0);

		// The scan runs from last to first, so if two children share a UUID, the later one is
		// returned.
		for (int i = nbChildren - 1; i >= 0; i--)
		{
			TreeNode treeChild = parent.getChildAt(i);
			if (!(treeChild instanceof VpmCorbaNode))
				continue;
			VpmCorbaNode child = (VpmCorbaNode) treeChild;

			Node node = child.getNode();
			if ((node != null) && (UUIDServices.compareOctetSeq(uuid, node.UUID)))
				return child;
		}
		return null;
	}

	/**
	 * Writes a header, the array length, a dump of each XNode, and then a closing dash line.
	 */
	private void print(XNode[] l, String msg)
	{
		if (msg == null)
			msg = "";

		trace.println("--------------- " + msg + " ---------------");

		int N = ((l != null) ? l.length : 0);
		trace.println("- length = " + N);

		for (int i = 0; i < N; i++)
		{
			VpmUtilities.dumpXNode(l[i]);
		}

		// The header is 16 + msg + 16 characters, so the footer is 32 + msg.length() dashes to
		// match. For "addPC input" (11 characters) that is 43 dashes.
		int length = 32 + msg.length();
		StringBuffer buff = new StringBuffer(length);
		for (int i = 0; i < length; i++)
			buff.append("-");

		trace.println(buff.toString());
	}

	public void addProductClassEventListener(productClassEventListener tel)
	{
		listenerList.add(productClassEventListener.class, tel);
	}

	public void removeProductClassEventListener(productClassEventListener tel)
	{
		listenerList.remove(productClassEventListener.class, tel);
	}

	/**
	 * Notify all listeners that have registered with the dispatcher that the product class has have been modified.
	 *
	 * @see VpmNodeEvent
	 * @param eventType the type of event
	 * @param node the node affected by the event
	 */
	public void fireProductClassEvent(int eventType, VpmNode node)
	{
		// Wraps the type and node in a VpmNodeEvent with this model as its source.
		fireProductClassEvent(new VpmNodeEvent(this, eventType, node));

	}

	protected void fireProductClassEvent(VpmNodeEvent event)
	{
		Object[] listeners = listenerList.getListenerList();
		// getListenerList returns (class, listener) pairs, so the walk steps by 2 from the end,
		// and the most recently added listener is notified first.
		for (int i = (listeners.length - 2); i >= 0; i -= 2)
		{
			if (listeners[i] == productClassEventListener.class)
				((productClassEventListener) listeners[i + 1]).productClassActionPerformed(event);
		}
	}

	public void setCurrentProductClass(productClass node)
	{
		// Clearing the selection fires NODE_UNSELECTED only when something was selected, and it
		// also clears currentCO.
		if (node == null)
		{
			if (currentProductClass != null)
			{
				productClass old = currentProductClass;
				currentProductClass = null;
				currentCO  = null;
				fireProductClassEvent(VpmNodeEvent.NODE_UNSELECTED, old);
			}
			return;
		}
		currentProductClass = node;
		// The configurable object follows the class, and the product type slot is reset because a
		// bare class is now selected.
		currentCO = currentProductClass.getCO();
		currentProductClass.setPT(null);
		VpmNodeEvent event;
		// The node's Type picks the event: ENOVIA_VPMProductRootClass gives PRC_SELECTED; any
		// other type gives PC_SELECTED.
		if (node.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
			event = new VpmNodeEvent(this, VpmNodeEvent.PRC_SELECTED, currentProductClass);
		else
			event = new VpmNodeEvent(this, VpmNodeEvent.PC_SELECTED, currentProductClass);
		fireProductClassEvent(event);
	}

	public productClass getCurrentProductClass()
	{
		return currentProductClass;
	}

	/**
	 * Returns the selection only when it is a root class; otherwise, or with no selection, it
	 * returns null.
	 */
	public productClass getCurrentProductRootClass()
	{
		if (currentProductClass == null)
			return null;
		if (currentProductClass.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
			return currentProductClass;
		return null;
	}

	/**
	 * The object's parent must be a productClass, or a VpmCorbaNode (product type) whose own
	 * parent is the productClass. In the second case that node becomes the current PT.
	 */
	public void setCurrentConfigurableObject(ConfigurableObject node)
	{
		if (node == null)
			return;

		productClass pc = null;
		VpmCorbaNode pt = null;
		TreeNode p = node.getParent();

		if (p instanceof productClass)
			pc = (productClass) p;
		else if (p instanceof VpmCorbaNode)
		{
			pt = (VpmCorbaNode) p;
			pc = (productClass) pt.getParent();
		}

		currentProductClass = pc;
		currentCO = node;
		// Selecting the object itself clears any configuration handler and product specification
		// chosen under it.
		currentCO.CH = null;
		currentCO.PS = null;
		currentProductClass.setCO(currentCO);
		currentProductClass.setPT(pt);
		
		fireProductClassEvent(VpmNodeEvent.CV_SELECTED, currentProductClass);
	}

	/**
	 * Resolves the class the same way as setCurrentConfigurableObject. The class must already hold
	 * a configurable object, because CH is stored on pc.getCO().
	 */
	public void setCurrentConfigurationHandler(VpmCorbaNode node)
	{
		if (node == null)
			return;

		productClass pc = null;
		VpmCorbaNode pt = null;
		ConfigurableObject co = null;
		TreeNode p = node.getParent();

		if (p instanceof productClass)
			pc = (productClass) p;
		else if (p instanceof VpmCorbaNode)
		{
			pt = (VpmCorbaNode) p;
			pc = (productClass) pt.getParent();
		}

		co = pc.getCO();
		currentProductClass = pc;
		currentCO = co;
		currentProductClass.setPT(pt);
		// CH and PS are kept exclusive: setting one always clears the other.
		co.CH = node;
		co.PS = null;
		
		fireProductClassEvent(VpmNodeEvent.CH_SELECTED, currentProductClass);
	}

	/**
	 * Counterpart of setCurrentConfigurationHandler: stores the node as PS on the class's
	 * configurable object and clears CH.
	 */
	public void setProductSpecification(VpmCorbaNode node)
	{
		if (node == null)
			return;

		productClass pc = null;
		VpmCorbaNode pt = null;
		ConfigurableObject co = null;
		TreeNode p = node.getParent();

		if (p instanceof productClass)
			pc = (productClass) p;
		else if (p instanceof VpmCorbaNode)
		{
			pt = (VpmCorbaNode) p;
			pc = (productClass) pt.getParent();
		}
		co = pc.getCO();
		currentProductClass = pc;
		currentCO = co;
		currentProductClass.setPT(pt);
		co.CH = null;
		co.PS = node;

		fireProductClassEvent(VpmNodeEvent.PS_SELECTED, currentProductClass);
	}

	/**
	 * The node's parent is cast straight to productClass. Unlike the other selectors, the event
	 * carries the product type node rather than the class.
	 */
	public void setProductType(VpmCorbaNode node)
	{
		if (node == null)
			return;

		// the parent of a Product Type is a Product Class
		productClass pc = (productClass) node.getParent();
		currentProductClass = pc;
		currentCO = pc.getCO();
		currentProductClass.setPT(node);
		fireProductClassEvent(VpmNodeEvent.PT_SELECTED, node);
	}

	// Load entire Product Class Tree
	public productClass loadEntirePCTree()
	{
		// Fetches the whole tree for localContext in one command and installs it with setTree.
		// Returns null on a failed command or an exception.
		try
		{
			CommonSupport.showWaitingCursor();

			// Call the root command and get the data in NodeSeq
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextgetPCTree");

			// Set the id of current context
			((ENOVIBaseCommand) appCommand).setParameter("contextID", localContext);

			//Execute the command, NodesSeq should be returned in results section
			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return null;
			}

			// Return the ProductClass tree from node sequence
			productClass PCTree = (productClass) productClass.createTreeFromNodeSeq(appCommand.getNodeSeqResult("result"));
			// setTree fires NEW_PC_TREE, so listeners rebuild before the tree is returned.
			setTree(PCTree);
			return PCTree;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return null;
	}

	// Retrieve the XNode of the object with the given UUID
	public XNode getXNode(byte[] uuid, String mode)
	{
		// Sends the UUID as a CATOctetList with a mode ("read" in this file). A failure to set
		// either parameter is printed but execution is still attempted. A
		// SingleIDLRuntimeException from execute counts as a failed run, and a failed run shows
		// the dialog and returns null.
		XNode node = null;
		CommonSupport.showWaitingCursor();
		ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
		CATOctetList octetSeq = new CATOctetList(uuid);

		boolean cmdResult = true;
		try
		{
			((ENOVIBaseCommand) appCommand).setParameter("Param0", octetSeq);
		}
		catch (ENOVDefinitionAlreadyExistsException e)
		{
			System.out.println("--------EXCEPTION 1--------");
			e.printStackTrace();
		}
		try
		{
			((ENOVIBaseCommand) appCommand).setParameter("Param1", mode);
		}
		catch (ENOVDefinitionAlreadyExistsException e)
		{
			System.out.println("--------EXCEPTION 2--------");
			e.printStackTrace();
		}
		try
		{
			cmdResult = appCommand.execute();
		}
		catch (SingleIDLRuntimeException e)
		{
			System.out.println("--------EXCEPTION 3--------");
			cmdResult = false;
			e.printStackTrace();
		}
		if (cmdResult)
			node = appCommand.getXNodeResult("Result");
		else
			VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());

		CommonSupport.hideWaitingCursor();
		return node;
	}

	/**
	 * Only fires PC_NODE_RELOADED; no server call is made here.
	 */
	public void refreshPC(productClass node)
	{
		fireProductClassEvent(VpmNodeEvent.PC_NODE_RELOADED, node);
	}

	/**
	 * Creates a new root class from previousRoot under a new name and adds it next to the current
	 * selection, under its parent. It returns the server's XNode, or the empty XNode created above
	 * if an exception is thrown before that assignment.
	 */
	public XNode newPRCRef(String PRCName, XNode previousRoot)
	{
		XNode currentRoot = new XNode();
		try
		{
			CommonSupport.showWaitingCursor();

			// Create a new Node like the old with a new name
			Node tabNode[] = {(Node) previousRoot.Nodes[0].clone()};
			ProductAttribute tabAtt[] = tabNode[0].AttributeList;

			// Set the V_ID to the new name
			for (int i = 0; i < tabAtt.length; i++)
			{
				if (tabAtt[i].Name.equals("V_ID"))
				{
					ORB.init().create_any();
					Any any = VpmUtilities.convertStringToAny(PRCName);
					tabAtt[i].Value = any;
				}
			}

			// Create a new XNode with the new name
			XNode currentXNode = new XNode(PRCName, "ENOVIA_VPMProductRootClass", tabNode);

			// Call the new command for this
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextNewPRCFrom");
			// The server gets both the existing root and the renamed copy, in that order.
			appCommand.setXNodeParameter("Param0", previousRoot);
			appCommand.setXNodeParameter("Param1", currentXNode);

			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
			}

			// Get the new PCNode as sibling of the current PCNode
			currentRoot = appCommand.getXNodeResult("result");
			// Call the getXNode on the product to get all attributes
			XNode leaf = getXNode(currentRoot.getUUID(), "read");
			productClass newPCNode = new productClass(leaf.Nodes[0]);
			// currentProductClass must be selected and have a productClass parent, or the add
			// fails and is caught.
			productClass parentNode = (productClass) currentProductClass.getParent();
			parentNode.add(newPCNode);
			fireProductClassEvent(new VpmNodeEvent(this, VpmNodeEvent.PC_NODE_INSERTED, newPCNode));
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return currentRoot;
	}

	/**
	 * Fires NODE_DELETED only; nothing is sent to the server and the tree is not changed here.
	 */
	public void deleteProductClass(VpmNode myNode)
	{
		fireProductClassEvent(new VpmNodeEvent(this, VpmNodeEvent.NODE_DELETED, myNode));
	}

	/**
	 * Sends the class, typed ENOVIA_VPMProductClass, to VDPContextcut. A failed command returns
	 * false; an exception is rethrown as a plain Exception carrying only the message. The local
	 * tree is left to listeners of PC_NODE_DELETED.
	 */
	public boolean deletePC(productClass PC) throws Exception
	{
		Node tabNode[] = {PC.getNode()};
		XNode inNode = new XNode(PC.getNode().Name, "ENOVIA_VPMProductClass", tabNode);
		try
		{
			CommonSupport.showWaitingCursor();

			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPContextcut");
			appCommand.setXNodeParameter("Param0", inNode);

			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return false;
			}
			fireProductClassEvent(new VpmNodeEvent(this, VpmNodeEvent.PC_NODE_DELETED, PC));
			return true;
		}
		catch (Exception e)
		{
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Builds the key from the XNode's type and the UUID of its last node. A successful
	 * VDPGetLongName run means the object exists; a failed run shows the dialog and returns false,
	 * and an exception also returns false.
	 */
	public boolean isObjectExistsOnServer(XNode node)
	{
		String errMsg = null;
		BObjectKey BOK = new BObjectKey(node.Type, node.Nodes[node.Nodes.length - 1].UUID);
		try
		{
			ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("VDPGetLongName");
			appCommand.setBObjectKeyParameter("Param0", BOK);
			if (!appCommand.execute())
			{
				VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Supports only V_ID and V_spec_ID; any other name returns 0 without a query. The DBLength of
	 * the first matching attribute description is returned, or 0 if none matches.
	 */
	public int getDBLengthForPRC(productClass node, String attrName)
	{
		short lengthAttr = 0; //default
		boolean objFound = false;

		Node tabNode[] = null;

		XNode myXNode = node.getXNode();
		CompoundQueryObject cqObject = null;

		if (attrName.equals("V_ID"))
		{
			String tabType[] = new String[1];
			tabType[0] = myXNode.Nodes[0].DerivedType;
			cqObject = new CompoundQueryObject(myXNode.Environment, myXNode.Type, myXNode.Type, tabType);
		}
		else if (attrName.equals("V_spec_ID"))
		{
			String tabType[] = new String[2];
			tabType[0] = myXNode.Nodes[0].DerivedType;
			tabType[1] = "ENOVIA_VPMProductSpecification";
			cqObject = new CompoundQueryObject(myXNode.Environment, "ENOVIA_VPMProductSpecification", "ENOVIA_VPMProductSpecification", tabType);
		}
		else
			return 0;

		DescriptionIDL[] tabRes = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cqObject, "read");

		for (int i = 0; i < tabRes.length; i++)
		{
			for (int j = 0; j < tabRes[i].description.length; j++)
			{
				// The first match ends both loops through objFound, so later duplicates are
				// ignored.
				if (tabRes[i].description[j].attributename.equals(attrName))
				{
					lengthAttr = tabRes[i].description[j].DBLength;
					objFound = true;
					break;
				}
			}
			if (objFound == true)
				break;
		}
		return lengthAttr;
	}

	/**
	 * Re-fires a selection event for the given type string: PRC_SELECTED for a root class,
	 * PC_SELECTED for a class, and nothing for any other string.
	 */
	public void refreshPCTEMP(productClass node, String mystring)
	{
		if (mystring.equals("ENOVIA_VPMProductRootClass"))
			fireProductClassEvent(VpmNodeEvent.PRC_SELECTED, node);
		if (mystring.equals("ENOVIA_VPMProductClass"))
			fireProductClassEvent(VpmNodeEvent.PC_SELECTED, node);
	}
}
