/*
 * Creates a root product class through PCModel.addProductClassRoot and records the result in
 * newCreatedObject, reporting the outcome on the status bar.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class AddProductRootCommand extends CreateObjCommand
{
  public AddProductRootCommand(boolean ODTflag)
  {
    // Chaining to the no-argument constructor sets the title before the flag is stored.
    this();
    super.ODTflag = ODTflag;
  }
	public AddProductRootCommand()	
	{
		title = ProductClassLanguage.getWidgetsString("AddRootPC.Title");
	}	

    protected String[] getCreateTypes()
    {
        return new String[] {"ENOVIA_VPMProductClass"};
    }

    protected String getCustoMethod()
    {
        return "CATVpmVDACreate";
    }

    protected boolean createObj( XNode xnode )
    {
      productClass PRODUCTCLASS = null;
	    PCModel configModel = getPCModel();
      if( configModel != null )
      {
      	PRODUCTCLASS = configModel.addProductClassRoot(xnode);
      	// Set even when the add returns null, replacing any earlier value.
      	newCreatedObject=PRODUCTCLASS;
      }
      // In ODT mode a success returns quietly, without the status bar message; failure is reported
      // in both modes.
      if(ODTflag && PRODUCTCLASS != null)
          return true;
      if( PRODUCTCLASS == null )
      {
        ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateRootF"));
        return false;
      }
      ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreateRootS"));
      return true;
    }    
}
