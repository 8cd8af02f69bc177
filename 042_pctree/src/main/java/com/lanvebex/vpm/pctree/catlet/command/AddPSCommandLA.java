/*
 * Adds a product specification to the current product class using only the superclass creation
 * form, and refuses unconfigured classes in both start and getGUI. Before handing the built XNode
 * to ConfigModel.addPS, createObj prefixes the spec ID with the product type name when the class
 * has one.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

public class AddPSCommandLA extends CreateSpObjCommand implements ViewInterface
{
  private productClass PRC;

  public AddPSCommandLA()
  {
    this(false);
  }

  public AddPSCommandLA( boolean ODTflag )
  {
    super(ODTflag);
  }

  public void initialize()
  {
    super.initialize();
    title = ProductClassLanguage.getWidgetsString("PSView.AddTitle");
    PRC = getPCModel().getCurrentProductClass();
  }

  protected String[] getCreateTypes()
  {
    return new String[] {"ENOVIA_VPMProductSpecification"};
  }

  protected String getCustoMethod()
  {
    return "CATVpmVDACreate";
  }
  protected boolean createObj( XNode xnode )
  {
    boolean added = false;
    ConfigModel configModel = getConfigModel();
    // The spec node is taken as xnode.Nodes[1], so the XNode needs at least two nodes. Its
    // V_spec_ID value is rewritten in place before addPS stores it: type name T and ID S1 become T
    // | S1.
    if (PRC.getPT() != null)
    {
      // Prefix the spec ID with the product type name
      String psid = PRC.getPT().getXNode().Name
                      + " | "
                      + VpmUtilities.getAttributeValue("V_spec_ID", xnode.Nodes[1]);
      VpmUtilities.setAttributeValue("V_spec_ID", xnode.Nodes[1], psid);

    }

    // Failure, including a missing ConfigModel, shows the failure status message and returns
    // false.
    if( configModel != null )
      added = configModel.addPS(xnode, PRC, 0);
    if( !added )
    {
      ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSF"));
      return false;
    }
    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSS"));
    return true;
  }
  public void start()
  {
    if( !PRC.isConfigured())
      stopCmd();
  }
  public void cleanup()
  {
    super.cleanup();
  }
  /**
   * An unconfigured class gets a warning and no form instead of the superclass GUI.
   */
  public Component getGUI()
  {
    if( !PRC.isConfigured() )
    {
      CommonSupport.sendNonAckMessage(0, ProductClassLanguage.getWidgetsString("warning_configure_product_first.WarnMessage"));
      return null;
    }
    return super.getGUI();
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
      super.propertyChange(evt);
  }
}
