/*
 * Supplies the product class specification tree from the configuration model. Without a product
 * node it fetches the class's tree; with one it fetches the tree for both class and product, then
 * sets each PTSelected attribute to "false". A null result or any exception yields an empty array,
 * and the waiting cursor shown for the call is hidden in every case.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * Implements product class specification tree model access using configModel.
 */
class PTConfigModelWrapper implements ProductSpecTreeModel {

    private ConfigModel configModel;

	/**
	 * the productClass in use
	 */
	private Node prcNode;

	/**
	 * the pt in use
	 */
	private Node ptNode;

    public PTConfigModelWrapper(ConfigModel configModel, Node prcNode, Node ptNode) {
        this.configModel = configModel;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
    }

    public Node[] getSpecTree() {
        Node	[] result = null;

        try{
		    CommonSupport.showWaitingCursor();

			// Whether the product node is null decides which model call is used.
			if ( ptNode == null )
                result = configModel.getPCSpecTree(prcNode);
            else {
                result = configModel.getPCSpecTree2(prcNode, ptNode);
                removePTSelections(result);
            }
		    // Callers receive an array in every case, never null.
		    if ( result == null )	result = new Node[]{};

        } catch(Exception e){
            e.printStackTrace();
            result = new Node[]{};
        } finally {
            CommonSupport.hideWaitingCursor();
        }

		return result;
    }

    public void validateSpecTree(NlsNodeSeqHolder retSpecTree, NlsNodeHolder retRoot) {
    }

  	/**
  	 * Rewrites the PTSelected values of the fetched nodes in place; an exception ends the loop
  	 * silently, leaving the remaining nodes unchanged.
  	 */
  	private void removePTSelections(Node [] nodeList){
		try{
			for (int i=0; i< nodeList.length; i++){
			 	for ( int aNum=0; aNum < nodeList[i].AttributeList.length; aNum ++ ){
					ProductAttribute att = nodeList[i].AttributeList[aNum];
					if ( att.Name != null && att.Name.equals("PTSelected"))
						att.Value = VpmUtilities.convertStringToAny("false");
                }
            }
        }
		catch(Exception e){
		}
	}
}
