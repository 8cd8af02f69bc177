/*
 * Supplies the bookmark base command with its selection: a one-element array holding the node the
 * master catlet's identity card view currently shows, printed to standard output first.
 */
package com.lanvebex.vpm.base.link.command;

import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class BookmarkCommand extends BookmarkCmd {

	protected XNode[] getSelectedXNode() {
		XNode[] selectedNodeArray = new XNode[1];

		IdentityCardCatlet idCard = (IdentityCardCatlet) (getMasterCATlet());
		XNode narrowXNode = idCard.getIdentityCatletView().getIdentityCardXNode();
		System.out.println("TheNode = "+narrowXNode);
		selectedNodeArray[0] = narrowXNode;

		return selectedNodeArray;
	}
}
