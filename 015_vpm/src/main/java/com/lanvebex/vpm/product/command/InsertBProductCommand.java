/*
 * Supplies the product-structure variant of the insert command through protected getters: a
 * localized title, the three tables from product root class through item instance, and an insert
 * view that looks up product root classes by V_ID with a product-specification warning tag.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;

public class InsertBProductCommand extends InsertBDefaultCommand
{
	////////////////////////
	//	protected getters
	///////////////////////
	protected String getTitle()
	{
		return VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title");
	}
	
	protected String[] getTables()
	{
		// A new array is built on each call, so a caller that edits it does not change what later
		// calls return.
		String[] tables = new String[3];
		tables[0] = "ENOVIA_VPMProductRootClass";
		tables[1] = "ENOVIA_VPMProductSpecification";
		tables[2] = "ENOVIA_VPMItemInstance";
		return tables;
	}

	protected DefaultInsertView getView()
	{
	    DefaultInsertView view;
			
		view = new DefaultInsertView ((Component)getMasterCATlet(),
                                         "VPMBOProductInstance",
                                         getMasterCATlet().getClientID(),
                                         getMasterCATlet().getServerHost());

		view.setAttributDescription("ENOVIA_VPMProductSpecification",
                                     "VPMProductRootClass",
			                         "OBJECT",
							         "V_ID");

		view.setWarningTag("warning_ProdSpec_V_ID");
			
		view.getView().setVisibleToolBar(false);
		view.getView().fillWithClipboard();
        // OK stays disabled even after the clipboard prefill above.
        view.getDialog().OKButton.setEnabled(false);

		return view;
	}
}
