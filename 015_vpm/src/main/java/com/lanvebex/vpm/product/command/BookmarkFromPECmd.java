package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

/**
 * Definit la commande de book marquage sur les cellTree de la VPMInstance
 */
public class BookmarkFromPECmd extends BookmarkCmd{

	/**
	 * retourne la liste des XNodes sélectionnés.
	 * @return un tableau de XNode
	 */
	protected XNode[] getSelectedXNode(){

		XNode [] aRes = null;

		CellTree [] cellTreeList = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getCurrentSelection();

		// An empty selection returns null rather than an empty array. A null selection array would
		// throw.
		if (cellTreeList.length >0){
			aRes = new XNode[cellTreeList.length];
			for (int i =0 ; i< cellTreeList.length; i++)
				aRes[i] = cellTreeList[i].getXNode();
			return aRes;
		}
		else return aRes;

	}

}
