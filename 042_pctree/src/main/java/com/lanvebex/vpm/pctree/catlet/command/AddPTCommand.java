/*
 * Creates a product type under the product class that was current when initialize ran. The built
 * XNode goes to ConfigModel.addPT, and success or failure is reported on the status bar.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public class AddPTCommand extends CreateObjCommand
{
	private productClass fatherPRC;
	public void initialize()
	{
		super.initialize();
		// Captured once, so a later change of selection does not move where the type is added.
		fatherPRC = getPCModel().getCurrentProductClass();
		title = ProductClassLanguage.getWidgetsString("PTView.AddTitle");
	}
	
    protected String[] getCreateTypes() 
	{
		return new String[] {"ENOVIA_PRODUCTTYPE"};
	}

    protected String getCustoMethod() 
	{ 
		return "CATVpmVDACreate"; 
	}
	
	/**
	 * Returns the first attribute whose name matches, converted to text. A missing attribute gives
	 * null, and so does a failed conversion, after its stack trace is printed.
	 */
	private String getAttributeValue( Node n, String name)
	{
		for(int i=0; i< n.AttributeList.length;i++)
		{
			ProductAttribute attribute=n.AttributeList[i];
			if( name.equals(attribute.Name))
			{
				try
				{
					return VpmUtilities.convertAnyToString(attribute.Value);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
		}
		return null;
	}    

    protected boolean createObj( XNode xnode )
    {
      ProductType PT = null;
	    ConfigModel configModel = getConfigModel();
      if( configModel != null )
        PT = configModel.addPT(xnode, fatherPRC);
      // A null type, from either a missing ConfigModel or a failed add, counts as failure.
      if( PT == null )
      {
        ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePTF"));
        return false;
      }
      ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePTS"));      
      return true;      
    }  	
}
