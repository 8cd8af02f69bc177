/*
 * Edits the one row selected in the sheet editor: a product specification row opens a PSView
 * dialog, and a configuration handler row opens a filter panel inside a dialog. initialize must
 * run before start, because start and both edit paths use the catlet and the models it creates.
 * The command listens for OK clicks and routes them by source to modifyPS or modifyCH; each writes
 * back and then closes through stopCommand, while cancel closes without writing. It also acts as
 * the current config context for the ConfigFilter, answering from m_prc, m_cfgModel and
 * m_ctxModel.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.boxes.filter.ConfigFilter;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

/**
 * EditFilterSheetEditorCommand class
 */
public class EditFilterSheetEditorCommand extends Command implements ActionListener, VPMCurrentConfigContext {
    private CfgViewEditEffectivity m_cfgView = null;
    private ConfigModel m_cfgModel = null;
    private PCModel m_pcModel = null;
    private StartingModel m_startModel = null;
    private ProductContextModel m_ctxModel = null;
    private VPMSheetEditorCATlet m_catlet = null;
    private OKCancelCommandDialog m_dialog = null;
    DMUFilterPanel m_fltPanel=null;
    private PSView m_psView = null;
    /**
     * Set only for product specification rows; modifyPS passes it to updatePS as the node to
     * update.
     */
    private VpmCorbaNode m_ps = null;
    private productClass m_prc = null;
    private ConfigFilter m_cfgFlt=null;
    /**
     * Row kept by start; modifyCH and getCHName read it, so both need start to have run first.
     */
    private XNode m_xnode = null;
    private boolean m_cops = false;

    /**
     * Nothing opens unless exactly one row is selected and its base type is one of the two
     * handled; m_xnode is stored before the type check either way.
     */
    public void start() {
       XNode[] nodes = m_catlet.getSheetEditor().getSelectedXNodes();
       if (nodes != null && nodes.length == 1) {
            m_xnode = nodes[0];
            if (m_xnode.getBaseType().equals("ENOVIA_VPMProductSpecification")) {
               m_ps = new VpmCorbaNode(m_xnode);
               editPS(m_xnode);
            }
            else if (m_xnode.getBaseType().equals("ENOVIA_CFHANDLER")) {
               editCH(m_xnode);
            }
       }
    }

    /**
     * Reads mdt.Nodes[0] and mdt.Nodes[1], so the row must carry at least two nodes.
     */
    private void editPS(final XNode mdt) {
       m_prc = new productClass(mdt.Nodes[0]);
       m_prc.setConfigured(true);
       m_cfgModel.getCVFromPRC(m_prc);

       // The anonymous listener reacts only to cancel; OK reaches this command through the
       // listener added below.
       m_dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame (), ProductClassLanguage.getWidgetsString("PSView.EditTitle")) {
          public void actionPerformed(ActionEvent e) {
             if (e.getSource() == this.cancelButton) stopCommand();
          }
       };
       // V_Spec_ID_size is static on PSView, so this value is shared by every PSView; for example,
       // V_ID length 10 and V_spec_ID length 20 give 30.
       PSView.V_Spec_ID_size = m_pcModel.getDBLengthForPRC (m_prc, "V_ID") +
                                m_pcModel.getDBLengthForPRC (m_prc, "V_spec_ID");

       if ( PSView.V_Spec_ID_size == 0 ) {
           PSView.V_Spec_ID_size = 2 * m_pcModel.getDBLengthForPRC (m_prc, "V_ID");
       }
       m_psView = new PSView(m_cfgModel, ((VpmCorbaNode)m_prc.getCO()).getNode().UUID, mdt.Nodes[0], mdt.Nodes[1], null);
       m_dialog.getContentPane().add(m_psView);
       // OK is enabled only when isUpdatable returns a positive value; otherwise the dialog only
       // displays.
       m_dialog.OKButton.setEnabled(VpmModel.isUpdatable(mdt) > 0);
       m_dialog.OKButton.addActionListener(this);
       m_dialog.setSize(new Dimension (480, 600));
       m_dialog.linkToComponent(getMasterCATlet());
       m_dialog.centerDialogNoPack();
       m_dialog.show();
    }

    /**
     * Closes any open dialog, then fires UNSELECTED so the framework treats the command as
     * finished.
     */
    final void stopCommand() {
       if (m_dialog != null) m_dialog.closeDialog();
       fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

   private void editCH(final XNode mdt) {
      // pair[0] becomes the product class and pair[1] its configurable object.
      Node[] pair = m_cfgModel.getPRCAndCVFromCH(mdt.Nodes[0]);
      m_prc = new productClass(pair[0]);
      m_prc.setConfigured(true);
      m_prc.setCO(new ConfigurableObject(pair[1]));

      m_cfgFlt = new ConfigFilter();
      // The filter is given this command as its context, so it reads client, server, product and
      // config through the getters below.
      m_cfgFlt.setCurrentConfigContext(EditFilterSheetEditorCommand.this);
      m_cfgFlt.selectedCO = m_prc.getCO();
      m_cfgFlt.CHName = ((VpmCorbaNode)m_prc.getCO()).getNode().Name;
      m_cfgFlt.setFilterActivated(false);
      m_fltPanel = (DMUFilterPanel)m_cfgFlt.getFilterRep();
      // OK and Reset follow the same isUpdatable test as the PS dialog's OK button.
      m_fltPanel.getOKButton().setEnabled(VpmModel.isUpdatable(mdt) > 0);
      m_fltPanel.getResetButton().setEnabled(VpmModel.isUpdatable(mdt) > 0);
      m_cfgFlt.enableCommonCondition(false);
      m_cfgFlt.enableSaveAs(false);
      m_cfgFlt.enableLoadFromCH(false);
      m_dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
         MessageFormat.format(ProductClassLanguage.getWidgetsString("CHView.EditTitle"), m_cfgFlt.CHName)) {
          public void actionPerformed(ActionEvent e) {
             if (e.getSource() == m_fltPanel.getCancelButton()) stopCommand();
          }
      };
      // The panel's own Cancel is forwarded to the dialog's listener, which matches it by source
      // and calls stopCommand.
      m_fltPanel.getCancelButton().addActionListener(m_dialog);
      m_fltPanel.getOKButton().addActionListener(EditFilterSheetEditorCommand.this);
      m_dialog.getContentPane().add(m_fltPanel);
      m_dialog.setSize(new Dimension (480, 600));
      // The dialog's own buttons are hidden because the filter panel supplies OK, Reset and
      // Cancel.
      m_dialog.OKButton.setVisible(false);
      m_dialog.cancelButton.setVisible(false);
      m_dialog.linkToComponent(getMasterCATlet());
      m_dialog.centerDialogNoPack();
      m_dialog.show();
   }

   public void actionPerformed(ActionEvent ev) {
      // This command is added only to the PS dialog's OK or to the filter panel's OK, depending on
      // the path, so each path reaches only its own branch.
      if (ev.getSource().equals(m_dialog.OKButton)) modifyPS();
      else if (ev.getSource().equals(m_fltPanel.getOKButton())) modifyCH();
   }

   private void modifyPS() {
       // Failed validation returns early and leaves the dialog open for correction.
       if (!m_psView.checkValues()) return;
       m_cfgModel.updatePS(m_ps, m_psView.getTreeRoot(), m_psView.getFilters(), m_psView.getSelectedDomain(), m_psView.getUnsolvedOpMode());
       stopCommand();
   }

   private void modifyCH() {
      // The handler is written with the selected row's name and the DESCRIPTION of its last Nodes
      // entry. On an ENOVGeneralException, whose messages createCH has shown, the dialog stays open.
      if (!m_cfgFlt.checkValues()) return;
      try {
         m_cfgFlt.getFilterModel().createCH(m_cfgFlt.PRC.getXNode (),
            m_cfgFlt.selectedCO.getNode(), m_cfgFlt.createFilter(), m_xnode.Name, VpmUtilities.getAttributeValue("DESCRIPTION",m_xnode.Nodes[m_xnode.Nodes.length - 1]), m_xnode);
      }
      catch(ENOVGeneralException e) {
         e.printStackTrace();
         return;
      }
      stopCommand();
   }


   /**
    * Used to initiate an orderly shutdown.
    */
   public void stop() {}

   /**
    * Used to release all objects references and to detach from the catlet.
    */
   public void cleanup() {}

   /**
    * Used to prepare the command to be initialized.
    */
   public void initialize() {
      // The cast requires the master catlet to be a VPMSheetEditorCATlet.
      m_catlet = (VPMSheetEditorCATlet)getMasterCATlet();
      m_startModel = new StartingModel(m_catlet.getClientID(), m_catlet.getServerHost());
      // The marker server name is fetched once and shared by the context and PC models.
      String ms = m_startModel.getMarkerServer();
      m_cfgModel = new ConfigModel();
      m_ctxModel = new ProductContextModel(m_catlet.getClientID(), m_catlet.getServerHost(), ms);
      m_pcModel = new PCModel(m_catlet.getClientID(), m_catlet.getServerHost(), ms);
   }

  /**
    * Used to prepare the command to be suspended.
    */
   public void suspend() {}

   /**
    * Used to prepare the command to be resumed.
    */
   public void resume() {}

   public String getClientID() { return m_catlet.getClientID(); }
   public String getServerHost() { return m_catlet.getServerHost(); }
   public VpmXNodeInterface getCurrentProduct() { return m_prc; }
   /**
    * m_prc is replaced by a new instance, so later calls to getConfigurableObject read from that
    * instance.
    */
   public void setCurrentProduct(VpmXNodeInterface prodIface) {
      m_prc = new productClass(prodIface.getNode());
   }
   public VpmXNodeInterface getConfigurableObject() { return m_prc.getCO(); }
   public void setConfigurableObject(VpmXNodeInterface cfgObject) {
      m_prc.setCO(new ConfigurableObject(cfgObject.getXNode()));
   }
   public XNode getAction() { return null; }
   public void setAction(XNode action) {}
   public Object getCurrentConfig() { return m_cfgModel; }
   /**
    * Returns the context node's identifier as given by the product context model.
    */
   public byte[] getCurrentContextID() { return m_ctxModel.getCurrentContextXNode();}
    public Object getCurrentContext() { return m_ctxModel; }

   /**
    * Gives a name only for handler rows and null for product specifications; m_xnode must already
    * be set by start.
    */
   public String getCHName() { return (m_xnode.getBaseType().equals("ENOVIA_CFHANDLER") ? m_xnode.Name : null); }
   public void setCHName(String chName){}
   /**
    * The flag is only stored and returned here.
    */
   public boolean getIsCopsLoaded() { return m_cops; }
   public void setIsCopsLoaded(boolean cops) { this.m_cops = cops; }
}
