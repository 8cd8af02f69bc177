/*
 * Turns the user's selection in the item/instance tree into EnovDataSource objects for an editor,
 * and packs selected nodes into CORBA XNode structures. setMasterCATlet registers this header as a
 * double-click listener on the instanceClassView, and cleanup removes it, so the two calls come as
 * a pair. getSelectedDocuments and getAssembliesForSelectedDocuments both read the current
 * selection from the ItemInstanceModel and share one DefaultCurrentConfigContext built from the
 * master CATlet across all the sources they return. editorInvoked runs the chosen sources through
 * packObjects and hands the result to the product context model with setSendToCATIAObjects.
 * getLocksForUpdate collects selected cells plus some of their ancestors and asks the model to
 * lock them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Every method reaches its state through getMasterCATlet() cast to VpmApplicationCATlet, so the
 * master given to setMasterCATlet has to be of that type or the casts throw ClassCastException.
 */
public class SendToBOCommandHeader extends SendToEditorCommandHeader
{
    public void setMasterCATlet(ICATlet theMasterCATlet)
    {
	// The superclass stores the master first, so getMasterCATlet() on the next line already
	// returns the new CATlet whose view gets the listener.
	super.setMasterCATlet(theMasterCATlet);
	((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class)).addDblClickListener(this);
	return;
    }
    
    /**
     * Returns one source per selected cell that carries an XNode, in selection order; cells
     * without an XNode are dropped, so the result can be shorter than the selection.
     */
    public EnovDataSource[] getSelectedDocuments()
    {
	VpmApplicationCATlet masterCATlet = (VpmApplicationCATlet)getMasterCATlet();
	ItemInstanceModel itemModel = masterCATlet.getItemInstanceModel();
	CellTree[] currentSelection = itemModel.getCurrentSelection();
        EnovDataSource[] result = new EnovDataSource[0];
	// With no selection the caller gets an empty array, never null.
	if (currentSelection == null) return result;

	// Only choose nodes that are VPM Objects.  Weed out the rest.
	Vector selections = new Vector(currentSelection.length);
	for (int i=0; i<currentSelection.length; i++)
	{
	    if (currentSelection[i].getXNode() != null)
		selections.addElement(currentSelection[i]);
	}
	int selLen = selections.size();
	result = new EnovDataSource[selLen];

	XNode[] selectedXNodes = new XNode[selLen];
	XNode[] originXNodes = new XNode[selLen];
	XNode element = null;
	XNode origin = null;
	// One context object is built here and shared by every EnovDataSource in the result, so all of
	// them see the same product, context ID, context index and session name.
	DefaultCurrentConfigContext currentConfigContext = 
	    new DefaultCurrentConfigContext(masterCATlet.getCurrentProduct(), masterCATlet.getConfigurableObject(), masterCATlet.getAction());
	currentConfigContext.setCurrentContextID(masterCATlet.getCurrentContextID());
	currentConfigContext.setCurrentContextIndex(masterCATlet.getProductContextModel().getContextIndex());
	currentConfigContext.setCurrentPESessionID(masterCATlet.getBaseCATletName());
	GenericContainer gcontainer = masterCATlet.getDMUFilterContainer();
	CellTree[] path;
	for (int i=0; i<selLen; i++)
	{
	    CellTree selection = (CellTree)(selections.elementAt(i));
	    element = selection.getXNode();
	    if (element != null)
	    {
		selectedXNodes[i] = element;
		origin = null;
		// A cell with no father is the tree root, so its origin stays null and EnovDataSource
		// receives a null origin.
		if (selection.getFather() != null)
		{
		  origin = selection.getFather().getXNode();
		  originXNodes[i] = origin;
		}
		else
		  originXNodes[i] = origin;
		result[i] = new EnovDataSource(element, origin, element.Type, 
					       currentConfigContext, gcontainer);

		// Set the selected path by the user
		path = selection.getPath();
		int siz2 = path.length;
		XNode[]  newPath = new XNode[siz2];
		for (int k=0; k<siz2; k++)
		{
		    newPath[k] = path[k].getXNode();
		}
		result[i].setSelectedPath(newPath);
		if (SendToTrace.getActive())
		{
		    SendToTrace.println("The selected path for EnovDataSource[" + i + "] is: ");
		    for (int k=0; k<siz2; k++)
		    {
			SendToTrace.println("Element " + k + ":");
			VpmUtilities.dumpXNode(newPath[k]);
		    }
		}
	    }  // END if (element != null)
	} // End for (int i=0 ...
	// Only when several objects are selected does the last source also carry the full list; with
	// three selections, result[2] gets all three XNodes, and result[0] and result[1] get none.
	if (selLen > 1)
	{
	    result[selLen-1].setMultipleObject(selectedXNodes);
	}
	return result;

    }  // END getSelectedDocuments()


    /**
     * Packs the sources, dumps each packed node for tracing and stores them on the product context
     * model; when packing returns null, nothing is stored and the previous value is left
     * unchanged.
     */
    public void editorInvoked(EnovDataSource[] selectedObjects, java.lang.String Cmdurl)
    {
	SendToTrace.println("CmdURL :" + Cmdurl);        

	XNode[] sltObjects = packObjects(selectedObjects);
	if (sltObjects != null)
	{
	    XNode xObj = null;
	    for (int i=0; i<sltObjects.length; i++)
	    {
		xObj = sltObjects[i];
		VpmUtilities.dumpXNode(xObj);
	    }
	}

	if (sltObjects != null)
	{
	    ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().setSendToCATIAObjects(sltObjects);
	}
	
    }
    
    /**
     * Builds one XNode per source holding two Nodes: index 0 for the selected object, index 1 for
     * its origin. Each Node is taken from the last entry of the matching XNode's Nodes array.
     * Returns null for null or empty input, and also when any source has a null XNode, even if
     * earlier entries were already built.
     */
    public XNode[] packObjects(EnovDataSource[] selectedObjects)
    {
	if ((selectedObjects == null) || (selectedObjects.length == 0))
	{
	    SendToTrace.println("No Node to process");
	    return null;
	}
	int numObjects = selectedObjects.length;
	XNode[] selectedNodes = new XNode[numObjects];
	XNode xNode = null;
	XNode origin = null;
	for (int i=0; i<numObjects; i++)
	{
	    origin = selectedObjects[i].getOrigin();
	    xNode = selectedObjects[i].getXNode();
	    Node[] vpmNodes = new Node[2];
	    String objName = "NONAME";
	    String objType = "NOTYPE";
	    if (xNode == null)
	    {
		SendToTrace.println("SelectedNode XNode is null. This should not ahppen.");
		return null;
	    }
	    SendToTrace.println("SelectedNode :" + i); 
	    VpmUtilities.dumpXNode(xNode);
	    // The last element of Nodes describes the object itself; an empty Nodes array makes this
	    // index -1 and the next line throws ArrayIndexOutOfBoundsException.
	    int xNodeLevel = xNode.Nodes.length - 1;
	    if (xNode.Nodes[xNodeLevel].Name != null){
		objName = xNode.Nodes[xNodeLevel].Name;
	    }
                
	    if (xNode.Nodes[xNodeLevel].Type != null){
		objType = xNode.Nodes[xNodeLevel].Type;
		// For an item instance, the type on the outer XNode is used instead of the node's own
		// type.
		if (xNode.Nodes[xNodeLevel].Type.equals("ENOVIA_VPMItemInstance"))
		{
		    objType = xNode.Type;
		}
	    }
	    
	    vpmNodes[0] = VpmCorbaNode.createNode(objName, objType);
	    vpmNodes[0].UUID = xNode.Nodes[xNodeLevel].UUID;

	    // If the object is the root node, its origin will be null
	    if (origin != null)
	    {
		SendToTrace.println("OriginNode :" + i); 
		VpmUtilities.dumpXNode(origin);
		int originNodeLevel = origin.Nodes.length - 1;
		if (origin.Nodes[originNodeLevel].Name != null){
		    objName = origin.Nodes[originNodeLevel].Name;
		}
		if (origin.Nodes[originNodeLevel].Type != null){
		    objType = origin.Nodes[originNodeLevel].Type;
		    if (origin.Nodes[originNodeLevel].Type.equals("ENOVIA_VPMItemInstance"))
		    {
			objType = origin.Type;
		    }
		}
		vpmNodes[1] = VpmCorbaNode.createNode(objName, objType);
		vpmNodes[1].UUID = origin.Nodes[originNodeLevel].UUID;
	    }
	    else
	    {
		// For a root, objName and objType still hold the selected object's values, so the second
		// Node is a copy of its name and type with no UUID set.
		vpmNodes[1] = VpmCorbaNode.createNode(objName, objType);
		SendToTrace.println("OriginNode XNode is null. Creating a dummy one.");
	    }
	    
	    // The outer name and type are fixed placeholders; the real identity lives in the two inner
	    // Nodes.
	    selectedNodes[i] = new XNode("NONAME", "NOTYPE", vpmNodes);
	    VpmUtilities.dumpXNode(selectedNodes[i]);
                      
	}  // End for (int i=0 ...

	return selectedNodes;

    }  // END packObjects(EnovDataSource[])
 
    /**
     * Same pairing as packObjects but from parallel arrays, with the identity written as three
     * attributes (UUID, NAME, TYPE) instead of Node fields. A root selection, with a null origin,
     * gets a one-element Node array. A length mismatch, a null selected XNode or any null UUID
     * returns null for the whole call.
     */
    public XNode[] packObjectsXNode(XNode[] selectedObjects, XNode[] originObjects)
    {
	if (selectedObjects.length != originObjects.length)
	{
	    SendToTrace.println("SelectedNode length != Origin Node length");
	    return null;
	}

	int numObjects = selectedObjects.length;
	XNode xNode = null;
	XNode[] selectedNodes = new XNode[numObjects];
	for (int i=0; i<numObjects; i++)
	{
	    Node[] vpmNodes = null;
	    if (originObjects[i] != null)
		vpmNodes = new Node[2];
	    else
		vpmNodes = new Node[1];
	    xNode = selectedObjects[i];
	    if (xNode == null)
	    {
		SendToTrace.println("SelectedNode XNode is null. This should not ahppen.");
		return null;
	    }
	    SendToTrace.println("SelectedNode :" + i); 
	    VpmUtilities.dumpXNode(xNode);
	    int xNodeLevel = xNode.Nodes.length - 1;
	    String objName = "NONAME";
	    String objType = "NOTYPE";

	    // The Node's own name and type are placeholders; readers of this structure get the values
	    // from AttributeList.
	    vpmNodes[0] = VpmCorbaNode.createNode("NoName", "NoType");
	    // A null UUID aborts the whole batch rather than skipping this entry.
	    if (xNode.Nodes[xNodeLevel].UUID == null){
		SendToTrace.println("UUID of a selected node is null. This should not happen.");
		return null;
	    }

	    if (xNode.Nodes[xNodeLevel].Name != null){
		objName = xNode.Nodes[xNodeLevel].Name;
	    }
	    if (xNode.Nodes[xNodeLevel].Type != null){
		objType = xNode.Nodes[xNodeLevel].Type;
	    }
	    vpmNodes[0].AttributeList = new ProductAttribute[3];
	    ProductAttribute[] vals = new ProductAttribute[3];
	    vals[0] = createByteValue("UUID", xNode.Nodes[xNodeLevel].UUID);
	    vals[1] = createStringValue("NAME", objName);
	    vals[2] = createStringValue("TYPE", objType);
	    vpmNodes[0].AttributeList = vals;
		
	    // If the object is the root node, its origin will be null
	    if (originObjects[i] != null)
	    {
		SendToTrace.println("OriginNode :" + i); 
		VpmUtilities.dumpXNode(originObjects[i]);
		// Resetting here keeps the origin from inheriting the selected object's name or type,
		// unlike packObjects, which lets them carry over.
		objName = "NONAME";
		objType = "NOTYPE";
		int originNodeLevel = originObjects[i].Nodes.length - 1;
		vpmNodes[1] = VpmCorbaNode.createNode("NoName", "NoType");
		if (originObjects[i].Nodes[originNodeLevel].UUID == null){
		    SendToTrace.println("UUID of a origin node is null. This should not happen.");
		    return null;
		}
		if (originObjects[i].Nodes[originNodeLevel].Name != null){
		    objName = originObjects[i].Nodes[originNodeLevel].Name;
		}
		if (originObjects[i].Nodes[originNodeLevel].Type != null){
		    objType = originObjects[i].Nodes[originNodeLevel].Type;
		}
		vpmNodes[1].AttributeList = new ProductAttribute[3];
		ProductAttribute[] origVals = new ProductAttribute[3];
		origVals[0] = createByteValue("UUID", originObjects[i].Nodes[originNodeLevel].UUID);
		origVals[1] = createStringValue("NAME", objName);
		origVals[2] = createStringValue("TYPE", objType);
		vpmNodes[1].AttributeList = origVals;
	    }
	    else
	    {
		SendToTrace.println("OriginNode XNode is null.");
	    }
	    
	    selectedNodes[i] = new XNode("NONAME", "NOTYPE", vpmNodes);
	    VpmUtilities.dumpXNode(selectedNodes[i]);
	                      
	}  // End for (int i=0 ...

	return selectedNodes;

    }  // END packObjectsXNode(XNode[], XNode[])

    /**
     * Converts every entry of one XNode's node chain, not only the last, into a Node carrying
     * UUID, NAME and TYPE attributes; a null UUID at any level returns null.
     */
    public XNode packObjectsOld(XNode xNode)
    {
	int numNodes = xNode.Nodes.length;
	Node[] vpmNodes = new Node[numNodes];

	for (int i=0; i<numNodes; i++)
	{
	    vpmNodes[i] = VpmCorbaNode.createNode("NoName", "NoType");
	    String objName = "NONAME";
	    String objType = "NOTYPE";
	    if (xNode.Nodes[i].UUID == null)
		return null;
	    if (xNode.Nodes[i].Name != null){
		objName = xNode.Nodes[i].Name;
	    }
	    if (xNode.Nodes[i].Type != null){
		objType = xNode.Nodes[i].Type;
	    }
	    vpmNodes[i].AttributeList = new ProductAttribute[3];
	    ProductAttribute[] vals = new ProductAttribute[3];
	    vals[0] = createByteValue("UUID", xNode.Nodes[i].UUID);
	    vals[1] = createStringValue("NAME", objName);
	    vals[2] = createStringValue("TYPE", objType);
	    vpmNodes[i].AttributeList = vals;
            if (vpmNodes[i] == null)
            {
                SendToTrace.println("Node is null");
                return null;
            }
            if (vpmNodes[i].AttributeList == null)
            {
                SendToTrace.println("AttributeList is null");
                return null;                
            }

	 }  // End for (int i=0 ...
       

	 return new XNode("NONAME", "NOTYPE", vpmNodes);

    }  // END packObjectsOld()

    
    /**
     * Wraps the bytes in an OctetSeqHolder and inserts it as a Streamable into an Any from the
     * process-wide ORB returned by ORB.init(). Any exception is printed and null is returned, so
     * the caller's attribute slot can end up null.
     */
    private ProductAttribute createByteValue(String iName, byte[] iValue)
    {
        ProductAttribute rv = null;

        try {
            ORB orb = ORB.init();
            org.omg.CORBA.Any anyValue = orb.create_any();
            OctetSeqHolder octetHolder = new OctetSeqHolder(iValue);
            anyValue.insert_Streamable(octetHolder);
            rv = setValue(iName, anyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rv;
    }

    /**
     * Same error handling as createByteValue: a failing conversion leaves a null attribute rather
     * than throwing.
     */
    private ProductAttribute createStringValue(String iName, String iValue)
    {
        ProductAttribute rv = null;

        try {
            rv = setValue(iName, VpmUtilities.convertStringToAny(iValue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rv;
    }

    /**
     * Pairs the attribute name with its CORBA Any value; both byte and string attributes go
     * through here.
     */
    private ProductAttribute setValue(String iName, org.omg.CORBA.Any iValue)
    {
        return new ProductAttribute(iName, iValue);
    }


    /**
     * Removes the listener added in setMasterCATlet before the superclass cleans up, while
     * getMasterCATlet() still returns the master whose view holds it.
     */
    public void cleanup()
    {
        ((instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class)).removeDblClickListener(this);
        super.cleanup();
    }  // END cleanup()


    /**
     * Expands each selected branch into one source per leaf found below it. The selection is first
     * reduced so that a cell is dropped when one of its ancestors is also selected. Each remaining
     * cell is then expanded through the model's assembly list. Returns null when there is no
     * selection.
     */
    public EnovDataSource[] getAssembliesForSelectedDocuments()
    {
	SendToTrace.println("$$$$getAssembliesForSelectedDocuments()");
    	VpmApplicationCATlet masterCATlet = (VpmApplicationCATlet)getMasterCATlet();
    	ItemInstanceModel itemModel = masterCATlet.getItemInstanceModel();
    	EnovDataSource[] result = null;
        XNode[] assembly = null;
        XNode origin = null;
    	CellTree[] currentSelection = itemModel.getCurrentSelection(); 
	if (currentSelection == null)
	    return result;
   	CellTree selection = null;

	DefaultCurrentConfigContext currentConfigContext = new DefaultCurrentConfigContext(masterCATlet.getCurrentProduct(), masterCATlet.getConfigurableObject(), masterCATlet.getAction());
	currentConfigContext.setCurrentContextID(masterCATlet.getCurrentContextID());
	GenericContainer gcontainer = masterCATlet.getDMUFilterContainer();

	int selLen = currentSelection.length;
	SendToTrace.println("List of selections has " + selLen + " elements.");
	// Keep only the selections of type other than 7 that have no selected ancestor
	CellTree aSelection = null;
	CellTree[] path;
	Vector revelements = new Vector(selLen);
	for (int i=0; i<selLen; i++)
	{
	    aSelection = currentSelection[i];
	    // Cells whose getType() returns 7 are skipped entirely and never expanded.
	    if (aSelection.getType() != 7)
	    {
		path = currentSelection[i].getPath();
		int siz = path.length;
		int j;
		SendToTrace.println("The number of ancestors for selection " + i + " is " + (siz-1));
		// The last path element is the cell itself, so only true ancestors are checked. j reaches
		// siz-1 only if no ancestor is a selected CellTreeNode. For path [root, A, B] with A
		// selected, the loop breaks at j=1, and B is dropped because A's expansion already covers
		// it.
		for (j=0; j<(siz-1); j++)
		{
		    SendToTrace.println(path[j].getXNode().Name);
		    if ((path[j] instanceof CellTreeNode) && (((CellTreeNode) path[j]).isSelected()))
			break;
		}
		SendToTrace.println("########### j = " + j);
		SendToTrace.println("########### pathlen-1 = " + (siz-1));
		if (j == (siz-1))
		{
		    revelements.addElement(currentSelection[i]);
		    SendToTrace.println("Adding to reduced list: " + currentSelection[i].getXNode().Name);
		}
	    }
	} // END for (selLen)    	
		
	Vector pathToLeaf = null;
	
	selLen = revelements.size();
	Vector assemblies = new Vector(selLen*2); // selLen*2 here is just a guess for the initial capacity.
	for (int i=0; i<selLen; i++)
	{
	    SendToTrace.println("Processing element " + i + " in the reduced list.");
	    selection = (CellTree)revelements.elementAt(i);
	    // The loop below reads each element's depth from the Level of the last entry in its Nodes
	    // array, and treats the next element having a depth no deeper than the current one as the
	    // end of a branch.
	    assembly = itemModel.getAssembly(selection.getXNode());

	    int siz = assembly.length;
	    
	    origin = null;
	    // Start the path to the leaf with the selection's own path
	    CellTree[] tmpPath = selection.getPath();
	    // pathToLeaf acts as a stack: it starts with the selection's own path, grows by one for
	    // each non-leaf and shrinks when the walk climbs back up.
	    pathToLeaf = new Vector();  // Just allocate with default size.
	    for (int k=0; k<tmpPath.length; k++)
	    {
		pathToLeaf.addElement(tmpPath[k].getXNode());
		SendToTrace.println("PathToLeaf element " + k + "--" + tmpPath[k].getXNode().Name);
	    }
	    // With nothing below it, the selection itself becomes the only source, with its father as
	    // origin (null for a root) and its own tree path as the selected path.
	    if (siz == 0)  // No assembly below the selection
	    {
		if (selection.getFather() != null)
		  origin = selection.getFather().getXNode();
		EnovDataSource eds = new EnovDataSource(selection.getXNode(), origin, selection.getXNode().Type, currentConfigContext, gcontainer);
		assemblies.addElement(eds);
		XNode[]  newPath = new XNode[pathToLeaf.size()];
		for (int k=0; k<pathToLeaf.size(); k++)
		{
		    newPath[k] = (XNode)pathToLeaf.elementAt(k);
		}
		eds.setSelectedPath(newPath);
	    }
	    else
	    {  // jlevel is the level of the element being processed, klevel the level of the next one
		short jlevel;
		short klevel;
		// j runs one past the last element so that the final element is always compared against
		// the 999 sentinel and counted as a leaf.
		for (int j=1; j<=siz; j++)
		{
		    if (j < siz)
			klevel = assembly[j].Nodes[assembly[j].Nodes.length - 1].Level;
		    else
			klevel = 999;
		    jlevel = assembly[j-1].Nodes[assembly[j-1].Nodes.length - 1].Level;
		    SendToTrace.println("this/prev levels = " + klevel + "/" + jlevel); 
		    // Worked example with levels [1,2,2,1]. j=1: 1<2, so a0 is pushed. j=2: 2>=2, so a1 is
		    // a leaf with origin a0, and nothing is popped. j=3: 2>=1, so a2 is a leaf with origin
		    // a0, and one entry (a0) is popped. j=4: klevel=999, so a3 is a leaf whose origin is
		    // the selection's own node.
		    if ((jlevel >= klevel) || (klevel == 999))
		    {
			SendToTrace.println("Found a leaf node: " + (j-1) + "--" + assembly[j-1].Name);
			XNode orignode = (XNode)pathToLeaf.lastElement();  // origin is the father; but if father is excluded, origin is the one defined in the path
			SendToTrace.println("The origin is " + orignode.Name);
			EnovDataSource eds = new EnovDataSource(assembly[j-1], orignode, assembly[j-1].Type, currentConfigContext, gcontainer);
			assemblies.addElement(eds);
			XNode[]  newPath = new XNode[pathToLeaf.size()+1]; // For leaf, include the leaf. At leaf, the path is branch+leaf
			for (int k=0; k<pathToLeaf.size(); k++)
			{
			    newPath[k] = (XNode)pathToLeaf.elementAt(k);
			}
			newPath[pathToLeaf.size()] = assembly[j-1];
			SendToTrace.println("Selected path set.  Len = " + (pathToLeaf.size()+1));
			eds.setSelectedPath(newPath);
			// Remove number of elements that are beyond the level of j-1
			for (int k=0; k<(jlevel-klevel); k++)
			{
			    SendToTrace.println("Removing element from pathToLeaf -- " + ((XNode) pathToLeaf.lastElement()).Name);
			    pathToLeaf.removeElement(pathToLeaf.lastElement());
			}
		    }
		    else
		    { // When it's not a leaf, just add the element to pathToLeaf
			pathToLeaf.addElement(assembly[j-1]);
			SendToTrace.println("assemblyResult[" + (j-1) + "] is not a leaf -- " + assembly[j-1].Name);
		    }
		} // END for (j)
	    } // END else 
	} // END for (selLen) --
	// Sources are returned in walk order: selections in reduced-list order, and leaves in assembly
	// order within each selection.
	result = new EnovDataSource[assemblies.size()];
	for (int i=0; i<assemblies.size(); i++)
	{
	    result[i] = (EnovDataSource)assemblies.elementAt(i);
	    if (SendToTrace.getActive())
	    {
		SendToTrace.println("The selected path for EnovDataSource[" + i + "] is: ");
		XNode[] selPath = result[i].getSelectedPath();
		int pathlen = selPath.length;
		for (int k=0; k<pathlen; k++)
		{
		    SendToTrace.println("Element " + k + ": " + selPath[k].Name);
		}
	    }
	}

        return result;

    } // END getAssembliesForSelectedDocuments()

    /**
     * Asks the model to lock the selected cells together with the ancestors an update also
     * touches. An empty or null selection returns without calling the model. Every selected cell
     * must be a CellTreeNode or the cast throws ClassCastException.
     */
    public void getLocksForUpdate()
    {
	SendToTrace.println("$$$$getLocksForUpdate()");
    	VpmApplicationCATlet masterCATlet = (VpmApplicationCATlet)getMasterCATlet();
    	ItemInstanceModel itemModel = masterCATlet.getItemInstanceModel();
    	CellTree[] currentSelection = itemModel.getCurrentSelection(); 
	if ((currentSelection == null) || (currentSelection.length == 0))
	    return;
	DefaultCurrentConfigContext currentConfigContext = new DefaultCurrentConfigContext(masterCATlet.getCurrentProduct(), masterCATlet.getConfigurableObject(), masterCATlet.getAction());
	currentConfigContext.setCurrentContextID(masterCATlet.getCurrentContextID());
	GenericContainer gcontainer = masterCATlet.getDMUFilterContainer();

	int siz = currentSelection.length;
	Vector treeNodes = new Vector(3*siz);   // Set it to 3* the incoming length, this is just a guess
	boolean isInstanceType = false;
	for (int i=0; i<siz; i++)
	{
	    CellTreeNode pderef = null;   // Pointer dereference for the documentinstance
	    CellTreeNode fderef = null;   // Father dereference
	    CellTreeNode current = (CellTreeNode)(currentSelection[i]);   // Current dereference
	    fderef = (CellTreeNode)(current.getFather());
	    // The father's XNode is read only when the cell is a document revision, because && stops
	    // early; that way a root cell, whose father may be null, is not dereferenced here.
	    isInstanceType = (current.getXNode().Type.equals("ENOVIA_VPMDocumentRevision") &&
			      fderef.getXNode().Type.equals("VPMBOPartInstance"));
	    if (isInstanceType)
	    {
		// A document revision under a part instance also locks the grandfather.
		pderef = (CellTreeNode)(currentSelection[i].getFather().getFather());
	    }
	    // A product root class contributes only itself, with no father.
	    if (current.getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
		fderef = null;
	    // For each selection, nodes are added in the order grandfather, father, cell. Nothing
	    // removes duplicates, so two selected siblings put their father in the list twice.
	    if (pderef != null)
		treeNodes.addElement(pderef);
	    if (fderef != null)
		treeNodes.addElement(fderef);
	    treeNodes.addElement(current);
	} // END for (siz)...
	// Now we have to convert from vector to array
	XNode[] xnodeArray = new XNode[treeNodes.size()];
	CellTreeNode[] treeArray = new CellTreeNode[treeNodes.size()];
	for (int i=0; i<treeNodes.size(); i++)
	{
	    xnodeArray[i] = ((CellTreeNode)(treeNodes.elementAt(i))).getXNode();
	    treeArray[i] = (CellTreeNode)(treeNodes.elementAt(i));
	}
	itemModel.lockForCATIA(treeArray, xnodeArray);

	return;

    } // END getLocksForUpdate()...



}  // END SendToBOCommandHeader
