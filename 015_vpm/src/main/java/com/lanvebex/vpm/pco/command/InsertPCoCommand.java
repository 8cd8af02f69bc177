package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.CustomizedUEDialogPanel;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Command that inserts a new Product Component under the selected node.
 *
 */
public class InsertPCoCommand extends Command
    implements PropertyChangeListener, productComponentEventListener
{
    /**
     * Holds whatever was shown in the right-hand area before the insert panel replaced it. It is
     * put back when the panel closes or on event types 20 and 25.
     */
    private Component m_prevComponent;
    private CustomizedUEDialogPanel m_insertPanel;
    private PCoCATlet m_catlet;
    private ProductComponentModel m_model;
    private productComponentView m_view;
    /**
     * Stops start() from building a second panel while one is showing. This matters because
     * resume() calls start() again.
     */
    private boolean m_panelShowing;
   /**
   *  Overrides the <code>initialize</code> method defined by a super-class
   */
    public void initialize()
    {
    }
   /**
   *  Overrides the <code>start</code> method defined by a super-class
   */
    public void start()
    {
        m_catlet = (PCoCATlet) getMasterCATlet();
        m_view = m_catlet.getProductComponentView();
        m_model = m_catlet.getProductComponentModel();
        m_model.removeProductComponentEventListener(this);
        m_model.addProductComponentEventListener(this);
         // With no last selection, start() only registers the listener and shows no panel.
         VpmCorbaNode node = (VpmCorbaNode)m_model.getLastSelection();
        if (node != null && !m_panelShowing)
        {
            //Creates Type Subtype insert panel with Subtype type for creation
            createInsertPanel(node.getXNode());
        }
    }
   /**
   *  Creates Type Subtype insert panel with Subtype type for creation for the specified node
   *  @param node the XNode object relative to the node which is currently selected
   */
    private void createInsertPanel(XNode node)
    {
        // Must be captured before setRightComponent below, or closeInsertPanel would restore the
        // insert panel itself.
        m_prevComponent = m_catlet.getRightComponent();
        m_insertPanel = new CustomizedUEDialogPanel(((PCoCATlet) getMasterCATlet()).getMarkerServer(), getMasterCATlet().getServerHost());

        m_insertPanel.addPropertyChangeListener(this);
        String[] types = {"ENOVIA_V508GenericComp"};
        // Only the generic component type is offered for creation.
        m_insertPanel.createModePanel(node, types, "CATVpmVDACreate");
        m_insertPanel.setAddBtnEnabledAndVisible(false,false);
        m_catlet.setRightComponent(m_insertPanel);
        m_panelShowing = true;
    }
   /**
   *  Overrides the <code>stop</code> method defined by a super-class
   */
    public void stop()
    {
        // The displayed panel is taken down and the previous component restored, so the next
        // start() with a selection builds a fresh panel over the right component.
        if (m_panelShowing)
        {
            m_insertPanel.removePropertyChangeListener(this);
            m_catlet.removeComponent(m_insertPanel);
            m_catlet.setRightComponent(m_prevComponent);
            m_insertPanel.cleanup();
            m_insertPanel = null;
        }
        m_panelShowing = false;
    }
   /**
   *  Overrides the <code>suspend</code> method defined by a super-class
   */
    public void suspend()
    {
        stop();
    }
   /**
   *  Overrides the <code>resume</code> method defined by a super-class
   */
    public void resume()
    {
        start();
    }
   /**
   *  Overrides the <code>cleanup</code> method defined by a super-class
   */
    public void cleanup()
    {
        m_model.removeProductComponentEventListener(this);
        if (m_insertPanel != null)
        {
            m_insertPanel.removePropertyChangeListener(this);
            m_insertPanel.cleanup();
        }
    }
   /**
   *  Overrides the <code>propertyChange</code> method defined by the 
   *  <code>PropertyChangeListener</code> interface. It handles the 
   *  following property changes: 
   *  <code>getResult</code> and <code>closeUEDialog</code> 
   */
    public void propertyChange(PropertyChangeEvent e)
    {
        if (e.getPropertyName().equals("closeUEDialog"))
        {
            closeInsertPanel();
        }
        else if (e.getPropertyName().equals("getResult"))
        {
            productComponent component = null;
            // A null result leaves the tree untouched. Otherwise the tree is reloaded first so
            // that the new component exists in it when selected.
            if ((component = insertNewPCo((XNode) e.getNewValue())) != null)
            {
                m_view.reloadPCOTree();
                m_view.select(component);
            }
        }
    }
   /**
   *  Creates the new Product Component in the database designated by the specified description.
   *  @param node the XNode object describing the component to create
   */
    private productComponent insertNewPCo(XNode node)
    {
        productComponent component = null;
        if (node != null)
        {
             // The new component goes under the current last selection and takes the attributes of
             // the first result node. The result must hold at least one node.
             component = m_model.insertPCo(((VpmCorbaNode)m_model.getLastSelection()).getXNode(),
                                      node.Nodes[0].AttributeList);
        }
        return component;
    }
   /**
   *  Removes the Insert panel from display and restores the component that was previously displayed
   */
    private void closeInsertPanel()
    {
        // The panel is removed before the previous component is restored. Command event 1 is fired
        // last.
        m_catlet.removeComponent(m_insertPanel);
        m_catlet.setRightComponent(m_prevComponent);
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
   /**
   *  Overrides the <code>productComponentActionPerformed</code> method defined by the 
   *  <code>productComponentEventListener</code> interface. 
   */
    public void productComponentActionPerformed(VpmNodeEvent evt)
    {
        // Event types 20 and 25 restore the previous component and fire command event 1 without
        // removing the insert panel first.
        switch (evt.getType())
        {
            case VpmNodeEvent.NODE_UNSELECTED:
            case VpmNodeEvent.GCO_NODE_UNSELECTED:
                m_catlet.setRightComponent(m_prevComponent);
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                break;
        };
    }
}
