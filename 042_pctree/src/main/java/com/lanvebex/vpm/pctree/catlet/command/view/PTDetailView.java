/*
 * Builds a panel whose tab pane has two tabs: a product type tree, and a vertical split with the
 * authority tree above the effectivity pane. The constructor stores the model and nodes and builds
 * every pane in initLayout. It then registers the effectivity pane as a property change listener
 * on the authority tree pane, so events fired by that pane reach the effectivity view. getGUI
 * hands out the same tab pane that is added to this panel.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * <p>
 * Detail view of a product type, showing its type tree and its
 * authority tree with effectivity information in tabs.
 *
 */
public class PTDetailView extends JPanel implements PropertyChangeListener {


	private Trace trace = Trace.getInstance("PTDetailView");

        private ConfigModel cfgModel;
        private Node ptNode;
        private productClass PClass;
        private Node prcNode;
 


	/**
	 * MultiTabbed panel
	 */
	protected JTabbedPane tp;
	protected JSplitPane sp;

        private PTTypeTreePane typeTreePane;
	private PTAuthTreePane authTreePane;
	private PTEffectivityTree effectivityPane;

	public PTDetailView( ConfigModel cfgModel, productClass pc, VpmCorbaNode node )
	{
                trace.println("PTDetailView::PTDetailView",10);
		this.cfgModel = cfgModel;
                PClass     =     pc;
                // pc must also be a VpmCorbaNode, or this cast throws ClassCastException; its node
                // is the product class node given to the type tree.
                prcNode    = ((VpmCorbaNode)pc).getNode();
                ptNode     = node.getNode();

		// Must run before the listener is registered, because it creates both authTreePane and
		// effectivityPane.
		initLayout();
		/* For effectivity */
		authTreePane.addPropertyChangeListener(effectivityPane);
	}


	private void initLayout()
	{
		trace.println("PTDetailView.initLayout");
		setLayout( new BorderLayout() );
 
                typeTreePane = new PTTypeTreePane(cfgModel, prcNode, ptNode);
		authTreePane = new PTAuthTreePane(cfgModel, PClass, ptNode);
		effectivityPane = new PTEffectivityTree(cfgModel, PClass, ptNode);

		sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, authTreePane, effectivityPane);

		// Places the divider 225 pixels from the top, so that is the authority tree's starting
		// height.
		sp.setDividerLocation(225);
		sp.setOneTouchExpandable(true);
                authTreePane.setEditingEnabled(true);

		tp=new JTabbedPane();

                String strTypeTree = ProductClassLanguage.getMessagesString("PTTYPE");
		tp.add(strTypeTree,typeTreePane.getGUI());

		String strAuthTree = ProductClassLanguage.getMessagesString("PTAUTH");
		tp.add(strAuthTree,sp);

		// A Swing component has only one parent, so placing the result of getGUI in another
		// container moves the tabs out of this panel.
		add(tp,BorderLayout.CENTER);
			
	}

	public JComponent getGUI() {
                trace.println("PTDetailView::getGUI");
    		return tp;
	}


	/**
	 * Release catlet resources.
	 */
	public void cleanup() {
                trace.println("PTDetailView::getGUI");
	}

	public void addContextualMenuListener (ContextualMenuListener listener) {
               trace.println("PTDetailView - addContextualMenu ");
	}

	/**
	 * Removes a ContextualMenuListener.
	 */
	public void removeContextualMenuListener(ContextualMenuListener listener) {
               trace.println("PTDetailView - removeContextualMenu ");
	}


 	public void propertyChange(PropertyChangeEvent evt) {

           trace.println("PTDetailView::PropertyChange");
               // Only "getResult" events are examined; the new value is cast to XNode, so a value
               // of any other type throws ClassCastException.
               if(evt.getPropertyName().equals("getResult"))
               {
            	if ((XNode)evt.getNewValue() == null) {
                	return;
            	}
          }

          return;
 
         
  	} // end propertyChanged

}
