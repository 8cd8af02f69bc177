/*
 * Command header that enables the edit-filter entry only when exactly one sheet editor row is
 * selected and that row is either a configuration handler or a product specification that is not a
 * carry-over. It learns of selection changes by listening to the sheet editor's "rowSelection"
 * property, a listener added in setMasterCATlet and removed in cleanup. The remembered row also
 * decides whether the context menu says edit or display.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * EditFilterSheetEditorCommandHeader class
 */
public class EditFilterSheetEditorCommandHeader extends CmdHeader implements PropertyChangeListener {
    private VPMSheetEditorCATlet m_catlet = null;
    private StartingModel model=null;
    private XNode m_xnode = null;

    /** Default Constructor.
     * Create a new instance of EditFilterSheetEditorCommandHeader.
     */
    public EditFilterSheetEditorCommandHeader() {
       // Starts disabled until a row selection event arrives.
       setValid(true);
       setEnabled(false);
    }

    /**
     * Gives a pointer to the parent CATlets.
     */
    public void setMasterCATlet(ICATlet catlet) {
      super.setMasterCATlet(catlet);
      this.m_catlet = (VPMSheetEditorCATlet)catlet;
      // Builds a StartingModel from the catlet's client ID and server host.
      model=new StartingModel (this.m_catlet.getClientID(), this.m_catlet.getServerHost());
      ((JComponent)m_catlet.getSheetEditor()).addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent ev) {
       // Changes to any other property are ignored.
       if (ev.getPropertyName().equals("rowSelection")) {
          XNode[] nodes = m_catlet.getSheetEditor().getSelectedXNodes();
          if (nodes != null && nodes.length == 1) {
             m_xnode = nodes[0];
             // && binds tighter than ||, so the carry-over check applies only to product
             // specifications, and handlers are always enabled; a new ConfigModel is built on each
             // event.
             setEnabled(
               m_xnode.getBaseType().equals("ENOVIA_CFHANDLER") ||
               m_xnode.getBaseType().equals("ENOVIA_VPMProductSpecification") && !new ConfigModel().isCarryOver(m_xnode));
          }
          else setEnabled(false);
       }
    }

    /**
     * Creates the command context menu component.
     */
    public CmdRep createCtxMenuRep(Container parent) {
      CmdRep cmdRep = super.createCtxMenuRep(parent);
      // m_xnode is the last single-selected row and is not cleared when the selection becomes
      // empty or multiple.
      if (VpmModel.isUpdatable(m_xnode) > 0) cmdRep.setText(ProductClassLanguage.getWidgetsString("editFilterSheetEditor.MenuItem"));
      else cmdRep.setText(ProductClassLanguage.getWidgetsString("displayFilterSheetEditor.MenuItem"));
      return cmdRep;
    }

   /**
    * Removes the listener that setMasterCATlet registered on the same sheet editor.
    */
   public void cleanup() {
      super.cleanup();
      ((JComponent)m_catlet.getSheetEditor()).removePropertyChangeListener(this);
   }


}
