/*
 * Models one product component as a tree node whose children are loaded from the server on demand,
 * through the "VDPContextgetPCo" command, the first time the tree asks for its child count. Two
 * flags decide whether a fetch runs: needUpdateWithCorba for the ordinary fetch and mGetNativeGCOs
 * for the native one. Each flag is cleared before its fetch and set again only when the fetch
 * throws. An optional filter keeps only the fetched components whose named attribute contains one
 * of the filter strings, and each fetched child takes the same filter and root class.
 * buildFromList rebuilds whole component trees from a flat, level-numbered list.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.QSortAlgorithm;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

public class productComponent extends VpmCorbaNode
{
    /**
     * setFilters and removeFilter set this again, and buildFromList clears it on every parent
     * whose children came from the list, so expanding those parents does not fetch again.
     */
    public boolean needUpdateWithCorba = true;  // The component need to regenrate with the binding
	private boolean isFiltered = false;  		// Indicate that the productComponent is filtered
	private String[] tabFilters = null;        	// Selected filters

    private String filteredAttributeName;   	// Name of the filtered attribute

	public boolean bAffiliated = true;  // affiliated state, true by default

    /**
     * One-shot: updateServerWithNativeGCo clears it as soon as it starts, and sets it again only
     * if the fetch throws.
     */
    private boolean mGetNativeGCOs = false; // Indicate that we have to do a simplefied expand
                                            //   on all instance objects (like gco), not only 
                                            //   reference objects (like gcoref)

	private transient productClass productRootClass;

/**
 * Every child created by the two fetch methods gets this same root, so a whole expanded subtree
 * shares one productRootClass.
 */
public productComponent(productClass root, Node pcoNode)
{
	super(pcoNode);

	this.productRootClass = root;
}


public productComponent(productClass root, XNode pcoNode)
{
	super(pcoNode);

	this.productRootClass = root;
}

public void setGetNativeGCOs(boolean bSet) {
    mGetNativeGCOs = bSet;
}  

public void setAffiliated(boolean bAffiliated) { 
	this.bAffiliated = bAffiliated;
}

public boolean getAffiliated() {
    return bAffiliated;
}

/**
 * A node whose ChildrenCount is 0 counts as a leaf even before any fetch. add relies on this to
 * tell when it must insert the first child.
 */
public boolean isLeaf() {
	if(getNode() != null) {
		return getNode().ChildrenCount == 0;
	}
	else {
		return super.isLeaf();
	}

}

/**
 * Any caller that asks for the child count can start a server round trip. The native fetch runs
 * only when the flag is set and the user object's type name is ENOVIA_VPMProductRootClass.
 * Otherwise the ordinary fetch runs, and it does nothing unless needUpdateWithCorba is set.
 */
public int getChildCount()
{
  // Refresh tree on expand, only if needed
   if ( (mGetNativeGCOs) && 
         (((XNode)userObject).getType().getName()).equals("ENOVIA_VPMProductRootClass") ) {
        updateServerWithNativeGCo();     
   } else
        updateWithServer();
   
   return super.getChildCount();
}

/**
 * updateServerWithNativeGCo fetches nothing unless mGetNativeGCOs is set, so call
 * setGetNativeGCOs(true) before this to get a fresh native load.
 */
public int getNativeChildCount()
{
 /*
  * Refresh the children with the native generative content objects.
  */
    
  updateServerWithNativeGCo();
    
  return super.getChildCount();
}



/**
 * On a leaf, the child goes in at index 0 and ChildrenCount becomes 1, so isLeaf turns false. For
 * example, adding three children to a node with count 0 inserts the first one and appends the
 * other two.
 */
public void add(MutableTreeNode child) 
{
	if (isLeaf() && (this.getNode()!=null) )
	{
		super.insert(child,0);
		this.getNode().ChildrenCount = 1;
	}
	else
		super.add(child);
}

/**
 * Flattens the subtree depth first with parents before children, and descends only into expanded
 * nodes. Each getChildCount call here may fetch from the server.
 */
public void buildNodeVector(Vector nodes)
{
	nodes.addElement(getXNode());
	if ( this.isExpanded() )
	{
		for (int i=0;i<this.getChildCount();i++)
		{
			VpmCorbaNode theChild = (VpmCorbaNode)(this.getChildAt(i));
			theChild.buildNodeVector(nodes);
		}
	}
}

/**
 * Dropping the children and setting the update flag makes the next getChildCount reload with the
 * new filter.
 */
public void setFilters(String sFilteredAttributeName, String[] filters)
{
	isFiltered = true;
	tabFilters = filters;
    filteredAttributeName = sFilteredAttributeName;
	removeAllChildren();
	needUpdateWithCorba=true;
}

public void removeFilter()
{
	isFiltered = false;
	removeAllChildren();
	needUpdateWithCorba=true;
    filteredAttributeName = null;
	tabFilters = null;
}

/**
 * Element 0 holds the attribute name and element 1 holds the String[] of filters.
 */
public Vector getFilter()
{
	if (isFiltered)
	{
		Vector filter = new Vector(2);
		filter.addElement(filteredAttributeName);
		filter.addElement(tabFilters);
		return filter;
	}
	else return null;
}

public productClass getProductRootClass()
{
	return productRootClass;
}

// Returns the filtered attribute, or null if none matches
private ProductAttribute findProductAttributeInPCO(XNode pcoNodeX)
{
	ProductAttribute attr = null;
	// Only the first Node of the XNode is searched, and the first attribute whose name matches is
	// returned.
	for (int i = 0;i < pcoNodeX.Nodes[0].AttributeList.length;i++)
	{
		if (pcoNodeX.Nodes[0].AttributeList[i].Name.equals(this.filteredAttributeName))
		{
			attr = pcoNodeX.Nodes[0].AttributeList[i];
			break;
		}
	}
	return attr;
}

/**
 * Matching is by substring. With filters {"12","X"}, the value "AB-12" matches on the first entry.
 * A null filter array matches nothing.
 */
private boolean isAttributeValueFiltered(String sValue)
{
	boolean bFiltered = false;
	if (tabFilters != null)
	{
		for(int i = 0; i < tabFilters.length; i++)
		{
			 if (sValue.indexOf(tabFilters[i]) != -1) {
				 bFiltered = true;
				 break;
			 }
		}
	}
	return bFiltered;
}

public void updateWithServer()
{
	if (getNode() == null)
		return;

    if(needUpdateWithCorba) {
        CommonSupport.showWaitingCursor();

        // Uncheck local boolean to only do this once
        needUpdateWithCorba = false;

        // Remove all the tree from this product Component
        removeAllChildren();

        // The children were removed before the command runs, so a failed command leaves this node
        // with no children and the flag cleared, and no retry happens.
        try {
            // Get the pco nodes from the server
            ENOVIAppCommand getPCocommand = ENOVAppCommandFactory.createCommand("VDPContextgetPCo");
            
            // Param1 is false here and true in updateServerWithNativeGCo. Apart from the flag
            // handling, this is the only difference between the two requests.
            getPCocommand.setXNodeParameter("ParamX", getXNode() );
            ((ENOVIBaseCommand)getPCocommand).setParameter("Param1", false);
            if(!getPCocommand.execute())
            {
                VpmUtilities.displayVPMErrorDialog(getPCocommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }

            XNode[] pcoNodesX = getPCocommand.getXNodeSeqResult("resultX");

			if(isFiltered)
			{
				Vector vFilteredPCo = new Vector();
				for (int i = 0;i < pcoNodesX.length; i++)
				{
					XNode pcoNode = pcoNodesX[i];
					ProductAttribute valueToBeFiltered = findProductAttributeInPCO(pcoNode);
					if (valueToBeFiltered != null && isAttributeValueFiltered(VpmUtilities.convertAnyToString(valueToBeFiltered.Value)))
						vFilteredPCo.addElement(pcoNode);
				}

				// Are there any PCo containing the filter ?
				if (vFilteredPCo.size() == 0)
				{
					// When no component matches the filter, the node stays empty and the flag
					// stays cleared, so later calls do not fetch again.
					CommonSupport.hideWaitingCursor();
					return;
				}
				else
				{
					// Translate the vector into array of PCo
					pcoNodesX = new XNode[vFilteredPCo.size()];
					vFilteredPCo.copyInto(pcoNodesX);
				}
			}
			for (int i=0;i<pcoNodesX.length;i++)
			{
				// Passing the filter on means it applies again at every deeper level as those
				// levels are expanded.
				productComponent downPC = new productComponent(productRootClass, pcoNodesX[i]);
				if(isFiltered)
				{
					downPC.setFilters(filteredAttributeName, tabFilters);
				}
	            add(downPC);
			} 
       } catch (Exception ex)
       {
            ex.printStackTrace();
            // Setting the flag again makes the next getChildCount retry. Children added before the
            // exception stay until that retry removes them.
            needUpdateWithCorba = true;
       }
       CommonSupport.hideWaitingCursor();
    }
}

public void updateServerWithNativeGCo()
{
	if (getNode() == null)
		return;

    if(mGetNativeGCOs) {
        // Both flags are cleared, so the ordinary fetch cannot replace this native result
        // afterward.
        CommonSupport.showWaitingCursor();

        // Both flags are cleared, so after one completed native fetch later getChildCount calls fetch
        // nothing.
        mGetNativeGCOs = false;  //  set boolean to false, so we get to 
                                //    have access to other components in the final tree, which
                                //    are not generative content objects
        needUpdateWithCorba = false;   //   prevent the tree to regenerate


        // Remove all the tree from this product Component
        removeAllChildren();

        try {
            // Get the pco nodes from the server
            ENOVIAppCommand getPCocommand = ENOVAppCommandFactory.createCommand("VDPContextgetPCo");
            getPCocommand.setXNodeParameter("ParamX", getXNode() );
            ((ENOVIBaseCommand)getPCocommand).setParameter("Param1", true);
           if(!getPCocommand.execute())
            {
                VpmUtilities.displayVPMErrorDialog(getPCocommand.getMessages());
                CommonSupport.hideWaitingCursor();
                return;
            }

            XNode[] pcoNodesX = getPCocommand.getXNodeSeqResult("resultX");

			if(isFiltered)
			{
				Vector vFilteredPCo = new Vector();
				for (int i = 0;i < pcoNodesX.length; i++)
				{
					XNode pcoNode = pcoNodesX[i];
					ProductAttribute valueToBeFiltered = findProductAttributeInPCO(pcoNode);
					if (valueToBeFiltered != null && isAttributeValueFiltered(VpmUtilities.convertAnyToString(valueToBeFiltered.Value)))
						vFilteredPCo.addElement(pcoNode);
				}

				// Are there any PCo containing the filter ?
				if (vFilteredPCo.size() == 0)
				{
					CommonSupport.hideWaitingCursor();
					return;
				}
				else
				{
					// Translate the vector into array of PCo
					pcoNodesX = new XNode[vFilteredPCo.size()];
					vFilteredPCo.copyInto(pcoNodesX);
				}
			}

            // Build the Node array
            for (int i=0;i<pcoNodesX.length;i++)
            {
                productComponent downPC = new productComponent(productRootClass, pcoNodesX[i]);
                if(isFiltered)
                {
                    downPC.setFilters(filteredAttributeName, tabFilters);
                }
                add(downPC);
            } 
       } catch (Exception ex)
       {
            ex.printStackTrace();
            // Both flags are set again so that a later getChildCount can retry either kind of
            // fetch.
            mGetNativeGCOs = true;
            needUpdateWithCorba = true;
       }
       CommonSupport.hideWaitingCursor();
    }
}

/**
 * Orders by Name. It returns 0 when either argument is not a Node, so such pairs count as equal.
 */
public static int comparePco(Object a, Object b) {

    int iRet = 0;
    
    if(a instanceof Node && b instanceof Node) {
        Node nodeA = (Node)a;
        Node nodeB = (Node)b;
        
        iRet = QSortAlgorithm.compareStrings(nodeA.Name, nodeB.Name);
    }
    return iRet;
}


/**
 * The lookup uses the (Object, Object) signature, which matches comparePco. It returns null if the
 * lookup fails.
 */
public Method getPcoComparisonMethod()
{
    try {
      Method pcoMeth = null;
      Class pcoClass = null;
      Class classesParametres[] = new Class[2];
      classesParametres[0] = Object.class;
      classesParametres[1] = Object.class;
      pcoClass = productComponent.class;
      pcoMeth = pcoClass.getMethod("comparePco", classesParametres);
      return pcoMeth;
    } catch (NoSuchMethodException nsme) {
        nsme.printStackTrace();
    } catch (SecurityException se) {
        se.printStackTrace();
    }

  return null;
}

/**
 * Expects entries in depth-first order, each carrying a Level. Level 0 starts a new root component
 * with its own productClass. A deeper entry is attached under the last entry seen at Level - 1.
 * For example, levels 0,1,2,1,0 give A; B under A; C under B; D under A; and E as a new root. Only
 * the roots are returned, and an empty list gives an empty array.
 */
public static productComponent[] buildFromList(XNode[] xNodes) {
  productComponent mainComponents[];
  Vector vAllComponents = new Vector();
  
  productClass productRoot = null;
  productComponent currentComponent;
  Vector vLevelParent = null;
  VpmCorbaNode currentNode;
  VpmCorbaNode currentParent;
  
  if(xNodes.length > 1) {
    for(int i = 0; i < xNodes.length; i++) {
      // A new root also starts a fresh vLevelParent, so entries after it cannot attach to an
      // earlier tree.
      if(xNodes[i].Nodes[0].Level == 0) { // new product root class
        productRoot = new productClass(xNodes[i].Nodes[0]);
        currentComponent = new productComponent(productRoot, xNodes[i]);
        vAllComponents.addElement(currentComponent);
        currentParent = currentComponent;
        currentParent.setExpanded(xNodes[i].Nodes[0].ExpandedStatus == expandedType.EXPANDED);
        vLevelParent = new Vector(xNodes.length);
        vLevelParent.addElement(currentParent);
      }
      else { // not root product
        currentNode = new productComponent(productRoot, xNodes[i]);
        currentNode.setExpanded(xNodes[i].Nodes[0].ExpandedStatus == expandedType.EXPANDED);

        ((productComponent)vLevelParent.elementAt(xNodes[i].Nodes[0].Level - 1)).needUpdateWithCorba = false;
        ((productComponent)vLevelParent.elementAt(xNodes[i].Nodes[0].Level - 1)).add(currentNode);
        
        // Slot Level is replaced or appended, so vLevelParent always holds the current chain of
        // ancestors, one per level.
        if(xNodes[i].Nodes[0].Level < vLevelParent.size()) {
          vLevelParent.setElementAt(currentNode, xNodes[i].Nodes[0].Level);
        }
        else {
          vLevelParent.addElement(currentNode);
        }
      }
    }
  }
  else {
    // With a single entry the expanded status is not applied, and needUpdateWithCorba stays true,
    // so this component fetches its children when first asked.
    if(xNodes.length == 1) {
      productRoot = new productClass(xNodes[0].Nodes[0]);
      vAllComponents.addElement(new productComponent(productRoot, xNodes[0]));
    }
  }
  
  mainComponents = new productComponent[vAllComponents.size()];
  vAllComponents.copyInto(mainComponents);
  return mainComponents;
}


}
