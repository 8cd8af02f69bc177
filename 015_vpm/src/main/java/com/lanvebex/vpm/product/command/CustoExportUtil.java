/*
 * Prepares an XNode for data-exchange output by applying attribute customization to its nodes.
 * customizeXNode collects the readable attribute descriptions for the node, passes them with the
 * node to populateSeqAttributes, then builds an AttributsCustoModel on the "CATVpmVDABrowse" mask
 * to return customized attributes. When customized attributes come back, their values are copied
 * into the node's attributes and hidden ones are dropped. Otherwise hidden attributes are dropped
 * using the uncustomized list. All methods are static and change the given XNode in place.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.util.Vector;

/**
 * This class permits to customize the Nodes of an XNode for a dataexchange output.
 */
public class CustoExportUtil {
  private static ENOVTrace s_trace	= ENOVTrace.getInstance("CustoExport");
  
  /**
   * Customize an XNode.
   * @param inOutputNode The XNode to customize
   */
  public static void customizeXNode(XNode inOutputNode) {  	
    s_trace.println("CustoExportUtil::customizeXNode(XNode)");
    
    if (inOutputNode != null) {
      AttributeIDL[] attributes = getXNodeAttributes(inOutputNode);
			s_trace.println(new StringBuffer().append("CustoExportUtil::customizeXNode(XNode) - ")
																				.append("Incoming xnode has ")
																				.append(attributes.length)
																				.append(" attributes.").toString());
      
      AttributsCustoModel.populateSeqAttributes(attributes, inOutputNode);
      s_trace.println(new StringBuffer().append("CustoExportUtil::customizeXNode(XNode) - ")
      																	.append("Using browse mask with type ")
																				.append(VpmConstants.getTypeObjectCall(inOutputNode.Type))
																				.append(".").toString());
      
      AttributsCustoModel custoModel = new AttributsCustoModel();
			// The UUID comes from the last entry of Nodes, so the node must hold at least one
			// entry.
			custoModel.init("CATVpmVDABrowse", VpmConstants.getTypeObjectCall(inOutputNode.Type),
											inOutputNode.Nodes[inOutputNode.Nodes.length - 1].UUID,
											attributes,
											inOutputNode.Environment);
			
			AttributeIDL[] filteredAttributes = custoModel.getAttributes();
			
			// A null or empty result counts as not customized, and the original descriptions then
			// decide visibility.
			if (filteredAttributes != null && filteredAttributes.length > 0) {
				s_trace.println("CustoExportUtil::customizeXNode(XNode) - Object has been customized.");
				populateXNode(inOutputNode, filteredAttributes);
				filterVisibleAttributes(inOutputNode, filteredAttributes);
			}
			else {
				s_trace.println("CustoExportUtil::customizeXNode(XNode) - Object has not been customized.");
				filterVisibleAttributes(inOutputNode, attributes);
			}
    }
  }
  
  /**
   * Converts the node to a compound query, asks the attribute filter model for the descriptions
   * readable on it, and flattens them.
   */
  private static AttributeIDL[] getXNodeAttributes(XNode inNode) {
  	s_trace.println("CustoExportUtil::getXNodeAttributes(XNode)");
  	
    CompoundQueryObject query = inNode.convertToCompoundQueryObject();
		
		DescriptionIDL[] attributeDescriptions = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(query, "read");
		return getAttributes(attributeDescriptions);
  }
  
  /**
   * Flattens the inner attribute array of each description into one array, keeping their order;
   * two descriptions holding 2 and 3 attributes give 5. inAttrIDLs must not be null, since its
   * length is read directly.
   */
  private static AttributeIDL[] getAttributes(DescriptionIDL[] inAttrIDLs) {
  	s_trace.println("CustoExportUtil::getAttributes(DescriptionIDL[])");
  	
  	Vector attributes = new Vector();
  	
		for (int i = 0; i < inAttrIDLs.length;++i)
			for (int j = 0; j < inAttrIDLs[i].description.length;++j)
				attributes.addElement(inAttrIDLs[i].description[j]);
		
		AttributeIDL[] seqAttributes = new AttributeIDL[attributes.size()];
		for (int i = 0; i < attributes.size(); ++i)
			seqAttributes[i] = (AttributeIDL)attributes.elementAt(i);
  
		return seqAttributes;
  }
  
  /**
   * For each attribute of each node, copies the value of the first description whose objectindex
   * equals the node's Type and whose attributename equals the attribute's Name. Attributes with no
   * match keep their value.
   */
  private static void populateXNode(XNode inNode, AttributeIDL[] inAttrIDLs) {
  	s_trace.println("CustoExportUtil::populateXNode(XNode, AttributeIDL[])");
  	
		if( inNode == null || inAttrIDLs == null)
			return;
		for (int i = 0; i < inNode.Nodes.length; i++) {
			for (int j=0; j < inNode.Nodes[i].AttributeList.length; ++j) {
				// The search stops at the first match, so a later duplicate description cannot
				// overwrite the value.
				boolean dejaTrouve = false;
				for (int kk = 0; kk < inAttrIDLs.length && (!dejaTrouve); kk++) {
					if (inAttrIDLs[kk].objectindex.equals(inNode.Nodes[i].Type)) {
						if (inAttrIDLs[kk].attributename.equals(inNode.Nodes[i].AttributeList[j].Name)) {
							dejaTrouve = true;
							inNode.Nodes[i].AttributeList[j].Value = inAttrIDLs[kk].value;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes from each node the attributes whose matching description, found by node Type and
	 * attribute Name, reports isVisible() false. Attributes without a matching description stay.
	 */
	private static void filterVisibleAttributes(XNode inNode, AttributeIDL[] inAttrIDLs) {
		s_trace.println("CustoExportUtil::filterVisibleAttributes(XNode, AttributeIDL[])");
		
		if( inNode == null || inAttrIDLs == null)
			return;
			
    for (int i = 0;i < inNode.Nodes.length;++i) {
      Vector attrToRemove = new Vector();
      
      for (int j = 0; j < inNode.Nodes[i].AttributeList.length; ++j)         
        for (int k = 0; k < inAttrIDLs.length;++k)      
          if (inAttrIDLs[k].objectindex.equals(inNode.Nodes[i].Type) && inAttrIDLs[k].attributename.equals(inNode.Nodes[i].AttributeList[j].Name) && !inAttrIDLs[k].isVisible()) {
						s_trace.println(new StringBuffer().append("CustoExportUtil::filterVisibleAttributes(XNode, AttributeIDL[]) - ")
																							.append("Attribute ")
																							.append(inAttrIDLs[k].attributename)
																							.append(" is not visible.").toString());
						
						// The break records each attribute at most once, which keeps the array
						// size computed below exact.
						attrToRemove.add(inNode.Nodes[i].AttributeList[j].Name);
						break;
			    }
    
      // Example: five attributes with two hidden give a new array of three, filled in the original
      // order.
      ProductAttribute[] inputAttributes = new ProductAttribute[inNode.Nodes[i].AttributeList.length - attrToRemove.size()];
      int index = 0;
      // Removal is by name, so the check runs against the collected names rather than positions.
      for (int indexAttr = 0; indexAttr < inNode.Nodes[i].AttributeList.length; ++indexAttr)
        if (!attrToRemove.contains(inNode.Nodes[i].AttributeList[indexAttr].Name))
          inputAttributes[index++] = inNode.Nodes[i].AttributeList[indexAttr];
     
      inNode.Nodes[i].AttributeList = inputAttributes;
    }
  }
}
