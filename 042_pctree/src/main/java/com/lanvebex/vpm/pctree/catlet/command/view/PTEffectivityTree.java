/*
 * Hosts a configuration view inside a titled panel and swaps what the panel shows in response to
 * property change events. A "ShowXMLDoc" event is forwarded to the configuration view, which is
 * then placed back in the panel. A "ClearView" event empties the panel, and other property names
 * are ignored.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.ConfigCATletView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PTEffectivityTree extends JPanel implements ViewInterface {

	private Trace trace = Trace.getInstance("PTEffectivityTree");
 
	/**
	 * View which displays the effectivity information.
	 */
  	protected ConfigCATletView     configView;


	private productClass PClass;
        private Node prcNode;
        private Node ptNode;
        private ConfigModel  configModel;

	/**
	 * Constructs the object.
	 */
	public PTEffectivityTree(ConfigModel configModel, productClass PClass, Node ptNode) {

                trace.println("PTEffectivityTree::PTEffectivityTree()",10);
                this.configModel  = configModel;
                this.ptNode   = ptNode;
                this.PClass = PClass;
	        // PClass must be a VpmCorbaNode, or this cast throws ClassCastException.
	        this.prcNode    = ((VpmCorbaNode)PClass).getNode();


		// CONFIG: 
		configView = new ConfigCATletView(); 

                this.setLayout(new BorderLayout());
                this.add(configView ,BorderLayout.CENTER);

                BorderFactory.createRaisedBevelBorder();
                String effectivityinfo = ProductClassLanguage.getWidgetsString("EffectivityInfo");
                // The border title comes from the widgets resource key "EffectivityInfo".
                this.setBorder(BorderFactory.createTitledBorder(effectivityinfo));



	}


	/**
	 * Release catlet resources.
	 */
	
	public void cleanup() {               
	}

	public Component getGUI() {
		return this;
	}

	public void show(Component component) {
		this.setVisible( false );
		this.removeAll();
		// With the BorderLayout set in the constructor, adding without a constraint puts the
		// component in the center; a null component leaves the panel empty.
		if ( component != null ) this.add( component );
		this.setVisible( true );
		// revalidate makes the layout run again after the children have changed.
		this.revalidate();
	}


	public void clearView() {
		this.setVisible( false );
		this.removeAll();
		this.setVisible( true );
		this.revalidate();
	}

 	public void propertyChange(PropertyChangeEvent evt) {
           trace.println("PTEffectivityTree:: propertyChange");
           trace.println("The propertyName is "+evt.getPropertyName());
 		
           if(evt.getPropertyName().equals("ShowXMLDoc")) {
               configView.propertyChange(evt);
               // The event is forwarded first so the view holds the new content before it is added
               // back; after a ClearView, this step is what brings the view back.
               show(configView);
		    }
		    else
                if(evt.getPropertyName().equals("ClearView"))
                {
                   clearView();
		    }
    }

}
