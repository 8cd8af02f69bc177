package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Definit la commande de book marquage des ProductComponent avec Point d'entrée
 */
public class BookmarkFromPCoPECmd extends BookmarkCmd{

	/**
	 * retourne la liste des XNodes sélectionnés.
	 * @return un tableau de XNode
	 */
	protected XNode[] getSelectedXNode(){

		XNode [] aRes = null;
		// A null selection returns null. An empty selection returns an empty array.
		productComponent[] pcoList = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection();

		if (pcoList!=null){
			aRes = new XNode[pcoList.length];
			for (int i =0 ; i< pcoList.length; i++)
				aRes[i] = ((VpmCorbaNode)pcoList[i]).getXNode();
			return aRes;
		}
		else return aRes;

	}

}
