package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.config.objects.AuthSpecRetrievalStrategy;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.view.PTSpecsPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This class describes the behavior of the "Authorize/Deny" menu.
 * <br>
 *
 *
 *
 */
public class PTAuthorizeCommand extends PTSpecMgmtCommand {

  /**
   * Delivers the tilte of the command.
   * @return the title of the command
   */
  public String getTitle() {
    return ProductClassLanguage.getWidgetsString(
              "PTAuthorize.MenuItem");
  }

  /**
   * Delivers the title of the authorization spec search dialog.
   * @return the title of the authorization spec search dialog
   */
  public String getSearchDialogTitle() {
    return ProductClassLanguage.getWidgetsString(
              "SSTitleAU");
  }

  /**
   * Creates a specification pane, using an authorization specification
   * model.
   */
  public PTSpecsPane createSpecsPane(ConfigModel configModel,
                                        Node rootPRC,
                                        VpmCorbaNode node,
                                        XNode target) {
    PTSpecsPane sp = null;
    AuthSpecRetrievalStrategy strategy = new AuthSpecRetrievalStrategy();
    // With a ProductType selected, the pane receives the node's Node as an extra scope. Otherwise
    // it gets only the root class and the target.
    if (this.getPCEditorCATlet().getCurrentSelection() instanceof ProductType) {
      sp = new PTSpecsPane(configModel, rootPRC, node.getNode(), target, strategy);
    } else {
      sp = new PTSpecsPane(configModel, rootPRC, target, strategy);
    }

    sp.setSpecRetrievalStrategy(strategy);
    return sp;
  }

  public void setChosenSpecs(XNode [] specs) {
    ConfigModel configModel = new ConfigModel();
    configModel.setPTAuthSpecs(specs);
  }

  /**
   * Every target is accepted.
   */
  public boolean validateSpecs(XNode target) {
    return true;
  }

  /**
   * Validation is never offered for this command.
   */
  public boolean allowValidation(XNode target) {
    return false;
  }

  public String getSelectionDialogTitle() {
    return ProductClassLanguage.getWidgetsString("SSAuthorizeCommand.MenuItem");
  }

  /**
   * Sets a set of attributes to the selected corporate specs.
   */
  public void setAttrOnSelectedSpecs(XNode [] specs) {
    // Each selected spec is tagged PTAuthorized = "true" before the specs go to setPTAuthSpecs.
    this.setAttrOnSelectedSpecs(specs,
                                 "PTAuthorized",
                                 "true");
    ConfigModel configModel = new ConfigModel();
    configModel.setPTAuthSpecs(specs);
  }
}
