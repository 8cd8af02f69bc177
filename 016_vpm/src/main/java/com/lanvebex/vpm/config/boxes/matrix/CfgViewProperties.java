/*
 * Shows an identity card in a dialog, first for the master node passed to the constructor and
 * then, through updateIdCard, for the node behind a chosen table column. The card panel comes from
 * CfgFactoryPanel and is re-initialized in place rather than replaced.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOFilterableItem;

import java.awt.Component;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CfgViewProperties  extends OKCancelCommandDialog{
	
    // label name (from NLS) 
	private static final String sKey = "IdentityCard"; 
	private static final String frameIDCard = CfgNLS.getNLS(sKey);
	private IdentityCardMain2 idCard = CfgFactoryPanel.createIdentityCard();
	
	public CfgViewProperties(XNode masterNode){

		super((Component)null ,frameIDCard);
		this.setSize(600, 400);
		this.getContentPane().add(idCard.getUI());
		idCard.InitializeIdentityCard(masterNode, masterNode.Type, "CATVpmVDAModify", VpmConstants.getTypeObjectCall(masterNode.Type));

		idCard.setCurrentView(3);
		this.pack(); 
	}

	/**
	 * Only indexes above 0 are handled. The column's header value must be a CfgSOFilterableItem,
	 * whose uuid is used to fetch the node. The card's panel is taken out, re-initialized for that
	 * node with its current view kept, and put back, and then the dialog is repacked and shown.
	 */
	public void updateIdCard(int index, TableColumnModel tcm){
		if (index > 0){
			this.getContentPane().remove(idCard.getUI());
			TableColumn tc = tcm.getColumn(index);
			CfgSOFilterableItem so = (CfgSOFilterableItem)tc.getHeaderValue(); 
			int currentView = idCard.getCurrentView();
			XNode tempNode = idCard.getXNode(so.getUuid(), CfgNLS.getEmptyString());

			idCard.InitializeIdentityCard(tempNode,tempNode.Type,"CATVpmVDAModify",VpmConstants.getTypeObjectCall(tempNode.Type));
			idCard.setCurrentView(currentView);
			this.getContentPane().add(idCard.getUI());

			this.pack();
			this.show();
		}
	}
	
}
